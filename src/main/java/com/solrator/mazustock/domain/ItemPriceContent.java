package com.solrator.mazustock.domain;

/**
 * Quote snapshot; the string fields must be parsed before numeric comparison.
 */
public class ItemPriceContent {
    public String type;
    public String symbol;// 股號
    public String exchange;// 交易所代號
    public String tradingSession;// 交易時段
    public String match;// 產品代碼
    public String name;// 股名
    public String updateTime;// 成交時間
    public String price;// 最近一次成交價
    public String spread;// 漲跌
    public String rate;// 漲跌百分比
    public String singleVolume;// 單量
    public String dayHighLow;// 當日漲／跌停價
    public String openingPrice;// 開盤價
    /**
     * These two are floats that start at zero, while the other prices stay strings.
     */
    public float bullBearBuy = 0;// 當日最低成交價
    public float bullBearSell = 0;// 當日最高成交價
    public String totalAmount;// 當日累計量
    public String maxPrice;// 昨日最高一段買成交價
    public String minPrice;// 昨日最低一段賣成交價
    public String reference;// 參考價
    public String averagePrice;// 成交平均價
    public String bullBearRefPx;// 多空判斷參考價
}
