package com.solrator.mazustock.domain.result;

/**
 * Carries the device and checksum fields that most request holders inherit.
 */
public class ItemResultBase
{
    /**
     * Fixed at "A" for every instance, including every subclass.
     */
    public final String deviceType = "A";
    public String deviceToken;
    public String deviceUUID;
    public String checksum;
}
