/*
 * A RelativeLayout whose two constructors create an InitFlipView to build the animation and
 * button. It forwards item data and the lifecycle calls to it. onPause and onResume switch the
 * shake sensor off and on, and onDestroy releases it, so the host must call all three.
 */
package com.solrator.mazustock.object.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solrator.mazustock.domain.ItemKnifeStocks;
import com.solrator.mazustock.domain.ItemTactics;

public class FlipView extends RelativeLayout {

    private InitFlipView handler;

    public FlipView(Context context) {
        super(context);
        init(context);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitFlipView();
        handler.init(context, this);
    }

    /**
     * Either item may be null. Each non-null one decides which list screen the final tap opens.
     */
    public void setItemData(ItemTactics itemT, ItemKnifeStocks itemKS) {
        handler.setItemData(itemT, itemKS);
    }

    public void onResume() {
        handler.onResume();
    }

    public void onPause() {
        handler.onPause();
    }

    public void onDestroy() {
        handler.onDestroy();
    }
}
