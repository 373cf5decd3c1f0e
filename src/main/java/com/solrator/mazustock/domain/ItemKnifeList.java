/*
 * Response adding a list of stock groups to the base result and message; the list stays null until
 * assigned.
 */
package com.solrator.mazustock.domain;

import java.io.Serializable;
import java.util.List;

public class ItemKnifeList extends ItemResponseBase implements Serializable {
    public List<ItemKnifeStocks> stocks;
}
