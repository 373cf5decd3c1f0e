/*
 * Merges consecutive rows, read through ItemOwlData, into one bar spanning intType minutes.
 * putData opens the bar and must run first, because checkTime compares against the regMinute it
 * sets. addData folds in a later row, keeping the highest high, the lowest low, the summed amount
 * and the latest close. getData writes the bar back as a row of strings. intType must not be zero.
 */
package com.talrevex.graphview.utils;

import com.talrevex.graphview.ItemOwlData;

import java.util.ArrayList;

public class KbarUtil {
	public ItemOwlData itemData;
	public int intType;
	public int regMinute;
	public float open;
	public float hight;
	public float low;
	public float close;
	public int amount;
	
	public KbarUtil(ItemOwlData _itemData,int _intType) {
		itemData = _itemData;
		intType = _intType;
	}
	
	public void putData(ArrayList<String> baseData) {
		// The date value is in HHMM form; store it as minutes.
		int calDate = Integer.valueOf(itemData.getDate(baseData));
		int min = calDate/100;
		int sec = calDate%100;
		regMinute = min*60 + sec;
		
		open = itemData.getOpen(baseData);
		hight = itemData.getHeight(baseData);
		low = itemData.getLow(baseData);
		close = itemData.getClose(baseData);
		amount = itemData.getAmount(baseData);

	}

	public boolean checkTime(ArrayList<String> baseData) {
		int calDate = Integer.valueOf(itemData.getDate(baseData));
		int min = calDate/100;
		int sec = calDate%100;
		int minute = min*60 + sec;
		// With intType 5, 09:35 is minute 575 and falls in bucket 115. 09:39 stays in bucket 115,
		// while 09:40 moves to bucket 116 and returns true.
		return (regMinute/intType) != (minute/intType);
	}
	
	public void addData(ArrayList<String> baseData) {
		hight = hight > itemData.getHeight(baseData) ? hight : itemData.getHeight(baseData);
		low = low <itemData.getLow(baseData) ? low : itemData.getLow(baseData);
		amount += itemData.getAmount(baseData);
		close = itemData.getClose(baseData);
	}
	
	public ArrayList<String> getData(){
		int min = regMinute/60;
		int sec = regMinute%60;
		ArrayList<String> resultData = new ArrayList<String>();
		// Turns minutes back into zero-padded HHMM, so 575 gives "0935".
		resultData.add(String.format("%02d", min) + String.format("%02d", sec));
		resultData.add("" + open);
		resultData.add("" + hight);
		resultData.add("" + low);
		resultData.add("" + close);
		resultData.add("" + amount);
		return resultData;
	}
}
