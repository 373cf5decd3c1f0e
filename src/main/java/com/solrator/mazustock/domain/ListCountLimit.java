package com.solrator.mazustock.domain;

import java.util.ArrayList;
import java.util.List;

/**集合項數組
 */

public class ListCountLimit {
	/**
	 * index starts as empty text, and the list starts empty rather than null.
	 */
	public String index = "";
	public List<ItemCountLimit> listCount = new ArrayList<ItemCountLimit>();// the usage count list
}
