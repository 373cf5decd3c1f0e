/*
 * Response holding MACD indicator rows for weekly, monthly and daily periods, each row keeping
 * date, MACD, DIF and DIF-MACD as strings.
 */
package com.solrator.mazustock.domain;

import java.util.List;

public class ItemMACDData extends ItemDomainBase {
    public List<Item> week;// week-data
    public List<Item> month;// month-data
	public List<Item> daily;// daily-data


    public class Item {
        public String trading_date;// 日期/時間
        public String macd;// MACD
        public String dif;// DIF
        public String dif_macd;// DIF-MACD
    }


}
