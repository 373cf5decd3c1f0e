/*
 * Serializable push payload with title, message, type and image, each starting as an empty string
 * rather than null.
 */
package com.solrator.mazustock.domain;

import java.io.Serializable;

public class ItemPushData implements Serializable {

    public String title ="";
    public String message ="";
    public String type ="";
    public String image ="";

}
