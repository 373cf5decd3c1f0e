package com.solrator.mazustock.domain;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ItemVipPerformance {
    /**
     * Non-static inner class; the order follows this item's own sortType, not the other item's.
     */
    public class Item implements Comparable<Item> {
        public String stock_no;
        public String stock_name;
        public String start_price;
        public String start_time;
        public String end_price;
        public String end_time;
        public String volume;
        public String pxSpread;
        public String pxSpreadRate;
        public String spreadType;
        public boolean sortType = true;//true 時間 false 股號

        @Override
        public int compareTo(@NonNull Item o) {
            // start_time must match yyyy-MM-dd HH:mm:ss; a new formatter is built on each call.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date1 = df.parse(start_time);
                Date date2 = df.parse(o.start_time);

                // Time mode puts newer start_time first, and equal times fall back to ascending
                // stock_no.
                if (sortType) {
                    return date1.getTime() < date2.getTime() ||
                            (date1.getTime() == date2.getTime() && this.stock_no.compareTo(o.stock_no) > 0) ? 1 : -1;
                } else {
                    // Stock-number mode uses string order, so "10" sorts before "9".
                    return this.stock_no.compareTo(o.stock_no) > 0 ? 1 : -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    public List<Item> stock;// 股票清單(預設);
    public List<Item> stocks;// 股票清單(模糊搜尋)
}
