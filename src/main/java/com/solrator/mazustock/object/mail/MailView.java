package com.solrator.mazustock.object.mail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 我的簡訊
 */
public class MailView extends RelativeLayout {

    /**
     * 初始化類別
     */
    private InitMailView handler;

    /**
     * @param context 內容
     */
    public MailView(Context context) {
        super(context);
        // Both constructors go through init, so the list loads whether the view is created in code
        // or from XML.
        init(context);
    }

    /**
     *
     * @param context 內容
     * @param attrs   內容
     */
    public MailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * @param context 內容
     */
    private void init(Context context) {
        handler = new InitMailView();
        // Building this view starts the mail-list request immediately.
        handler.init(context, this);
    }
}
