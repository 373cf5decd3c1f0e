/*
 * Receives the raw response body of an Owl data request.
 */
package com.solrator.mazustock.utils.http;

public interface  OnOwlFinishListener {
	
	public void onOwlData(String data);

}
