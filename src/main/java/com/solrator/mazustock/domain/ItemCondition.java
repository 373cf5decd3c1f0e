/*
 * Holds a list of conditions, each an inner item with an id, title and type.
 */
package com.solrator.mazustock.domain;

import java.util.List;

public class ItemCondition {
	public class Item {
		public String id;
		public String title;
		public String type;
	}
	public List<Item> condition;

}
