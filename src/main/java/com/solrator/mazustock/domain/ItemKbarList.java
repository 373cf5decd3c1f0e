/*
 * Holds a list of K-bar price records that starts empty rather than null.
 */
package com.solrator.mazustock.domain;

import java.util.ArrayList;
import java.util.List;

public class ItemKbarList {
	 public List<ItemPriceKbar> listKbar = new ArrayList<ItemPriceKbar>();
}
