package com.google.android.exo.vast.model;

/**
 * VAST linear tracking events, named exactly as the VAST "event" attribute spells them.
 */
public enum TRACKING_EVENTS_TYPE {
    start, firstQuartile, midpoint, thirdQuartile, complete
}
