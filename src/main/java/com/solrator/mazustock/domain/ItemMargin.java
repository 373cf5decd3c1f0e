package com.solrator.mazustock.domain;

public class ItemMargin {
	/**
	 * Every figure here is text, so convert it before summing or comparing.
	 */
	public String newsDate;// 最新日期	string	8
	public String financing;// 融資	string	8
	public String dayTrade;// 日沖銷	string	8
	public String sblSell;// 借券賣出	string	8
	public String sellShort;// 融券賣出	string	8

}
