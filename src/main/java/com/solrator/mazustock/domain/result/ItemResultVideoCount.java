package com.solrator.mazustock.domain.result;

/**
 * Adds the video id to count to the member token and device fields.
 */
public class ItemResultVideoCount extends ItemResultMember
{
    public String id;
}
