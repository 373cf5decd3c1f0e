package com.solrator.mazustock.domain;

import java.util.List;

/**
 * Holds either an image map with clickable actions or a video with its preview.
 */
public class ItemDailyLine {
    // 可點擊區域的基本大小
    public ItemBaseSize baseSize;
    // 可點擊區域的動作
    public List<ItemListArea> actions;

    public String altText;// 替代文字
    public String baseUrl;// 圖片的基本 URL
    public String previewImageUrl;// 影片預覽圖 URL
    public String originalContentUrl;// 影片來源 URL
    public String image;
    public String text;
    public String type;

}
