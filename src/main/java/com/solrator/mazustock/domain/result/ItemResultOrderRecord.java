package com.solrator.mazustock.domain.result;

/**
 * Adds a status filter string to the member token and device fields.
 */
public class ItemResultOrderRecord extends ItemResultMember
{
    public String status;
}
