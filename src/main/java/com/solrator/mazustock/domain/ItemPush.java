package com.solrator.mazustock.domain;

public class ItemPush {


    /**
     * id : 5
     * title : title_5
     * content : content_5
     * is_read : 0
     */

    public String id;
    /**
     * is_read is text, as in the sample above, not a boolean.
     */
    public String title;
    public String content;
    public String is_read;

}
