/*
 * Turns incoming quote, order-depth, candle-bar and trade-match data into calls on the header text
 * and the five chart views built by LayoutHandler. Each public setter passes its data to the views
 * that show it. setPriceContent also redraws the header through setPriceData. When a match list
 * has already arrived through setPriceMatch, setPriceContent also adds the quote's newest match to
 * the front of that list. Candle bars arrive as '^'-separated strings and are split into a
 * seven-column table, with the four price fields divided by 100. Exceptions are caught and dropped
 * inside each setter, so a bad record stops that update at the failing step.
 */
package com.solrator.mazustock.object.realTime;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemPriceDepth;
import com.solrator.mazustock.domain.ItemPriceKbar;
import com.solrator.mazustock.utils.AppUtil;
import com.talrevex.graphview.ItemOwlData;
import com.talrevex.graphview.ItemPriceMatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 連接資料
 */

public class ConnectHolder extends LayoutHandler {

    /**
     * Table rebuilt by each setPriceKbarList call and handed to both the trend and K-line views.
     */
    ItemOwlData itemData;
    ItemPriceContent itemPC;
    ItemPriceDepth itemPD;
    /**
     * Row built by setPriceKbar; setPriceKbarList uses its own local list of the same name instead
     * of this field.
     */
    ArrayList<String> arrayItem;
    /**
     * List from setPriceMatch; setPriceContent inserts into it directly, so it stays the same
     * object the transaction view was given.
     */
    ItemPriceMatch itemPM;

    public ConnectHolder(Context context) {
        super(context);
    }

    public ConnectHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPriceContent(ItemPriceContent itemPriceContent) {
        itemPC = itemPriceContent;

        // Inserts only when a non-empty list exists and the quote's match differs from the entry
        // at index 0, so repeated quotes add no duplicates; the transaction view is refreshed only
        // when a row was added.
        if(itemPM != null && itemPM.match.size() != 0)
            if(!itemPM.match.get(0).equals(itemPC.match)) {
                itemPM.match.add(0, itemPC.match);
                mTransactionView.setItemData(itemPM);
            }

        // The header is redrawn on every quote, whether or not the match list changed.
        setPriceData();
    }

    public void setPriceDepth(ItemPriceDepth itemPriceDepth) {
        itemPD = itemPriceDepth;

        try {
            // AppUtil.setCheckDepth runs on the depth item before both views read its buy and sell
            // arrays.
            AppUtil.setCheckDepth(itemPD);

            mFifthOderView.setData(itemPD.pricesBuy, itemPD.amountsBuy, itemPD.pricesSell, itemPD.amountsSell);
            mPercentView.setData(itemPD.pricesBuy, itemPD.amountsBuy, itemPD.pricesSell, itemPD.amountsSell);
        } catch (Exception e) {
        }
    }

    public void setPriceKbarList(List<ItemPriceKbar> itemKbarList) {

        // A null list clears both charts rather than leaving old bars drawn.
        if(itemKbarList == null) {
            mTrendView.clearDraw();
            mKLineView.clearDraw();
            return;
        }

        try {
            // The title order below fixes the column order that every row built in the loop must
            // follow.
            itemData = new ItemOwlData();
            itemData.addTitle("日期");
            itemData.addTitle("股票代號");
            itemData.addTitle("開盤價");
            itemData.addTitle("最高價");
            itemData.addTitle("最低價");
            itemData.addTitle("收盤價");
            itemData.addTitle("成交量");

            ArrayList<ArrayList<String>> arrayItemData = new ArrayList<>();
            for (int i = 0; i < itemKbarList.size(); i++) {

                // The pattern is escaped because a bare ^ is a regex anchor. A string with fewer
                // than six fields throws, the catch skips the rest, and neither chart receives the
                // table.
                String[] arrKbar = itemKbarList.get(i).kbar.split("\\^");
                ArrayList<String> arrayItem = new ArrayList<>();
                arrayItem.add(arrKbar[0]);
                arrayItem.add(itemKbarList.get(i).symbol);

                // Prices arrive scaled by 100: a field of "5230" becomes 52.3f and is stored as
                // the string "52.3".
                arrayItem.add(String.valueOf(Float.valueOf(arrKbar[1]) / 100f));
                arrayItem.add(String.valueOf(Float.valueOf(arrKbar[2]) / 100f));
                arrayItem.add(String.valueOf(Float.valueOf(arrKbar[3]) / 100f));
                arrayItem.add(String.valueOf(Float.valueOf(arrKbar[4]) / 100f));

                arrayItem.add(arrKbar[5]);
                arrayItemData.add(arrayItem);
            }

            itemData.setData(arrayItemData);

            mTrendView.setItemOwlData(itemData);
            mKLineView.setItemOwlData(itemData);
        } catch (Exception e) {
        }
    }

    public void setPriceKbar(ItemPriceKbar itemKbar) {

        try {
            // Same field layout and /100 scaling as each row in setPriceKbarList; a short or
            // non-numeric string ends the call before either chart is touched.
            String[] arrKbar = itemKbar.kbar.split("\\^");
            arrayItem = new ArrayList<>();
            arrayItem.add(arrKbar[0]);
            arrayItem.add(itemKbar.symbol);

            arrayItem.add(String.valueOf(Float.valueOf(arrKbar[1])/100f));
            arrayItem.add(String.valueOf(Float.valueOf(arrKbar[2])/100f));
            arrayItem.add(String.valueOf(Float.valueOf(arrKbar[3])/100f));
            arrayItem.add(String.valueOf(Float.valueOf(arrKbar[4])/100f));

            arrayItem.add(arrKbar[5]);

            mTrendView.setItemData(arrayItem);
            mKLineView.setItemData(arrayItem);
        } catch (Exception e) {
        }
    }

    public void setPriceMatch(ItemPriceMatch itemPriceMatch) {
        // Kept so that later quotes in setPriceContent can insert their match into this same list.
        itemPM = itemPriceMatch;
        mTransactionView.setItemData(itemPM);
    }


    /** start 設定資料 **/
    private void setPriceData() {
        try {
            // AppUtil.setCheckData runs on the quote before any of its fields are read for
            // display.
            AppUtil.setCheckData(itemPC);

            name.setText(itemPC.name);
            price.setText(itemPC.price);
            // Restores the arrow in case an earlier zero-volume quote hid it further down this
            // method.
            arrow.setVisibility(View.VISIBLE);

            // " -- " is tested first, so the short-circuit keeps Float.valueOf from parsing the
            // placeholder. Either the placeholder or a zero rate draws the neutral white state
            // with no arrow image.
            if(" -- ".equals(itemPC.rate) || Float.valueOf(itemPC.rate) == 0) {
                price.setTextColor(Color.WHITE);
                range.setTextColor(Color.WHITE);

                // View.setBackground exists only from API 16; older devices use
                // setBackgroundDrawable.
                if(Build.VERSION.SDK_INT >= 16) {
                    arrow.setBackground(null);
                } else {
                    arrow.setBackgroundDrawable(null);
                }

                String str = mContext.getString(R.string.stock_spread);
                if(" -- ".equals(itemPC.rate)) {
                    range.setText(String.format(str, itemPC.spread, " -- %"));
                } else {
                    range.setText(String.format(str, itemPC.spread, "0.00%"));
                }
            } else {
                // A rate containing '-' draws the green dropping style; any other nonzero rate
                // draws the red rising style. The format string receives the spread and the rate
                // with '%' appended.
                if(itemPC.rate.contains("-")) {
                    price.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
                    range.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
                    arrow.setBackgroundResource(R.mipmap.icon_dropping);

                    String str = mContext.getString(R.string.stock_spread);
                    range.setText(String.format(str, itemPC.spread, itemPC.rate + "%"));
                } else {
                    price.setTextColor(ContextCompat.getColor(mContext, R.color.red3));
                    range.setTextColor(ContextCompat.getColor(mContext, R.color.red3));
                    arrow.setBackgroundResource(R.mipmap.icon_rising);

                    String str = mContext.getString(R.string.stock_spread);
                    range.setText(String.format(str, itemPC.spread, itemPC.rate + "%"));
                }
            }

            // Highlighting needs both limits, and a 0 in either clears the background. With
            // bullBearSell 100 and bullBearBuy 90, a price of 100 gets the sell background, 90
            // gets the buy background and 95 stays transparent. The white text set here replaces
            // the color chosen above.
            if( (itemPC.bullBearSell == 0) || (itemPC.bullBearBuy == 0) ) {
                price.setBackgroundColor(Color.TRANSPARENT);
            } else {
                if( Float.valueOf(itemPC.price) >= itemPC.bullBearSell) {
                    price.setTextColor(Color.WHITE);
                    price.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bull_bear_sell));
                } else if( Float.valueOf(itemPC.price) <= itemPC.bullBearBuy ) {
                    price.setTextColor(Color.WHITE);
                    price.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bull_bear_buy));
                } else
                    price.setBackgroundColor(Color.TRANSPARENT);
            }

            // Runs after the coloring, so a quote with zero total amount replaces everything set
            // above with placeholders and white text.
            if(Integer.valueOf(itemPC.totalAmount) == 0) {
                arrow.setVisibility(View.INVISIBLE);

                price.setText(" -- ");
                price.setTextColor(Color.WHITE);
                price.setBackgroundColor(Color.TRANSPARENT);

                String str = mContext.getString(R.string.stock_spread);
                range.setText(String.format(str, " -- ", " -- %"));
                range.setTextColor(Color.WHITE);
            }

            // Any exception above skips these calls, leaving every chart on its previous reference
            // price.
            mTransactionView.setReference(itemPC.reference);
            mFifthOderView.setPriceStock(Float.valueOf(itemPC.reference));
            mTrendView.setOpenPrice(Float.valueOf(itemPC.reference), itemPC.bullBearSell, itemPC.bullBearBuy, false);
            mKLineView.setOpenPrice(Float.valueOf(itemPC.reference), itemPC.bullBearSell, itemPC.bullBearBuy, false);
            mPercentView.setOpenPrice(Float.valueOf(itemPC.reference), itemPC.bullBearSell, itemPC.bullBearBuy, false);
        } catch (Exception e) {
        }
    }
    /** end 設定資料 **/
}
