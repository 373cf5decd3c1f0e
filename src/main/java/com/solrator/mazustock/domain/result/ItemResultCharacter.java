package com.solrator.mazustock.domain.result;

/**
 * Adds an image type string to the member token and device fields.
 */
public class ItemResultCharacter extends ItemResultMember
{
    public String imageType;
}
