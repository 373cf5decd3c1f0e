/*
 * Response adding a list of preference stocks to the base result and message.
 */
package com.solrator.mazustock.domain;

import java.util.List;

public class ItemPreference extends ItemResponseBase {
    public List<ItemPreferenceStock> stocks;// 特選股與庫存股
}
