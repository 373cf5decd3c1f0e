package com.solrator.mazustock.domain.result;

/**
 * Adds two tactics ids to the member token and device fields.
 */
public class ItemResultMutliTactics extends ItemResultMember
{
    public String tacticsId1;
    public String tacticsId2;
}
