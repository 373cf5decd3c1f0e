package com.solrator.mazustock.domain.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs a group name with its stocks; the list starts empty, never null.
 */
public class ItemResultGroup
{
    public String group;
    public List<ItemResultPoolStock> stock = new ArrayList<ItemResultPoolStock>();
}
