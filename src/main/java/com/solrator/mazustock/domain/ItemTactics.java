/*
 * Serializable tactics record with id, name, category, type, status, view count and an ETF flag.
 */
package com.solrator.mazustock.domain;

import java.io.Serializable;

public class ItemTactics implements Serializable {
    public String tacticsId;
    public String tacticsName;
    public String tacticsCate;
    public String tacticsType;
    /**
     * Boxed Boolean, so it can be null, and unboxing it then throws NullPointerException.
     */
    public Boolean isETF;
    public String tacticsStatus;
    public String count;//點閱人數
}
