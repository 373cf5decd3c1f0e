package com.solrator.mazustock.domain.result;

/**
 * Adds a search keyword to the member token and device fields.
 */
public class ItemResultVideoSearch extends ItemResultMember
{
    public String keyword;
}
