package com.solrator.mazustock.domain.result;

/**
 * Stands alone with a tactics date and checksum, and no device fields.
 */
public class ItemResultVipPerformance
{
    public String tactics_date;
    public String checksum;
}
