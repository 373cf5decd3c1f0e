package com.solrator.mazustock.domain;

public class ItemEvent {
	/**
	 * Times and link are raw strings; no date parsing happens here.
	 */
	public String id;//事件id	string	3
	public String title;//主旨	string	3
	public String content;//內容	string	3
	public String start_time;//		string
	public String end_time;//		string
	public String images;//新聞圖片	string	3
	public String link;//		string
	
}
