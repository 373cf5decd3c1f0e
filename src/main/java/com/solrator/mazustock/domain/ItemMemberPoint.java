/*
 * One member point record: reason, type, integer point amount defaulting to zero, and creation
 * time.
 */
package com.solrator.mazustock.domain;

public class ItemMemberPoint {
	public String reason;
	public String type;
	public int point = 0;
	public String create_time;
}
