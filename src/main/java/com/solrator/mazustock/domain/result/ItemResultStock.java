package com.solrator.mazustock.domain.result;

/**
 * Holds two differently named stock number fields that are set separately.
 */
public class ItemResultStock extends ItemResultMember
{
    public String stockNo;
    public String stock_no;
}
