package com.solrator.mazustock.domain;

public class ItemStockNews {
    /**
     * Date and time are kept in separate string fields.
     */
    public String id;// 新聞編號
    public String date;// 日期
    public String time;// 時間
    public String title;// 標題
}
