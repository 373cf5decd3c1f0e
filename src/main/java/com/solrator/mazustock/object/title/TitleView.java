/*
 * A RelativeLayout that serves as a title bar. It creates an InitTitleView in init, passes itself
 * in so the handler can build its children, and forwards every public call to that handler
 * unchanged, so all title-bar state lives in the handler.
 */
package com.solrator.mazustock.object.title;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solrator.mazustock.domain.ItemStockData;

public class TitleView extends RelativeLayout {
    /**
     * Created once per view in init and never replaced, so every forwarded call reaches the same
     * handler.
     */
    private InitTitleView handler;

    public TitleView(Context context) {
        super(context);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this method, so a view built from code and one inflated from XML get
     * the same children and handler.
     */
    private void init(Context context) {
        handler = new InitTitleView();
        handler.init(context, this);
    }

    public void setTitle(String title) {
        handler.setTitle(title);
    }

    public void showPoolSelectButton(boolean isShow) {
        handler.showPoolSelectButton(isShow);
    }

    public void setVideoCount(int count) {
        handler.setVideoCount(count);
    }

    public void setLotteryInfo(String tag, String url) {
        handler.setlotteryInfo(tag, url);
    }

    public void setMissionInfo(String tag, String url) {
        handler.setMissionInfo(tag, url);
    }

    public void setDataItem(final ItemStockData data) {
        handler.setDataItem(data);
    }

    /**
     * A View receives no lifecycle callbacks, so the host screen must call onResume and onPause
     * itself for the handler to receive them.
     */
    public void onResume() {
        handler.onResume();
    }

    public void onPause() {
        handler.onPause();
    }

    public void setIsAddGroup(boolean isAddGroup) {
        handler.setIsAddGroup(isAddGroup);
    }

    public void setIsAddStock(boolean isAddStock) {
        handler.setIsAddStock(isAddStock);
    }

    public void updatePoolData() {
        handler.updatePoolData();
    }

    public void showDiyMode(boolean isShow) {
        handler.showDiyMode(isShow);
    }

    public void setOnDiyChangeModeListener(InitTitleView.OnDiyChangeModeListener onDiyChangeModeListener) {
        handler.setOnDiyChangeModeListener(onDiyChangeModeListener);
    }
}
