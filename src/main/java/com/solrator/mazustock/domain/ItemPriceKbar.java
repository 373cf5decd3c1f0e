/*
 * Holds a symbol, its exchange code, and kbar and kbars data as strings.
 */
package com.solrator.mazustock.domain;

public class ItemPriceKbar {
	public String symbol;// 股號
	public String exchange;// 交易所代號
	public String kbar;
	public String kbars;
	
}
