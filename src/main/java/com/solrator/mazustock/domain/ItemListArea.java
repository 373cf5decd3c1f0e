/*
 * One clickable action: its text, type, link URI and the area it covers.
 */
package com.solrator.mazustock.domain;

public class ItemListArea {
    public String text;
    public String type;
    // 連結 URI
    public String linkUri;
    public ItemLineArea area;
}
