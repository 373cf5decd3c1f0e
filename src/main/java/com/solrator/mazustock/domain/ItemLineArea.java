package com.solrator.mazustock.domain;

/**
 * One clickable rectangle, with all four values in pixels.
 */
public class ItemLineArea {
    public int x;// 水平位置 (pixels)
    public int y;// 垂直位置 (pixels)
    public int width;// 寬度 (pixels)
    public int height;// 高度 (pixels)
}
