package com.project.util.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe getters for the server's JSON replies.
 */
public class JsonUtil {

	/**
	 * The value as text, or "" when the object is null or the key is missing or JSON null.
	 * Numbers and booleans come back as their text, e.g. 12 gives "12".
	 */
	public String checkValue(JSONObject jsonObject, String key) {
		if (jsonObject == null || jsonObject.isNull(key)) return "";
		return String.valueOf(jsonObject.opt(key));
	}

	/**
	 * The array under key, or null when the key is missing or holds no array.
	 */
	public JSONArray checkArrayValue(JSONObject jsonObject, String key) {
		if (jsonObject == null) return null;
		return jsonObject.optJSONArray(key);
	}

	/**
	 * The object under key, or null when the key is missing or holds no object.
	 */
	public JSONObject checkJSONValue(JSONObject jsonObject, String key) {
		if (jsonObject == null) return null;
		return jsonObject.optJSONObject(key);
	}
}
