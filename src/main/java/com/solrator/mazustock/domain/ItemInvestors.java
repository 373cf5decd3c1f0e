package com.solrator.mazustock.domain;

public class ItemInvestors {
	/**
	 * All figures are kept as text, so parse them before any arithmetic.
	 */
	public String newsDate;// 天數	string	8
	public String foreignInvestment;// 外資淨買賣超	string	5
	public String investmentTrust;// 投信淨買賣超	string	5
	public String proprietaryMerchant;// 自營商淨買賣超	string	5
	public String institutionalInvestors;// 三大法人淨買賣超	string	5
}
