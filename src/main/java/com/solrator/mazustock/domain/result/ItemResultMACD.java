package com.solrator.mazustock.domain.result;

/**
 * Stands alone with only a checksum and id, and has no device fields.
 */
public class ItemResultMACD
{
    public String checksum;
    public String id;
}
