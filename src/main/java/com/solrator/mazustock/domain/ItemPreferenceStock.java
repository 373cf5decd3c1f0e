package com.solrator.mazustock.domain;

public class ItemPreferenceStock {
	public String stockNo;// 股票代號	string	4
	public String price;// 參考價	string	8
	public String nowPrice;
	public String pxSpread;
	public String pxSpreadRate;
	public String ordqty;
	public String indexList;
	public String stockName;
	/**
	 * Defaults to false, so a stock counts as outside the pool unless set.
	 */
	public boolean isPool = false;// Is this stock in pool or not
}
