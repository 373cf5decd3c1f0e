/*
 * Adds behavior to the title bar that the base LayoutHolder builds: setters for the title text,
 * slots for extra left and right views, back-button visibility, and a click handler that closes
 * the hosting activity when the back button is tapped. The superclass constructor has already
 * created the views, so the listener can be attached right after super.
 */
package com.solrator.mazustock.object.title.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;

public class BaseTitleView extends LayoutHolder implements View.OnClickListener {
    public BaseTitleView(Context context) {
        super(context);
        initListener();
    }

    public BaseTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    // region 事件/ 委派/ 結果

    private void initListener() {
        back.setOnClickListener(this);
    }

    // endregion 事件/ 委派/ 結果

    // region layout

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void addLeftLayout(View v) {
        leftLayout.addView(v);
    }

    public void addRightLayout(View v) {
        rightLayout.addView(v);
    }

    public void showBack(boolean isShow) {
        if(isShow) {
            back.setVisibility(VISIBLE);
        } else {
            back.setVisibility(GONE);
        }
    }

    // endregion layout

    // region 畫面上的Button 點擊事件

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pool_back:
                ((Activity) mContext).finish();
                break;
        }
    }

    // endregion 畫面上的Button 點擊事件
}
