package com.solrator.mazustock.domain.result;

/**
 * Adds a device version string to the shared device fields of ItemResultBase.
 */
public class ItemResultAppUpdate extends ItemResultBase
{
    public String deviceVersion;
}
