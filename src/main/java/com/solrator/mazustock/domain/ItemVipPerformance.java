/*
 * Holds VIP performance stock lists, a default one and a fuzzy-search one, whose items sort either
 * by newer start time or by stock number. Sorting uses the natural ordering defined on the inner
 * item.
 */
package com.solrator.mazustock.domain;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ItemVipPerformance {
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

        /**
         * The mode is read from this item's sortType only, not the other item's; a new
         * SimpleDateFormat is built on each call, so no formatter is shared between calls.
         */
        @Override
        public int compareTo(@NonNull Item o) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // Time mode puts newer start_time first, and equal times fall back to ascending
                // stock_no. A missing or unparseable start_time sorts as the oldest.
                if (sortType) {
                    // Arguments are reversed so newer sorts first: if o's time is 2000 ms and this
                    // one's is 1000 ms, Long.compare(2000, 1000) is 1, so this item sorts after o.
                    int byTime = Long.compare(timeOf(df, o.start_time), timeOf(df, start_time));
                    return byTime != 0 ? byTime : this.stock_no.compareTo(o.stock_no);
                } else {
                    return this.stock_no.compareTo(o.stock_no);
                }
            } catch (Exception e) {
                // Any exception here, such as from a null stock_no, is printed and the pair then
                // compares as equal.
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Returns epoch milliseconds; a null or unparseable string yields Long.MIN_VALUE, which
         * Long.compare places below every real time, so such items sort last in time mode.
         */
        private long timeOf(DateFormat df, String time) {
            try {
                Date date = df.parse(time);
                return date.getTime();
            } catch (Exception e) {
                return Long.MIN_VALUE;
            }
        }
    }

    public List<Item> stock;// 股票清單(預設);
    public List<Item> stocks;// 股票清單(模糊搜尋)
}
