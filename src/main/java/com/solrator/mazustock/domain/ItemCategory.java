package com.solrator.mazustock.domain;

import java.util.ArrayList;
import java.util.List;

public class ItemCategory {

	public String id;
	public String name;
	public String images;// category image url
	/**
	 * Starts empty rather than null, so callers can iterate at once.
	 */
	public List<ItemGift> listGift = new ArrayList<ItemGift>();// list of Moer gift under this category 
}
