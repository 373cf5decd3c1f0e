/*
 * Holds one request's url, its params (null means GET on retry), its listener and its progress
 * dialog.
 */
package com.solrator.mazustock.utils.http;

import android.app.ProgressDialog;

import com.project.util.http.HttpClientUtil;
import com.project.util.http.RequestParams;

public class ItemHttpClient {

	public  String url;
	public  RequestParams params;
	public  HttpClientUtil.ResponseListener listener;
	public ProgressDialog progress;
	
}
