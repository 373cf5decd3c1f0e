package com.solrator.mazustock.domain;

/**
 * The criteria names are listed above; type holds one of them as text.
 */
public class ItemSchemeType {
	// criteria
	// 主流期貨 Mainstream Futures  
	// 期貨家族 Futures Family
	// 大跌易 Market Plunge Warning 
	// Entrance Guard 進場條件
	// 程式操盤集 Schedule
	// 專家軍師智選股 
	public String type;
}
