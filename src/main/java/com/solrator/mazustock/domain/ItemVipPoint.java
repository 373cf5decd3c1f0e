/*
 * Collects per-stock price segments. Each Array holds a stock number, a stock name and a list of
 * Item segments, each with start and end time and price. listArray keys Arrays by int position,
 * and index looks up that position from a stock number.
 */
package com.solrator.mazustock.domain;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemVipPoint {

    /**
     * Array and Item are non-static inner classes, so outside code creates them through these
     * factories instead of needing an outer instance and outer.new syntax.
     */
    public Array initArray() {
        return new Array();
    }

    public class Array {
        public String stock_no;// 股票代號
        public String stock_name;// 股票名稱

        public List<Item> listData = new ArrayList<Item>();
    }

    public Item initItem() {
        return new Item();
    }

    public class Item {
        public String start_time;// 起始時間
        public String start_price;// 起始價格
        public String end_time;// 結束時間
        public String end_price;// 結束價格
    }

    //收集資料用
    public SparseArray<Array> listArray = new SparseArray<Array>();

    public Map<String, Integer> index = new HashMap<>();//每檔股票對應的陣列位置

}
