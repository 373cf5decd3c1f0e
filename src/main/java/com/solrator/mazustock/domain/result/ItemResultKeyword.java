package com.solrator.mazustock.domain.result;

/**
 * Adds a keyword string to the member token and device fields.
 */
public class ItemResultKeyword extends ItemResultMember
{
    public String keyword;
}
