/*
 * Base response holding a result code and message, extended by several response types.
 */
package com.solrator.mazustock.domain;

public class ItemResponseBase {
    public String result;
    public String message;
}
