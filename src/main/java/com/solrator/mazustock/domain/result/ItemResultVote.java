package com.solrator.mazustock.domain.result;

/**
 * Adds an item id and the chosen option id to the member fields.
 */
public class ItemResultVote extends ItemResultMember
{
    public String id;
    public String option_id;
}
