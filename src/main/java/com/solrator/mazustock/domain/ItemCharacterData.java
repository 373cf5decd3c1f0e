/*
 * Pairs an image URL with its image type, both kept as strings.
 */
package com.solrator.mazustock.domain;

public class ItemCharacterData {

    public String imageType;
    public String imageUrl;
}
