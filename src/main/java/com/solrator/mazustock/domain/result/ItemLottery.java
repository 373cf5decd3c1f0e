/*
 * Holds one lottery entry as plain public text fields; even the dates, points and counts are kept
 * as strings.
 */
package com.solrator.mazustock.domain.result;

public class ItemLottery
{
    public String id;
    public String title;
    public String images;
    public String bulletin_start_date;
    public String bulletin_end_date;
    public String point;
    public String count;
    public String total;
    public String bulletin_time;
}
