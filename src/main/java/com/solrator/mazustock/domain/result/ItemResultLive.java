package com.solrator.mazustock.domain.result;

/**
 * Adds a related id that ItemResultLiveMsg inherits with the member fields.
 */
public class ItemResultLive extends ItemResultMember
{
    public String related_id;
}
