package com.solrator.mazustock.domain.result;

/**
 * Stands alone with a type and checksum, and no device fields.
 */
public class ItemResultVipStrategy
{
    public String type;
    public String checksum;
}
