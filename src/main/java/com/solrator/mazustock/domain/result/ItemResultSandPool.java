package com.solrator.mazustock.domain.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Sits at the top of the nesting from pool to groups to stocks; the group list starts empty, never
 * null.
 */
public class ItemResultSandPool extends ItemResultMember
{
    public List<ItemResultGroup> pool = new ArrayList<ItemResultGroup>();
}
