package com.solrator.mazustock.domain;

/**
 * Pixel size of an image; both fields start at zero.
 */
public class ItemBaseSize {
    public int width;// image 寬 (px)
    public int height;// image 高 (px)
}
