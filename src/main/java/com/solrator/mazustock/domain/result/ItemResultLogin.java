package com.solrator.mazustock.domain.result;

/**
 * Adds a login type, id number and password to the device fields.
 */
public class ItemResultLogin extends ItemResultBase
{
    public String login_type;
    public String id_no;
    public String pwd;
}
