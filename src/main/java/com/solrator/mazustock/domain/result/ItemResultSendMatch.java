package com.solrator.mazustock.domain.result;

/**
 * Holds a symbol and exchange pair, and has no device or member fields.
 */
public class ItemResultSendMatch
{
    public String symbol;
    public String exchange;
}
