package com.solrator.mazustock.domain;

public class ItemGift {
	public String id;// gift id
	public String name;// gift name
	public String content;// gift description
	public String images;// gift material image url 
	/**
	 * Cost is held as text, so parse it before any arithmetic.
	 */
	public String point;// gift cost in Moer coin (moercoin)
	
}
