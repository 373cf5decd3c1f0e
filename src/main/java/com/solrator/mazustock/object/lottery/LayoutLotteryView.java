/*
 * Builds the lottery screen's views and sizes them from the stored RateX and PixelX preferences.
 * setView adds a full-size RelativeLayout holding a ListView to the LotteryView and stores the
 * ListView in the shared ClassVariable. setAdapterView inflates one list row, fills the given
 * ViewHolder with its child views and resizes them. Every size multiplies RateX by a fixed base,
 * and a missing preference reads as 0.
 */
package com.solrator.mazustock.object.lottery;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutLotteryView {
    void setView(InitLotteryView.ClassVariable variable) {
        setListView(variable);
    }

    private void setListView(InitLotteryView.ClassVariable variable) {
        RelativeLayout parent_rl = new RelativeLayout(variable.mContext);
        // LinearLayout params are used because the parent LotteryView is a LinearLayout.
        LinearLayout.LayoutParams parent_llLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        variable.mLotteryView.addView(parent_rl, parent_llLP);

        variable.mListView = new ListView(variable.mContext);
        RelativeLayout.LayoutParams listViewLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        parent_rl.addView(variable.mListView, listViewLP);
        // A transparent drawable hides the lines between rows.
        variable.mListView.setDivider(new ColorDrawable(ContextCompat.getColor(variable.mContext, android.R.color.transparent)));
    }

    View setAdapterView(InitLotteryView.ClassVariable variable , InitLotteryView.AdapterListView.ViewHolder vh) {
        View v = View.inflate(variable.mContext, R.layout.adapter_lottery_item, null);
        // Left, right and bottom padding come from RateX times 25, truncated, then passed to
        // Utils.convertDpToPixel; top padding is 0. With RateX 0.5 the value passed is 12.
        v.setPadding(Utils.convertDpToPixel((int)(variable.mPrefs.getFloat(SetResolution.RateX, 0) * 25), variable.mContext), 0, Utils.convertDpToPixel((int)(variable.mPrefs.getFloat(SetResolution.RateX, 0) * 25), variable.mContext), Utils.convertDpToPixel((int)(variable.mPrefs.getFloat(SetResolution.RateX, 0) * 25), variable.mContext));

        vh.img_item = (SimpleDraweeView) v.findViewById(R.id.img_item);
        vh.img_gold = (ImageView) v.findViewById(R.id.img_gold);
        vh.txt_dateRange = (TextView) v.findViewById(R.id.txt_dateRange);
        vh.txt_itemName = (AutoResizeTextView) v.findViewById(R.id.txt_itemName);
        vh.txt_manSum = (AutoResizeTextView) v.findViewById(R.id.txt_manSum);
        vh.txt_startDate = (AutoResizeTextView) v.findViewById(R.id.txt_startDate);
        vh.txt_count = (TextView) v.findViewById(R.id.txt_count);
        vh.txt_goldInfo = (TextView) v.findViewById(R.id.txt_goldInfo);
        vh.lotteryMsgView = (LinearLayout) v.findViewById(R.id.lotteryMsgView);
        vh.lottery_coin_info = (LinearLayout) v.findViewById(R.id.lottery_coin_info);

        // Heights are RateX times 230 split into thirds or quarters, then truncated: RateX 0.5
        // gives 38 px for the name and 28 px for the other two.
        vh.txt_itemName.getLayoutParams().height = (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 230 / 3);
        vh.txt_manSum.getLayoutParams().height = (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 230 / 4);
        vh.txt_startDate.getLayoutParams().height = (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 230 / 4);

        // These parameter types must match each view's parent in adapter_lottery_item:
        // LinearLayout for the two images and RelativeLayout for lotteryMsgView.
        LinearLayout.LayoutParams img_item_LP = new LinearLayout.LayoutParams(
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 200),
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 200)
        );
        img_item_LP.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams img_gold_LP = new LinearLayout.LayoutParams(
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 70),
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 70)
        );

        RelativeLayout.LayoutParams lotteryMsgLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // The bottom margin is half of the coin icon's side plus 10: RateX 0.5 gives 45, and
        // integer division leaves 22.
        int height = (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 70 + 10);
        lotteryMsgLP.setMargins(0, 0, 0, height/2);

        vh.img_item.setLayoutParams(img_item_LP);
        vh.img_gold.setLayoutParams(img_gold_LP);
        vh.lotteryMsgView.setLayoutParams(lotteryMsgLP);

        // Half of the screen width left after removing RateX times 50: PixelX 1080 and RateX 0.5
        // give (1080 - 25) / 2, truncated to 527.
        vh.lottery_coin_info.getLayoutParams().width = (int)(
                (variable.mPrefs.getFloat(SetResolution.PixelX,0) - variable.mPrefs.getFloat(SetResolution.RateX,0) * 50)/2
        );

        return v;
    }


}
