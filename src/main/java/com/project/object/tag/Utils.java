/*
 * Measures text and converts dp to pixels for the tag views.
 */
package com.project.object.tag;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;

/**
 * 带动画的标签 工具类
 */
public class Utils {
    /**
     * 获取字体的宽高
     */
    public static int[] getWH(String text,int textSize ) {
        // Builds a fresh paint at the given pixel size and returns the width and height of the
        // glyphs' tight bounds, not the advance width.
        int[] wh = new int[2];
        TextPaint tp = new TextPaint();
        tp.setTextSize(textSize);
        Rect rect = new Rect();
        tp.getTextBounds(text, 0, text.length(), rect);
        wh[0] = rect.width();
        wh[1] = rect.height();
        return wh;
    }

    /**
     * dp 2 px
     */
    public static int dp2px(Context context,float dpIn ){
        float scale=context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; at density 1.5, 15 dp gives 23
        // px.
        return (int)(dpIn*scale+0.5f);
    }

}
