/*
 * Holds update, verify and testing flags plus a testing message, all as strings.
 */
package com.solrator.mazustock.domain;

public class ItemUpdate{
    public String isUpdate;
    public String isVerify;
    public String isTesting;
    public String testingMessage;
}
