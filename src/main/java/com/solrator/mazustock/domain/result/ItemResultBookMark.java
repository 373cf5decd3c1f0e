package com.solrator.mazustock.domain.result;

/**
 * Adds an item id and a watch time to the member fields.
 */
public class ItemResultBookMark extends ItemResultMember
{
    public String id;
    public String watch_time;
}
