/*
 * Turns the daily, week and month MACD series of an ItemMACDData into an ItemOwlData table on a
 * background thread, then passes it to the listener on the main thread together with the type
 * given to the constructor. Each row holds the date, MACD, DIF and DIF-MACD, in the order of the
 * four titles. Rows are keyed by trading date parsed as an int.
 */
package com.solrator.mazustock.utils.http;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.solrator.mazustock.domain.ItemMACDData;
import com.talrevex.graphview.ItemOwlData;

import java.util.ArrayList;

public class MACDUtils {
	
	private OnGetMACDListener listener;
	/**
	 * Passed back unchanged in onChange, so one listener can tell several converters apart.
	 */
	private int intType;
	
	public MACDUtils(int intType){
		this.intType = intType;
	}
	
	public void getMACDChange(ItemMACDData itemMACDData)
	{
		// Each call runs a new task; the listener is read only when the task finishes, so it can
		// still be set after this call.
		new ChangeData().execute(itemMACDData);
	}
	
	class ChangeData extends AsyncTask<ItemMACDData, Integer, ItemOwlData>
	{

		@Override
		protected ItemOwlData doInBackground(ItemMACDData... params) {
			ItemOwlData itemOwlData = new ItemOwlData();
			itemOwlData.addTitle("日期");
			itemOwlData.addTitle("MACD");
			itemOwlData.addTitle("DIF");
			itemOwlData.addTitle("DIF-MACD");
			SparseArray<ArrayList<String>> sparseArray = new SparseArray<ArrayList<String>>();
			if(params[0].daily != null)
				for(int i = 0;i<params[0].daily.size();i++)
				{
					ArrayList<String> list = new ArrayList<String>();
					list.add(params[0].daily.get(i).trading_date);
					list.add(params[0].daily.get(i).macd);
					list.add(params[0].daily.get(i).dif);
					list.add(params[0].daily.get(i).dif_macd);
					// trading_date must parse as an int. A later series overwrites an earlier row
					// with the same key, so a date found in both daily and month keeps the month
					// values.
					sparseArray.put(Integer.valueOf(params[0].daily.get(i).trading_date), list);
				}
			if(params[0].week != null)
				for(int i = 0;i<params[0].week.size();i++)
				{
					ArrayList<String> list = new ArrayList<String>();
					list.add(params[0].week.get(i).trading_date);
					list.add(params[0].week.get(i).macd);
					list.add(params[0].week.get(i).dif);
					list.add(params[0].week.get(i).dif_macd);
					sparseArray.put(Integer.valueOf(params[0].week.get(i).trading_date), list);
				}
			
			if(params[0].month != null)
				for(int i = 0;i<params[0].month.size();i++)
				{
					ArrayList<String> list = new ArrayList<String>();
					list.add(params[0].month.get(i).trading_date);
					list.add(params[0].month.get(i).macd);
					list.add(params[0].month.get(i).dif);
					list.add(params[0].month.get(i).dif_macd);
					sparseArray.put(Integer.valueOf(params[0].month.get(i).trading_date), list);
				}
			
			// SparseArray keeps its keys in ascending order, so rows come out sorted by key
			// whatever the input order.
			itemOwlData.setMapData(sparseArray);
			return itemOwlData;
		}
		
		@Override
		protected void onPostExecute(ItemOwlData result){
			if(listener != null)
				listener.onChange(intType,result);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
	}
	
	public void setOnGetMACDListener(OnGetMACDListener listener)
	{
		this.listener = listener;
	}
	
	public interface OnGetMACDListener
	{
		public void onChange(int type,ItemOwlData data);
	}

}
