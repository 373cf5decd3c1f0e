/*
 * Response holding a list of stock news headlines on top of the base result and message.
 */
package com.solrator.mazustock.domain;

import java.util.List;

public class ItemStockNewsList extends ItemDomainBase {
    public List<ItemStockNews> newsList;// Headlines
}
