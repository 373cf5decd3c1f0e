/*
 * Holds form parameters as ordered key-value pairs; getParams hands out the live list that
 * getPostDataString encodes in that order.
 */
package com.project.util.http;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private List<Pair<String, String>> params;

    public RequestParams() {
        params = new ArrayList<Pair<String, String>>();
    }
    public void put(String key, String value) {
        params.add(new Pair<String, String>(key,value));
    }

    public List<Pair<String, String>> getParams() {
        return params;
    }
}
