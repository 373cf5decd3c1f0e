package com.solrator.mazustock.domain;

/**
 * Every figure is a string, so ratios must be parsed before use.
 */
public class ItemPerformance {
	public String trading_date;// 天數	string	8
	public String income;// 總收入	string	15
	public String profit;// 營業利益	string	15
	public String quoteChange;// 轉投資收益	string	15
	public String incomeRate;// 營業利益率	string	15
	public String incomeRate2;// 股東權益報酬率	string	15
	public String incomeRate3;// 投入資本回收率	string	15
	public String grossMargin;// 毛利率	string	15
	public String profitMargin;// 淨利率	string	15
	public String eps;// 每股盈餘	string	15
	public String PB;// 每股淨值	string	15
	public String ROI;// 本益比	string	15
	/**
	 * The four ROIBy fields hold the same ratio over different periods.
	 */
	public String ROIByNowYear;//今年-本益比	string 15
	public String ROIBy1Month;//近1個月-本益比	string 15
	public String ROIBy3Month;//近3個月-本益比	string 15
	public String ROIBy6Month;//近6個月-本益比	string 15
	public String ROIBy1Year;//近1年-本益比	string 15
}
