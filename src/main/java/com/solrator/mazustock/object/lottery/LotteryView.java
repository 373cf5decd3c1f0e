/*
 * Lottery list container: each constructor hands this LinearLayout to a new InitLotteryView, which
 * adds the list and starts loading lotteries when a member token is available.
 */
package com.solrator.mazustock.object.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LotteryView extends LinearLayout {

    private InitLotteryView handler;

    /** INIT **/
    public LotteryView(Context context) {
        super(context);
        init(context);
    }

    public LotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitLotteryView();
        handler.init(context , this);
    }
    /** INIT END **/

}
