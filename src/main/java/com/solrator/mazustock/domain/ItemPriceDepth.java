/*
 * Holds order-book depth for one symbol and trading session: a depth string for each side and
 * lists of buy and sell prices and amounts, all kept as strings.
 */
package com.solrator.mazustock.domain;

import java.util.List;

public class ItemPriceDepth {
    public String type;
    public String symbol;
    public String tradingSession;// 交易時段
    public String depthBuy;// 買方深度
    public String depthSell;// 賣方深度
    public List<String> pricesBuy;// 買價
    public List<String> amountsBuy;// 買量
    public List<String> pricesSell;// 賣價
    public List<String> amountsSell;// 賣量
}
