/*
 * Member result that also carries the is_push flag as a string.
 */
package com.solrator.mazustock.domain;

import com.solrator.mazustock.domain.result.ItemResultMember;

public class ItemPushState extends ItemResultMember {
    /**
     * is_push : 1
     */

    public String is_push;
}
