/*
 * Serializable response listing recommended stock picks, each an inner item carrying a title and
 * an id.
 */
package com.solrator.mazustock.domain;

import java.io.Serializable;
import java.util.List;

public class ItemMutliTactics extends ItemDomainBase implements Serializable {

public class Item implements Serializable {
	public String title;// 標題
	public String id;// 推薦選股編號

	}
	public List<Item> stock;//推薦選股

}
