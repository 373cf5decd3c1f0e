package com.solrator.mazustock.object.main;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 主介面
 */
public class MainView extends LinearLayout {

    /**
     * 全域變數
     */
    private InitMainView handler;

    /**
     *
     * @param context 內容
     */
    public MainView(Context context) {
        super(context);
        init(context);
    }

    /**
     *
     * @param context 內容
     * @param attrs   內容
     */
    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        handler = new InitMainView();
        // Both constructors create the handler, so the forwarding methods below always find it
        // set.
        handler.init(context, this);
    }

    /**
     * 執行：回上頁
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A view does not receive activity results by itself. The hosting code must call this
        // method to forward them.
        handler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 暫停
     */
    public void onPause() {
        // This only forwards the pause to the handler. It does not run unless the host calls it.
        handler.onPause();
    }

    /**
     * 紀錄測試訊號
     *
     * @param device  設備token
     * @param message 內容
     */
    public void setTestMsg(String device, String message) {
        // The device token and message are passed to the handler unchanged.
        handler.setTestMsg(device, message);
    }
}
