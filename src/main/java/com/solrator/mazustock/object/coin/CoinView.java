/*
 * Custom LinearLayout that hands its work to an InitCoinView created in init and forwards resume,
 * pause and activity results to it. Call init before the other three methods: handler stays null
 * until then, and they call it directly.
 */
package com.solrator.mazustock.object.coin;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class CoinView extends LinearLayout {

    private InitCoinView handler;

    public CoinView(Context context) {
        super(context);
    }

    public CoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化文件
     *
     * @param context  上下文對象
     */
    public void init(Context context, Fragment fragment) {
        this.handler = new InitCoinView();
        this.handler.init(context, this, fragment);
    }

    public void onResume() {
        this.handler.onResume();
    }

    public void onPause() {
        this.handler.onPause();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.handler.onActivityResult(requestCode, resultCode, data);
    }

}
