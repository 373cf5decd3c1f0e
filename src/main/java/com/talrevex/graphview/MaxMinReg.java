package com.talrevex.graphview;

/**
 * The chart's highest and lowest price and the pixel positions where they are drawn.
 */
public class MaxMinReg {
    public float maxPrice;
    public float minPrice;
    public float maxPriceX;
    public float maxPriceY;
    public float minPriceX;
    public float minPriceY;
}
