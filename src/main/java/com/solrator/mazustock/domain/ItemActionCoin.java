/*
 * Holds an action's id, name and point value, all as strings.
 */
package com.solrator.mazustock.domain;

public class ItemActionCoin {
    public String id;
    public String name;
    public String point;

}
