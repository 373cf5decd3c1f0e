package com.solrator.mazustock.domain;

/**
 * Record of a moercoin entry; all fields are plain strings.
 */
public class ItemRecord {

    public String self_image;// moercoin icon`s image url
    public String create_time;// obtain record about moercoin which time
    public String memberToken;// Member token
    public String name;// moergift or ads name
    public String content;// moergift content
    public String source;// ads website url
    /**
     * By their notes, related_id and gift_id both refer to a gift ID.
     */
    public String related_id;// moergift ID
    public String type;// activity type
    public String account;// Member account
    public String gift_id;// moergift ID
    public String image;// moergift image ID
    public String imageType;// moergift image type
    public String gift_images;// moergift images
}
