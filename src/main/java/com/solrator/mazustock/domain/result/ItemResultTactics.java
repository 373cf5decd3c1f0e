package com.solrator.mazustock.domain.result;

/**
 * Adds a single tactics id to the member token and device fields.
 */
public class ItemResultTactics extends ItemResultMember
{
    public String tacticsId;
}
