/*
 * Shows a stock's trade-by-trade list in a black, full-size TransactionView added to the inherited
 * layout, and hides the inherited price and percent views. Data arrives through onData. An
 * ItemPriceMatch replaces the held list and is drawn. Each ItemPriceContent quote sets the
 * reference price and, once a list is held, has its match inserted at the head of that list, so
 * the newest trade comes first. Quotes that arrive before any list only update the reference
 * price.
 */
package com.solrator.mazustock.object.realTime.content;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.utils.AppUtil;
import com.talrevex.graphview.ItemPriceMatch;
import com.talrevex.graphview.transaction.TransactionView;

/**
 * 即時看盤 明細看盤, 成交明細
 */

public class RealTimeTransactionView extends LayoutHandler implements OnGetDataListener {
    private TransactionView mTransactionView;

    /**
     * Null until the first ItemPriceMatch arrives; later quotes grow this same object rather than
     * a copy.
     */
    private ItemPriceMatch itemPM; // 成交明細

    public RealTimeTransactionView(Context context) {
        super(context);

        init();
    }

    public RealTimeTransactionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {

        // 設定TransactionView View
        setTransactionView();

        // 設定下載資料物件
        setOnGetDataListener(this);


        priceLayout.setVisibility(GONE);
        mPercentView.setVisibility(GONE);

    }

    private void setTransactionView() {
        mTransactionView = new TransactionView(mContext);
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mTransactionView, params);

        mTransactionView.setBackgroundColor(Color.BLACK); // View背景顏色

        // 設定顯示模式
        mTransactionView.setListMode(TransactionView.BIGMode);

        // 設定是否全部顯示
        mTransactionView.setShowAll(true);
    }

    @Override
    public void onData(Object object) {
        if (object instanceof ItemPriceContent) {
            ItemPriceContent itemPC = (ItemPriceContent) object; // 報價物件

            // 設定容器資料
            AppUtil.setCheckData(itemPC);

            // 參考價
            mTransactionView.setReference(itemPC.reference);

            if (itemPM != null) {
                // Index 0 puts the latest match at the top of the list, ahead of earlier ones.
                itemPM.match.add(0, itemPC.match);

                mTransactionView.setItemData(itemPM);
            }

        }
        if (object instanceof ItemPriceMatch) {
            itemPM = (ItemPriceMatch) object; // 成交明細物件

            // 成交明細
            mTransactionView.setItemData(itemPM);
        }

    }
}
