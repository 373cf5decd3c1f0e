package com.solrator.mazustock.domain;

import java.io.Serializable;

/**
 * Serializable so it can be passed whole; fields other than id start null.
 */
public class ItemLive implements Serializable {
    public String id = "";// video id
    public String name;// video name
    public String link;// video link
    public String images;// video banner picture url
    public String type;// video category
    public String appellation;
    public String lecturer;

}
