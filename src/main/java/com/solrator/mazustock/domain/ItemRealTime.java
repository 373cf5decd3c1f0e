/*
 * One real-time quote: code, price, spread, spread rate, order quantity and update time, all as
 * strings.
 */
package com.solrator.mazustock.domain;

public class ItemRealTime {

    public String code;
    public String price;
    public String pxSpread;
    public String pxSpreadRate;
    public String ordqty;
    public String update_time;// update time

}
