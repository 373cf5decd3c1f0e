/*
 * Holds two integer counts, one for news and one for events.
 */
package com.solrator.mazustock.domain;

public class ItemEventCount {
    public int news;
    public int event;
}
