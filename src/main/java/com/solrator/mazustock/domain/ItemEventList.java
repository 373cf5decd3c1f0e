package com.solrator.mazustock.domain;

import java.util.List;

public class ItemEventList {
	/**
	 * Not initialised, so it stays null until a list is assigned.
	 */
	public List<ItemEvent> event;// list of ItemEvent
}
