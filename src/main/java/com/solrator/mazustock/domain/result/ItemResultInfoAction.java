package com.solrator.mazustock.domain.result;

/**
 * Adds an int type, which is 0 unless set, to the member fields.
 */
public class ItemResultInfoAction extends ItemResultMember
{
    public int type;
}
