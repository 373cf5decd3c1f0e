/*
 * Serializable wrapper around a string-to-string map, created empty so callers can put entries
 * right away.
 */
package com.solrator.mazustock.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ItemJsonData implements Serializable {
	public Map<String, String> mapData = new HashMap<String, String>();
}
