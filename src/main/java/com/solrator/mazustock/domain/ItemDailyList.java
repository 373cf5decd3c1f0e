/*
 * Response with the base result and message plus daily-report entries; the list starts empty, not
 * null.
 */
package com.solrator.mazustock.domain;

import java.util.ArrayList;
import java.util.List;

public class ItemDailyList extends ItemResponseBase {
    public List<ItemDaily> daily = new ArrayList<ItemDaily>();// Daily-report
}
