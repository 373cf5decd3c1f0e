package com.solrator.mazustock.domain.result;

/**
 * Stands alone; tactics_id starts empty while type and checksum start null.
 */
public class ItemResultVipMutliQuery
{
    public String checksum;
    public String type;
    
    public String tactics_id = "";
}
