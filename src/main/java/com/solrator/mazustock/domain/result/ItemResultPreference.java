package com.solrator.mazustock.domain.result;

/**
 * Adds a type string to the member token and device fields.
 */
public class ItemResultPreference extends ItemResultMember
{
    public String type;
}
