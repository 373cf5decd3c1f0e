package com.solrator.mazustock.domain.result;

/**
 * Adds Google account profile strings to the device fields of ItemResultBase.
 */
public class ItemResultIGLogin extends ItemResultBase
{
    public String google_id;
    public String google_image;
    public String name;
    public String email;
}
