/*
 * Serializable base holding a result code and message, extended by several response types.
 */
package com.solrator.mazustock.domain;

import java.io.Serializable;

public class ItemDomainBase implements Serializable {
    public String result;
    public String message;

}
