package com.solrator.mazustock.domain.result;

/**
 * Adds a stock name to the member token and device fields.
 */
public class ItemResultNews extends ItemResultMember
{
    public String stockName;
}
