package com.solrator.mazustock.domain;

public class ItemOrder extends ItemResponseBase {
	/**
	 * Adds only the redirect address to the inherited result fields.
	 */
	public String url;// Redirect url of web page in app
}
