/*
 * Wraps the app's private storage: text files in the internal files directory, daily deadlines
 * kept as millisecond timestamps in the UserData preferences, and wiping of cache and file
 * directories. setTime and isOverTime share a preference key. setTime stores the next local
 * midnight only once the previous deadline has passed, and isOverTime reports whether that moment
 * has arrived; a key never set counts as expired. writeToFile links the two by renewing the key
 * after a successful write.
 */
package com.solrator.mazustock.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.project.util.resolution.SetResolution;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;

public class DataFile {
	//data file
		public static final String StockList = "stock_list.txt";
		public static final String Base = "_base.txt";
		public static final String Investors = "_investors.txt";
		public static final String Index = "_index.txt";
		public static final String Margin = "_margin.txt";
		public static final String Performance = "_performance.txt";
		public static final String SayingList = "saying_list.txt"; 
		
		/**
		 * Compares now against a stored deadline, not a last-update time. With the key at 00:00, a
		 * call at 23:59 the day before returns false, and one at 00:00 returns true.
		 */
		public boolean isOverTime(Context context, String from_key) {
			SharedPreferences userPrefs = context.getSharedPreferences(SetResolution.UserData, 0);
			Calendar now = Calendar.getInstance();
			long atm = now.getTimeInMillis();
			long btm = userPrefs.getLong(from_key, 0);
			//沒設定過要求更新,或是時間超過了
			if(btm==0 || (atm-btm)>=0)
				return true;
			else
				return false;
		}
		
		public void writeToFile(Context context, String file_name, String data, String from_key) {
			OutputStreamWriter out = null;
			try {
				// Mode 0 is MODE_PRIVATE, which replaces any existing content of the file.
				out = new OutputStreamWriter(context.openFileOutput(file_name, 0));
				out.write(data);
				out.close();
				// Reached only after a successful write; an IOException skips the deadline renewal
				// and is only logged.
				setTime(context, from_key);
			} catch (IOException e) {
				Log.e("Exception", "File write failed: " + e.toString());
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException ignored) {
					}
				}
			} 
		}
		
		/**
		 * Does nothing while the current deadline is still ahead, so repeated calls on the same
		 * day keep the same midnight.
		 */
		public void setTime(Context context, String from_key) {
			SharedPreferences userPrefs = context.getSharedPreferences(SetResolution.UserData, 0);
			Calendar now = Calendar.getInstance();
			long atm = now.getTimeInMillis();
			long btm = userPrefs.getLong(from_key, 0);
			//沒設定過要求更新,或是時間超過了
			if(btm==0 || (atm-btm)>=0){
				Calendar c = Calendar.getInstance();
				// Moves to the next day at 00:00:00 local time; the millisecond field keeps its
				// current value.
				c.add(Calendar.DATE, 1);
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				
				SharedPreferences.Editor userEditor = userPrefs.edit();  
				userEditor.putLong(from_key, c.getTimeInMillis()); 
				// apply saves asynchronously, unlike the commit used for count_data.
				userEditor.apply();
			}
		}

		/**
		 * Lines are joined without their line breaks. Returns null when the file is missing or
		 * reading fails, and an empty string for an empty file.
		 */
		public String readFromFile(Context context, String file_name) {
			String ret = "";
			InputStream inputStream = null;
			try {
				inputStream = context.openFileInput(file_name);

				if ( inputStream != null ) {
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					String receiveString = "";
					StringBuilder stringBuilder = new StringBuilder();

					while ( (receiveString = bufferedReader.readLine()) != null ) {
						stringBuilder.append(receiveString);
					}

					inputStream.close();
					ret = stringBuilder.toString();
				}
			}
			catch (FileNotFoundException e) {
				return null;
			} 
			catch (IOException e) {
				return null;
			}
			finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ignored) {
					}
				}
			}
			return ret;
		}
		
		/**
		 * After clearing the directories, this starts the activity for the package's .device.inbox
		 * action; CLEAR_TASK with NEW_TASK replaces the current activity stack with a fresh task.
		 */
		public void clearData(Context context) {
			cleanInternalCache(context);
			cleanFiles(context);
			cleanExternalCache(context);
			Intent intent = new Intent();
			intent.setAction(context.getPackageName() + ".device.inbox");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		
		public void cleanInternalCache(Context context) { 
			deleteFilesByDirectory(context.getCacheDir());
		}
	 
		private void cleanFiles(Context context) {
			deleteFilesByDirectory(context.getFilesDir());
		}
	 
		private void cleanExternalCache(Context context) {
			// The external cache is cleared only when external storage is mounted.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				deleteFilesByDirectory(context.getExternalCacheDir());
			}
		}
	 
		/**
		 * Deletes only direct children, and each deletion's result is ignored; File.delete does
		 * not remove a subdirectory that still has contents.
		 */
		private void deleteFilesByDirectory(File directory) {
			if(directory != null && directory.exists() && directory.isDirectory()) {
				for(File item : directory.listFiles()) {
					item.delete();
				}
			}
		}
}
