/*
 * Holds one banner's title, image, link, site, position, status and display window, every field
 * kept as a string.
 */
package com.solrator.mazustock.domain;

public class ItemBanner {
    public String start_time;
    public String image;
    public String site_services;
    public String end_time;
    public String site;
    public String title;
    public String position;
    public String status;
    public String link;
}
