/*
 * Image view with tappable regions. setLineImage loads the image, sizes the view from a screen
 * rate stored in preferences and turns each action of the item into an ItemRect in image
 * coordinates. onTouchEvent maps a lifted touch into those coordinates and opens the link of a
 * matching uri region in ActivityWeb.
 */
package com.solrator.mazustock.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solrator.mazustock.activity.ActivityWeb;
import com.solrator.mazustock.domain.ItemDailyLine;
import com.solrator.mazustock.domain.ItemListArea;
import com.facebook.drawee.view.SimpleDraweeView;
import com.project.util.resolution.SetResolution;

import java.util.ArrayList;
import java.util.List;

public class LineImageView extends SimpleDraweeView {

    Context mContext;
    SharedPreferences mPrefs;

    ItemDailyLine itemDL;
    List<ItemRect> listRect;

    public LineImageView(Context context) {
        super(context);
        init(context);
    }

    public LineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    private void init(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(
                SetResolution.UserData, Context.MODE_PRIVATE);
    }

    public void setLineImage(ItemDailyLine itemDailyLine) {
        itemDL = itemDailyLine;
        // The list is reset before the null check, so passing null clears all tap regions and
        // touches fall back to normal handling.
        listRect = new ArrayList<>();

        if(itemDL==null) return;

        setImageURI(itemDL.baseUrl + "#");
        setOnClickListener(null);

        // The view is 900 units wide scaled by RateX, and its height keeps the base image's aspect
        // ratio: with RateX 1.0 and a 1040x520 base the view is 900x450. A missing RateX gives 0
        // and a zero-sized view.
        getLayoutParams().width = (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 900);
        getLayoutParams().height = (int) (mPrefs.getFloat(SetResolution.RateX, 0) * (itemDL.baseSize.height * 900 / itemDL.baseSize.width));


        for (int i = 0; i < itemDL.actions.size(); i++) {
            ItemListArea item = itemDL.actions.get(i);
            ItemRect rect = new ItemRect();

            rect.type = item.type;
            rect.text = item.text;
            rect.link = item.linkUri;

            rect.rect = new Rect(item.area.x, item.area.y,
                    item.area.x + item.area.width,
                    item.area.y + item.area.height);

            listRect.add(rect);

        }

    }

    class ItemRect {
        public String type;
        public String link;
        public String text;
        public Rect rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listRect == null || listRect.size() == 0) return super.onTouchEvent(event);
            int x = (int) event.getX();
            int y = (int) event.getY();

            int w = getMeasuredWidth();
            getMeasuredHeight();

            // Map touch coordinates onto the 1040-wide image space
            x = (int) ((x * 1040) / w);
            y = (int) ((y * 1040) / w);

            // Scanning from the end gives later regions priority where they overlap. The strict
            // comparisons exclude edges, and a hit on a region of another type keeps scanning
            // earlier ones.
            for(int i=listRect.size()-1;i>=0;i--){
                ItemRect item = listRect.get(i);
                if (x > item.rect.left &&
                        y > item.rect.top &&
                        x < item.rect.right &&
                        y < item.rect.bottom) {

                    if("uri".equals(item.type)){
                        Intent intent = new Intent(mContext, ActivityWeb.class);
                        intent.putExtra("url_string", item.link);
                        intent.putExtra("check_login", false);
                        mContext.startActivity(intent);

                        return true;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
