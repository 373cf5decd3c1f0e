/*
 * Holds a title, a type and a tactics type, all as strings.
 */
package com.solrator.mazustock.domain;

public class ItemIndex {
	public String title;
	public String type;
	public String tacticsType;
}
