/*
 * Serializable group of stocks with a group name, id, name, position and edit flag; its stock list
 * starts empty, so callers can add without a null check.
 */
package com.solrator.mazustock.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemKnifeStocks implements Serializable {
    public String groupName;
    public String id;
    public String name;
    public int poisition;
    public boolean enableEdit;
    public List<ItemStockData> stock = new ArrayList<ItemStockData>();
}
