/*
 * Reads and writes whole strings in the app's private internal storage, one file per id.
 * readFromFile gives back what writeToFile stored, except that line breaks are dropped.
 */
package com.project.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class DataFileUtil {
	
	public DataFileUtil(){}
	
	/**
	 * Joins the file's lines with no separator, so stored "a\nb" reads back as "ab"; an empty file
	 * gives "", and a missing file or read error gives null.
	 */
	public String readFromFile(Context context,String id) {
		String ret = "";
		try {
			InputStream inputStream = context.openFileInput(id);
			if ( inputStream != null ) {
				try {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();
				while ( (receiveString = bufferedReader.readLine()) != null ) {
					stringBuilder.append(receiveString);
				}
				ret = stringBuilder.toString();
				} finally {
					// Closing in finally releases the file even when reading throws.
					inputStream.close();
				}
			}
		}
		catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		return ret;
	}
 
	/**
	 * MODE_PRIVATE replaces any existing file of that name. Failures are only logged, so callers
	 * cannot tell whether the write happened.
	 */
	public void writeToFile(Context context,String id,String name)   {
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(id, Context.MODE_PRIVATE));
			try {
				outputStreamWriter.write(name);
			} finally {
				outputStreamWriter.close();
			}
		}
		catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		}
	}
	
}
