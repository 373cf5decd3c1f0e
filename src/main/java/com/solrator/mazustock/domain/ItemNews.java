package com.solrator.mazustock.domain;

/**
 * News entry; times and status are kept as raw strings.
 */
public class ItemNews {
	public String title;//主旨	string	3
	public String start_time;//		string
	public String end_time;//		string
	public String image;//新聞圖片	string	3
	public String site;//		string
	public String site_services;//		string
	public String status;//狀態	string	1
	public String file = "";//檔案	string
	public String category_title;
	
}
