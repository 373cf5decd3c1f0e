/*
 * Builds the view tree for the coin screen. setView styles the HisteryView and adds, in order, a
 * title, a horizontal coin row with an icon and variable.coin, and a ListView stored in
 * variable.mListView. setAdapterView inflates one list row and fills a ViewHolder. Icon and row
 * sizes scale by the RateX float read from the shared prefs, while margins and dividers convert dp
 * to pixels. The views stored in the ClassVariable are the ones that InitHisteryView's listeners
 * later update.
 */
package com.solrator.mazustock.object.coin.histery;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutHisteryView {

    /**
     * The order of the addView calls sets the vertical order: title, then coin row, then list.
     */
    void setView(InitHisteryView.ClassVariable variable) {
        variable.mHisteryView.setOrientation(LinearLayout.VERTICAL);
        variable.mHisteryView.setGravity(Gravity.CENTER_HORIZONTAL);
        variable.mHisteryView.setBackgroundColor(Color.WHITE);

        //Histery title
        TextView mHeighLight = new TextView(variable.mContext);
        LinearLayout.LayoutParams Param1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 30dp top margin separates the title from the top of the view; each later block uses
        // 10dp.
        Param1.setMargins(0, Utils.convertDpToPixel(30, variable.mContext), 0, 0);
        variable.mHisteryView.addView(mHeighLight, Param1);
        mHeighLight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mHeighLight.setText(variable.mContext.getString(R.string.histery_text));
        mHeighLight.setTextColor(ContextCompat.getColor(variable.mContext, R.color.gray3));


        //CoinLayout
        setCoinLayout(variable);


        //Histery ListView
        setListView(variable);


    }

    /**
     * The list is added last with MATCH_PARENT, so it takes the height left below the title and
     * the coin row, with a gray divider 1dp high between rows.
     */
    private void setListView(InitHisteryView.ClassVariable variable) {
        variable.mListView = new ListView(variable.mContext);
        LinearLayout.LayoutParams Param2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        Param2.setMargins(0, Utils.convertDpToPixel(10, variable.mContext), 0, 0);
        variable.mHisteryView.addView(variable.mListView, Param2);
        variable.mListView.setDivider(new ColorDrawable(ContextCompat.getColor(variable.mContext, R.color.gray)));
        variable.mListView.setDividerHeight(Utils.convertDpToPixel(1, variable.mContext));
    }

    /**
     * The coin row wraps its content and is centred horizontally by the parent's gravity; it lays
     * out the icon and then the balance text from left to right.
     */
    private void setCoinLayout(InitHisteryView.ClassVariable variable) {
        LinearLayout mCoinLayout = new LinearLayout(variable.mContext);
        LinearLayout.LayoutParams Param0 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        Param0.setMargins(0, Utils.convertDpToPixel(10, variable.mContext), 0, 0);
        variable.mHisteryView.addView(mCoinLayout, Param0);
        mCoinLayout.setOrientation(LinearLayout.HORIZONTAL);


        View mIconCoin = new View(variable.mContext);
        // The icon is a square with side 90 times RateX; for example, a RateX of 1.5 gives 135
        // pixels.
        RelativeLayout.LayoutParams Param1 = new RelativeLayout.LayoutParams(
                (int) (90 * variable.mPrefs.getFloat(SetResolution.RateX, 0F)),
                (int) (90 * variable.mPrefs.getFloat(SetResolution.RateX, 0F)));
        Param1.setMargins(0, 0, Utils.convertDpToPixel(10, variable.mContext), 0);
        Param1.addRule(RelativeLayout.CENTER_VERTICAL);
        mCoinLayout.addView(mIconCoin, Param1);
        mIconCoin.setBackgroundResource(R.mipmap.icon_coin);

        // The balance text is empty until coinListener sets it from the coin reply.
        variable.coin = new TextView(variable.mContext);
        LinearLayout.LayoutParams Param2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mCoinLayout.addView(variable.coin, Param2);
        variable.coin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        variable.coin.setTextColor(Color.BLACK);
    }

    /**
     * Inflates adapter_coin_histery and binds its time and content views into the holder. Row
     * height is 160 times RateX and time width is 250 times RateX, so a RateX of 2 gives a row 320
     * pixels high with a time column 500 pixels wide.
     */
    View setAdapterView(InitHisteryView.ClassVariable variable,
                        InitHisteryView.AdapterListView.ViewHolder holder) {
        View view = View.inflate(variable.mContext, R.layout.adapter_coin_histery, null);
        RelativeLayout mItem = (RelativeLayout) view.findViewById(R.id.adapter_histery_layout);
        holder.time = (AutoResizeTextView) view.findViewById(R.id.adapter_histery_time);
        holder.content = (AutoResizeTextView) view.findViewById(R.id.adapter_histery_content);

        mItem.getLayoutParams().height = (int) (160 * variable.mPrefs.getFloat(SetResolution.RateX, 0F));
        holder.time.getLayoutParams().width = (int) (250 * variable.mPrefs.getFloat(SetResolution.RateX, 0F));

        holder.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        holder.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        return view;

    }


}
