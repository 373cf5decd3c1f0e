package com.solrator.mazustock.domain;

public class ItemVideo {
	public String id;// video id
	public String name;// video name
	public String link;// video link
	public String count;// video view count
	public String images;// video banner picture url
	public String type;// video category
	/**
	 * watch_time and start_time default to empty text instead of null.
	 */
	public String watch_time = "";// video already watching
	public String appellation;
	public String lecturer;
	/**
	 * video_type is kept separate from type, per its note.
	 */
	public String video_type;// which video category
	public String start_time = "";// video start time
	
}
