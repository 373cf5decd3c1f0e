package com.solrator.mazustock.domain.result;

/**
 * Extends ItemResultSendMatch with prevND, which is the text "0" unless set.
 */
public class ItemResultSendKbar extends ItemResultSendMatch
{
    public String prevND = "0";
}
