package com.solrator.mazustock.domain;

/**
 * Adds only a title to the inherited result and message.
 */
public class ItemFortuneTitle extends ItemResponseBase{
    public String title;// name of Fortune
}
