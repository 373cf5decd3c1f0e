package com.solrator.mazustock.domain;

public class ItemNotice extends ItemResponseBase {
	// Client notice as dialog
	public String name;
	public String content;
	public String type;
	public String button_title;
	public String button_link;
	public String start_time;
	public String end_time;
	/**
	 * Starts at zero until a count is supplied.
	 */
	public int count = 0;//How many notices
}
