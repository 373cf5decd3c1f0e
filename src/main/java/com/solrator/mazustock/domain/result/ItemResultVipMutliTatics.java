package com.solrator.mazustock.domain.result;

/**
 * Stands alone with two tactics ids and a checksum, and no device fields.
 */
public class ItemResultVipMutliTatics
{
    public String tactics_id1;
    public String tactics_id2;
    public String checksum;
}
