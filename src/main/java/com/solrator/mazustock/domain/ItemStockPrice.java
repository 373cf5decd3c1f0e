/*
 * Wraps a single content string that carries the stock price data.
 */
package com.solrator.mazustock.domain;

public class ItemStockPrice {
	public String content;// 即時價	string	8;
}
