/*
 * Response adding an unread value, kept as a string, to the base result and message.
 */
package com.solrator.mazustock.domain;

public class ItemUnread extends ItemResponseBase {
    public String unread;
}
