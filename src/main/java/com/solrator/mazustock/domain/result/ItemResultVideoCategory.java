package com.solrator.mazustock.domain.result;

/**
 * Adds a category id to the member token and device fields.
 */
public class ItemResultVideoCategory extends ItemResultMember
{
    public String category_id;
}
