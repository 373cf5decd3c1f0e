/*
 * Shows the header plus a five-level order book for one stock. It registers itself as
 * ConnectHolder's listener. Price content updates the header's name, code, price, change colors
 * and arrow, and sets the order book's reference price. Depth data feeds the same buy and sell
 * arrays to both the order book and the header's percent bar.
 */
package com.solrator.mazustock.object.realTime.content;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemPriceDepth;
import com.solrator.mazustock.utils.AppUtil;
import com.talrevex.graphview.fifth.FifthOderView;

public class RealTimeFifthView extends LayoutHandler implements OnGetDataListener {
    private FifthOderView mFifthOderView;

    public RealTimeFifthView(Context context) {
        super(context);
        init();
    }

    public RealTimeFifthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFifthView();
        setOnGetDataListener(this);
    }

    private void setFifthView() {
        mFifthOderView = new FifthOderView(mContext);
        // Added after LayoutHandler's header, so the order book fills the space beneath it.
        addView(mFifthOderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFifthOderView.setTextSize(18);
    }

    @Override
    public void onData(Object object) {
        if (object instanceof ItemPriceContent) {
            ItemPriceContent itemPC = (ItemPriceContent) object;
            AppUtil.setCheckData(itemPC);
            name.setText(itemPC.name);
            code.setText(itemPC.symbol);
            price.setText(itemPC.price);
            // A rate counts as flat when, after trimming, it is 0.00 with an optional sign, such
            // as "-0.00", or when it is exactly " -- " with its spaces; flat rates get white text
            // and no arrow.
            if (itemPC.rate.trim().matches("[-+]?0\\.00") || " -- ".equals(itemPC.rate)) {
                price.setTextColor(Color.WHITE);
                range.setTextColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= 16) {
                    arrow.setBackground(null);
                } else {
                    arrow.setBackgroundDrawable(null);
                }
                String sType = mContext.getString(R.string.stock_spread);
                if (" -- ".equals(itemPC.rate)) {
                    range.setText(String.format(sType, itemPC.spread, " -- %"));
                } else {
                    range.setText(String.format(sType, itemPC.spread, "0.00%"));
                }
            } else {
                // Any other rate is judged by its minus sign: "-1.25" turns the price green with
                // the falling icon, "1.25" red with the rising icon, and the shown rate gets a
                // percent sign appended.
                if (itemPC.rate.contains("-")) {
                    price.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
                    range.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
                    arrow.setBackgroundResource(R.mipmap.icon_dropping);
                    String sType = mContext.getString(R.string.stock_spread);
                    range.setText(String.format(sType, itemPC.spread, itemPC.rate + "%"));
                } else {
                    price.setTextColor(ContextCompat.getColor(mContext, R.color.red3));
                    range.setTextColor(ContextCompat.getColor(mContext, R.color.red3));
                    arrow.setBackgroundResource(R.mipmap.icon_rising);
                    String sType = mContext.getString(R.string.stock_spread);
                    range.setText(String.format(sType, itemPC.spread, itemPC.rate + "%"));
                }
            }
            //多空訊號
            if (itemPC.bullBearSell != 0 && itemPC.bullBearBuy != 0) {
                if (Float.valueOf(itemPC.price) >= itemPC.bullBearSell) {
                    price.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bull_bear_sell));
                } else if (Float.valueOf(itemPC.price) <= itemPC.bullBearBuy) {
                    price.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bull_bear_buy));
                } else {
                    price.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                price.setBackgroundColor(Color.TRANSPARENT);
            }
            // reference is parsed as a float, so it must be numeric on every price update.
            mFifthOderView.setPriceStock(Float.valueOf(itemPC.reference));
        } else if (object instanceof ItemPriceDepth) {
            ItemPriceDepth itemPD = (ItemPriceDepth) object;
            AppUtil.setCheckDepth(itemPD);
            mFifthOderView.setData(itemPD.pricesBuy, itemPD.amountsBuy, itemPD.pricesSell, itemPD.amountsSell);
            mPercentView.setData(itemPD.pricesBuy, itemPD.amountsBuy, itemPD.pricesSell, itemPD.amountsSell);
        }
    }
}
