package com.solrator.mazustock.domain.result;

/**
 * Holds one stock string, and ItemResultGroup keeps a list of these.
 */
public class ItemResultPoolStock
{
    public String stock;
}
