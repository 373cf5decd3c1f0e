package com.solrator.mazustock.domain.result;

/**
 * Adds the member token that sits between ItemResultBase and most holders.
 */
public class ItemResultMember extends ItemResultBase
{
    public String memberToken;
}
