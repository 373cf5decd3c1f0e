package com.solrator.mazustock.domain.result;

/**
 * Carries a member's chosen values for many stock criteria, one text field each, on top of the
 * inherited member token, device and checksum fields.
 */
public class ItemResultDiyStock extends ItemResultMember
{
    public String shortTerm;
    public String midTerm;
    public String longTerm;
    public String companyPhysique;
    public String growthMomentum;
    public String marketEval;
    public String profitability;
    public String marketability;
    public String technicalAnalysis;
    public String movements;
    public String marketValue;
    public String chip;
    public String distribution;
    public String bumpy;
}
