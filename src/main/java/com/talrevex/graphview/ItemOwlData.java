/*
 * Table of string rows whose columns are found by header name in Title, with an optional
 * SparseArray of rows keyed by number. getIndex looks up and caches column positions, and every
 * typed getter parses the cell and returns 0, "0" or "" when the row, column or number is missing
 * or bad. addItem(row) replaces a row with the same date or appends it. Data must be set by
 * addItem or setData before counting or positional reads.
 */
package com.talrevex.graphview;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ItemOwlData {

    private  ArrayList<String> Title;
    private ArrayList<ArrayList<String>> Data;
    private SparseArray<ArrayList<String>> listData;
    /**
     * Title-to-column cache, filled on lookup. It is cleared when Title is replaced.
     */
    private Map<String, Integer> index = new HashMap<>();

    public void setTitle(ArrayList<String> Title) {
        this.Title = Title;
        index.clear();
    }

    public ArrayList<String> getTitle() {
        return Title;
    }

    /**
     * Appending keeps the cached positions valid, so the cache is not cleared here.
     */
    public void addTitle(String Title) {
        if (this.Title == null) this.Title = new ArrayList<String>();
        this.Title.add(Title);
    }

    /**
     * Rows are keyed by the "日期" column, and a row whose date is already present replaces the
     * first match. A row whose date reads as "" (no Title or no date column) is always appended.
     */
    public void addItem(ArrayList<String> item) {
        // to do 將當(dāng)前時間帶入 Map<時間,Key,List>
        if (Data == null) Data = new ArrayList<>();
        String date = getDate(item);
        // An empty date skips the search, so such rows never replace one another.
        int mIndex = date.isEmpty() ? -1 : getPositionByDate(date);
        if (mIndex == -1){
            Data.add(item);
        } else {
            updateItem(mIndex,item);
        }
    }

    /**
     * Does nothing while Data is null. A position outside the list makes ArrayList.set throw.
     */
    public void updateItem(int position,ArrayList<String> item) {
        if (Data == null){
            //error
            return;
        }
        //更新數(shù)據(jù)
        Data.set(position,item);
    }

    /**
     * Inserts without the date check, so two rows with the same date can coexist.
     */
    public void addItem(int position, ArrayList<String> item) {
        if (Data == null) Data = new ArrayList<>();
        Data.add(position, item);
    }

    /**
     * Keeps the caller's list itself, so later changes by the caller show here. The column cache
     * is kept.
     */
    public void setData(ArrayList<ArrayList<String>> mData) {
        Data = mData;
    }

    public void setMapData(SparseArray<ArrayList<String>> mData) {
        listData = mData;
    }

    public void reverse() {
        if (Data == null) return;

        Collections.reverse(Data);
    }

    /**
     * Only the upper bound is checked, so a negative position still makes ArrayList.get throw.
     */
    public ArrayList<String> getPosition(int position) {
        if (position >= getCount())
            return null;
        else
            return Data.get(position);
    }

    /**
     * Linear scan that returns the first matching row. Rows whose date cannot be read compare as
     * "".
     */
    public int getPositionByDate(String date) {
        for (int i = 0; i < getCount(); i++) {
            if (getDate(i).equals(date))
                return i;
        }
        return -1;
    }

    /**
     * Throws NullPointerException until addItem or setData has supplied Data.
     */
    public int getCount() {
        return Data.size();
    }

    /**
     * Cached positions are returned first. A miss scans Title and caches only a found name, so an
     * unknown name rescans on every call. The -1 it returns for a missing name makes the callers'
     * list.get throw and fall back to their defaults, and a null Title throws.
     */
    private int getIndex (@Nullable String key) throws Exception {
        if (index.containsKey(key)) {
            return index.get(key);
        }

        if (Title == null) {
            throw new Exception("Title Null Error");
        } else {
            for (int i = 0; i < Title.size(); i++) {
                if (key.equals(Title.get(i))) {
                    index.put(key, i);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns false both when Title lacks the column and when Title is null; in the null case the
     * exception is printed.
     */
    public boolean haveYear () {
        try {
            if (getIndex("年月") != -1) return true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    public String getDataValue (int listIndex, @Nullable String key){
        try{
            return Data.get(listIndex).get(getIndex(key));
        }catch (Exception e){
            return "0";
        }
    }

    public String getMapValue (String listIndex ,@Nullable String key){
        try{
            // The string is parsed as a SparseArray key. A missing key gives null and so "0", as
            // does a non-numeric string.
            return listData.get(Integer.valueOf(listIndex)).get(getIndex(key));
        }catch (Exception e){
            return "0";
        }
    }

    public String getMapValue (int listIndex ,@Nullable String key){
        try{
            // valueAt reads by position in key order, not by key. Example: with keys 5 and 9,
            // position 1 is the row for key 9.
            return listData.valueAt(listIndex).get(getIndex(key));
        }catch (Exception e){
            return "0";
        }
    }

    /**
     * These text getters return "" when the row or column is missing or Title is null.
     */
    public String getYear(int position) {
        try {
            return Data.get(position).get(getIndex("年月"));
        } catch (Exception exception) {
            return "";
        }
    }

    public String getYear(ArrayList<String> value) {
        try {
            return value.get(getIndex("年月"));
        } catch (Exception exception) {
            return "";
        }
    }

    public String getDate(int position) {
        try {
            return Data.get(position).get(getIndex("日期"));
        } catch (Exception exception) {
            return "";
        }
    }

    public String getDate(ArrayList<String> value) {
        try {
            return value.get(getIndex("日期"));
        } catch (Exception exception) {
            return "";
        }
    }

    public String getSymbol(int position) {
        try {
            return Data.get(position).get(getIndex("股票代號"));
        } catch (Exception exception) {
            return "";
        }
    }

    public String getSymbol(ArrayList<String> value) {
        try {
            return value.get(getIndex("股票代號"));
        } catch (Exception exception) {
            return "";
        }
    }

    public String getName(int position) {
        try {
            return Data.get(position).get(getIndex("股票名稱"));
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Example: "12.5" gives 12.5f, while "--" or a missing column gives 0, which looks the same as
     * a real zero.
     */
    public float getOpen(int position) {
        try {
            return Float.valueOf(Data.get(position).get(getIndex("開盤價")));
        } catch (Exception exception) {
            return 0;
        }
    }

    public float getHeight(int position) {
        try {
            return Float.valueOf(Data.get(position).get(getIndex("最高價")));
        } catch (Exception exception) {
            return 0;
        }
    }

    public float getLow(int position) {
        try {
            return Float.valueOf(Data.get(position).get(getIndex("最低價")));
        } catch (Exception exception) {
            return 0;
        }
    }

    public float getClose(int position) {
        try {
            return Float.valueOf(Data.get(position).get(getIndex("收盤價")));
        } catch (Exception exception) {
            return 0;
        }
    }

    public int getAmount(int position) {
        try {
            // Integer.valueOf rejects text such as "12.0" or "1,234", so such volumes read as 0.
            return Integer.valueOf(Data.get(position).get(getIndex("成交量")));
        } catch (Exception exception) {
            return 0;
        }
    }

    /**
     * Returns the raw text, unlike the row overload below, which parses it as a float.
     */
    public String getUpDown(int position) {
        try {
            return Data.get(position).get(getIndex("漲跌"));
        } catch (Exception exception) {
            return "";
        }
    }

    public float getRate(int position) {
        try {
            return Float.valueOf(Data.get(position).get(getIndex("漲幅")));
        } catch (Exception exception) {
            return 0;
        }
    }

    public float getOpen(ArrayList<String> value) {
        try {
            return Float.valueOf(value.get(getIndex("開盤價")));
        } catch (Exception exception) {
            return 0;
        }
    }

    public float getHeight(ArrayList<String> value) {
        try {
            return Float.valueOf(value.get(getIndex("最高價")));
        } catch (Exception exception) {
            return 0;
        }
    }

    public float getLow(ArrayList<String> value) {
        try {
            return Float.valueOf(value.get(getIndex("最低價")));
        } catch (Exception exception) {
            return 0;
        }
    }

    public float getClose(ArrayList<String> value) {
        try {
            return Float.valueOf(value.get(getIndex("收盤價")));
        } catch (Exception exception) {
            return 0;
        }
    }

    public int getAmount(ArrayList<String> value) {
        try {
            return Integer.valueOf(value.get(getIndex("成交量")));
        } catch (Exception exception) {
            return 0;
        }
    }

    public float getUpDown(ArrayList<String> value) {
        try {
            return Float.valueOf(value.get(getIndex("漲跌")));
        } catch (Exception exception) {
            return 0;
        }
    }

    public float getRate(ArrayList<String> value) {
        try {
            return Float.valueOf(value.get(getIndex("漲幅")));
        } catch (Exception exception) {
            return 0;
        }
    }
}
