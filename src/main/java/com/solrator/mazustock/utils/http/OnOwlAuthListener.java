/*
 * Receives the token read from the auth response.
 */
package com.solrator.mazustock.utils.http;

public interface OnOwlAuthListener {

	public void onFinish(String token);
}
