package com.solrator.mazustock.domain.result;

/**
 * Builds a live message on ItemResultLive. The account, gift images, self image, image type and
 * image fields start as empty strings, while the others start as null.
 */
public class ItemResultLiveMsg extends ItemResultLive
{
    public String account = "";
    public String gift_id;
    public String gift_images = "";
    public String self_image = "";
    public String name;
    public String content;
    public String type;
    public String source;
    public String imageType = "";
    public String image = "";
}
