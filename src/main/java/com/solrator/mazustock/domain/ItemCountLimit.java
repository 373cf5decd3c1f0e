package com.solrator.mazustock.domain;

public class ItemCountLimit {

	public String id;// the key
	/**
	 * All three counters start at zero on a newly created entry.
	 */
	public int fortuneCount = 0;// the usage count for AI fortune  
	public int diyCount = 0;// the usage count for DIY
	public int aiCount = 0;// the usage count for AI stock scheme

}
