/*
 * Holds a company's profile, such as name, chairman, capital, category, business and key dates,
 * all as plain strings.
 */
package com.solrator.mazustock.domain;

public class ItemBase {
	public String capitalization;
	public String chairman;
	public String companyCategory;
	public String companyName;
	public String businessItem;
	public String establishDate;
	public String marketDate;
	public String webLink;
	public String manager;
}
