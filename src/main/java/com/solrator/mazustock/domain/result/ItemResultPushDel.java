package com.solrator.mazustock.domain.result;

/**
 * Adds an id to the member token and device fields, naming the item to delete.
 */
public class ItemResultPushDel extends ItemResultMember
{
    public String id;
}
