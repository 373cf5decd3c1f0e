/*
 * One stock proverb, holding its id and its text.
 */
package com.solrator.mazustock.domain;

public class ItemStockProverb {
    public String id;// 股票格言編號
    public String name;// 股票格言
}
