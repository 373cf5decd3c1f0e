package com.solrator.mazustock.domain.result;

/**
 * Adds Facebook profile strings to the device fields of ItemResultBase.
 */
public class ItemResultFBLogin extends ItemResultBase
{
    public String fb_id;
    public String fb_image;
    public String name;
    public String email;
    public String gender;
}
