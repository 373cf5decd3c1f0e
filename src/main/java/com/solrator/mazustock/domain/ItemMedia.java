package com.solrator.mazustock.domain;

import java.util.List;

public class ItemMedia {
	/**
	 * Declares result and message itself instead of extending ItemResponseBase.
	 */
	public String result;// Result code
	public String message;// Result message
	public List<ItemVideo> video;// list of video
	public ItemLive live;// live
}
