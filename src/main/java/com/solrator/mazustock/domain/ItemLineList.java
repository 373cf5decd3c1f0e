/*
 * Holds a list of ItemDailyLine entries; the list stays null until assigned.
 */
package com.solrator.mazustock.domain;

import java.util.List;

public class ItemLineList {
    public List<ItemDailyLine> list;
}
