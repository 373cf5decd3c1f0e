package com.solrator.mazustock.domain.result;

/**
 * Adds a login type and two password strings to the member fields.
 */
public class ItemResultChangePwd extends ItemResultMember
{
    public String login_type;
    public String pwd1;
    public String pwd2;
}
