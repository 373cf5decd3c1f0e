/*
 * Holds one offer record whose fields are all strings with upper-case names: channel and channel
 * type, creative URL, effective and expiration data, offer code, name, description, score, detail,
 * landing URL and product, five personal attributes, sales script, selection method, treatment
 * code and interaction point.
 */
package com.solrator.mazustock.domain;

public class ItemIBMBanner {


    public String CHANNEL;
    public String CHANNELTYPE;
    public String CREATIVEURL;
    /**
     * Effective date, expiration date and duration stay as raw strings; nothing here parses them.
     */
    public String EFFECTIVEDATE;
    public String EXPIRATIONDATE;
    public String EXPIRATIONDURATION;
    public String OFFER_CODE;
    public String OFFER_DESCRIPTION;
    public String OFFER_NAME;
    public String OFFER_SCORE;
    public String OFFR_DETAILDESC;
    public String OFFR_LANDINGURL;
    public String OFFR_PERSONALATTR1;
    public String OFFR_PERSONALATTR2;
    public String OFFR_PERSONALATTR3;
    public String OFFR_PERSONALATTR4;
    public String OFFR_PERSONALATTR5;
    public String OFFR_PROD;
    public String OFFR_SALESSCRIPT;
    public String RTSELECTIONMETHOD;
    public String TREATMENT_CODE;
    public String UACIINTERACTIONPOINTID;
    public String UACIINTERACTIONPOINTNAME;
}
