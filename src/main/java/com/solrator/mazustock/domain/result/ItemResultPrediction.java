package com.solrator.mazustock.domain.result;

/**
 * Adds an id, a question and points to the member fields.
 */
public class ItemResultPrediction extends ItemResultMember
{
    public String id;
    public String question;
    public String point;
}
