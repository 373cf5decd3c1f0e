package com.solrator.mazustock.domain.result;

/**
 * Adds a video id to the member token and device fields.
 */
public class ItemResultVideoFavorite extends ItemResultMember
{
    public String id;
}
