package com.solrator.mazustock.domain;

import java.io.Serializable;

/**
 * Serializable row for stock lists; groupPosition and childPosition locate it in a grouped list.
 */
public class ItemStockData implements Serializable {
	public int groupPosition;
	public int childPosition;
	public boolean enableEdit;
    // Part One
	public String stockNo;// 股票代號	string	4
	public String stockName;// 股票名稱	string	4
	public String stockType;// 股票型態	string	8
	public String price;// 即時價	string	8
	/**
	 * reference and totalAmount are numeric, unlike price, which stays text.
	 */
	public float reference;// 上次收盤
	public int totalAmount;// 張數
	public String pxSpread;// 漲跌	string	8
	public String pxSpreadRate;// 漲跌百分比	string	8
	public String ordqty;
	public String roi;
	public String spreads;// 最佳5檔委買賣	string	8
	/**
	 * add_time and add_price default to "-" so unset values show a dash.
	 */
	public String add_time = "-";// 入池時間	string	8
	public String add_price = "-";// 入池價格	string	8
	public String type;
	public String stockStatus;

	// Part Two
	public String marketValue;// 市值	string	8
	public String marketEval;// 市場評估	string	8
	public String bumpy;// 起伏	string	8
	public String explainMarketValue;// 市值説明	string	8
	public String explainMarketEval;// 市場評估説明	string	8
	public String explainBumpy;// 起伏説明	string	8
	public String explain;// 説明	string	8
	public String shortTerm;// 短期	string	8
	public String midTerm;// 中期	string	8
	public String longTerm;// 長期	string	8
	public String explainShortTerm;// 短期説明	string	8
	public String explainMidTerm;// 中期説明	string	8
	public String explainLongTerm;// 長期説明	string	8
	/**
	 * Both floats start at zero, like the same fields in ItemPriceContent.
	 */
	public float bullBearBuy = 0;// 當日最低成交價
	public float bullBearSell  = 0;// 當日最高成交價
	
	// Part Three
	public String movements;// 走勢	string	8
	public String profitability;// 獲利	string	8
	public String growthMomentum;// 成長動能	string	8
	public String marketability;// 市場性	string	8
	public String explainMovements;// 走勢説明	string	8
	public String explainProfitability;// 獲利説明	string	8
	public String explainGrowth;// 成長動能説明	string	8
	public String explainMarketability;// 市場性説明	string	8
	
	// Part Four
	public String basicScore;// 基本面	string	8
	public String technicalAnalysis;// 技術面	string	8
	public String chip;// 籌碼面	string	8
	public String distribution;// 分佈	string	8
	public String companyPhysique;// 公司體質	string	8
	public String marketType;// 市場類別	string	8
	public String evaluation;// 綜合評等	string	8
	/**
	 * The explain fields pair by name with the ratings listed above.
	 */
	public String explainBasic;// 基本面	string	8
	public String explainTech;// 技術面	string	8
	public String explainChip;// 籌碼面	string	8
	public String explainDistribution;// 分佈	string	8
	public String explainCompany;// 公司體質	string	8
	public String explainComment;// 綜合評等	string	8
 
	/**
	 * Has no default, so it stays null until set.
	 */
	public String update_time;
}
