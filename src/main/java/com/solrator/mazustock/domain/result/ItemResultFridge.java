package com.solrator.mazustock.domain.result;

/**
 * Stands alone as a holder of public string fields; it does not extend ItemResultBase, so it has
 * no device token, UUID or checksum.
 */
public class ItemResultFridge
{
    public String dfcode;
    public String ip;
    public String dm;
    public String dl;
    public String ul;
    public String up;
    public String uv;
    public String sr;
    
    public String dc;
    public String el;
    public String ec;
    public String ea;
    public String ev;
    public String gender;
    public String uid;
    public String did;
    public String cid;
    public String dn;
}
