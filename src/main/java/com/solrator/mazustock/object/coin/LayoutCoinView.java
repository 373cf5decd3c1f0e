/*
 * Builds the coin screen's view tree in code on the CoinView held by InitCoinView.ClassVariable
 * and stores the widgets it creates on that object. setView makes the view vertical with a red
 * background. It then adds a white header row with a coin icon, the balance text and a lottery
 * button, followed by a scroll view holding an empty vertical item container. setAdapterView
 * separately builds one list row from an XML layout and fills the supplied ViewHolder. Sizes use
 * either RateX from mPrefs times design units, or dp converted by Utils.convertDpToPixel.
 */
package com.solrator.mazustock.object.coin;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.utils.AppUtil;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutCoinView {

    /**
     * The header must be added before the item area, because the vertical LinearLayout stacks
     * children in insertion order.
     */
    void setView(final InitCoinView.ClassVariable variable) {

        variable.mCoinView.setOrientation(LinearLayout.VERTICAL);
        variable.mCoinView.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.red2));

        // 金幣區塊
        this.setCoinLayout(variable);

        // 清單區塊
        this.setItemLayout(variable);
    }

    private void setItemLayout(final InitCoinView.ClassVariable variable) {

        ScrollView scrollView = new ScrollView(variable.mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The scroll view fills all the height left below the header.
        variable.mCoinView.addView(scrollView,lp);

        variable.itemLayout = new LinearLayout(variable.mContext);
        // lp is the same object already attached to scrollView, so these 12 dp top and bottom
        // margins apply to the scroll view, not to itemLayout. They take effect on the next layout
        // pass.
        lp.setMargins(0,Utils.convertDpToPixel(12, variable.mContext),0,Utils.convertDpToPixel(12, variable.mContext));
        // itemLayout is added without params, so the scroll view's default layout params apply to
        // it.
        scrollView.addView(variable.itemLayout);
        variable.itemLayout.setOrientation(LinearLayout.VERTICAL);
    }

    private void setListView(final InitCoinView.ClassVariable variable) {
        // 清單
        variable.mListView = new ListView(variable.mContext);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, Utils.convertDpToPixel(12, variable.mContext), 0, Utils.convertDpToPixel(12, variable.mContext));
        variable.mCoinView.addView(variable.mListView, lp);

        // 透明且無高度的分隔線
        variable.mListView.setDivider(new ColorDrawable(ContextCompat.getColor(variable.mContext, android.R.color.transparent)));
        // The divider drawable is transparent, and its height is 0 multiplied by RateX, which is
        // zero for any stored rate.
        variable.mListView.setDividerHeight((int) (0 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
    }

    private void setCoinLayout(final InitCoinView.ClassVariable variable) {

        // A RelativeLayout, so the balance text can be pinned between the icon and the lottery
        // button by id.
        RelativeLayout layout = new RelativeLayout(variable.mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        variable.mCoinView.addView(layout, layoutParams);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(Utils.convertDpToPixel(15, variable.mContext), Utils.convertDpToPixel(5, variable.mContext), Utils.convertDpToPixel(15, variable.mContext), Utils.convertDpToPixel(5, variable.mContext));

        View coinView = new View(variable.mContext);
        // Square icon of 90 design units, for example 81 pixels at RateX 0.9, vertically centred
        // at the left edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (90 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (90 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(coinView, params);
        coinView.setId(R.id.member_icon_id);
        coinView.setBackgroundResource(R.mipmap.icon_coin);

        // Added before the balance text, but RelativeLayout resolves the id rules below regardless
        // of child order.
        layout.addView(this.getLotteryButton(variable));

        // 金幣數量
        variable.coin = new TextView(variable.mContext);
        RelativeLayout.LayoutParams coinLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        coinLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.member_icon_id);
        // The balance text has MATCH_PARENT width, bounded by RIGHT_OF the icon and LEFT_OF the
        // lottery button. It fills the gap between them and, with right gravity, ends beside the
        // button.
        coinLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.member_lottery_id);
        coinLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(variable.coin, coinLayoutParams);
        variable.coin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        variable.coin.setTextColor(Color.BLACK);
        variable.coin.setGravity(Gravity.RIGHT);
        variable.coin.setPadding(Utils.convertDpToPixel(20, variable.mContext), 0, Utils.convertDpToPixel(20, variable.mContext), 0);
    }

    private View getLotteryButton(final InitCoinView.ClassVariable variable) {

        variable.lottery = new LinearLayout(variable.mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        variable.lottery.setPadding(Utils.convertDpToPixel(15, variable.mContext), Utils.convertDpToPixel(5, variable.mContext), Utils.convertDpToPixel(5, variable.mContext), Utils.convertDpToPixel(5, variable.mContext));
        // Starts INVISIBLE rather than GONE, so even when hidden it keeps its space and the
        // balance text keeps the same right edge.
        variable.lottery.setVisibility(View.INVISIBLE);
        variable.lottery.setLayoutParams(lp);
        variable.lottery.setId(R.id.member_lottery_id);
        variable.lottery.setGravity(Gravity.CENTER_VERTICAL);
        variable.lottery.setOrientation(LinearLayout.HORIZONTAL);
        variable.lottery.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.yellow3));

        // Shown only when AppUtil.isCheckFunction returns true for the code "10"; otherwise it
        // stays invisible but is still laid out.
        if(AppUtil.isCheckFunction("10"))
            variable.lottery.setVisibility(View.VISIBLE);

        TextView text = new TextView(variable.mContext);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        variable.lottery.addView(text, lp1);
        text.setTextColor(Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        text.setText(R.string.member_lottery);

        View next = new View(variable.mContext);
        // Arrow icon 50 design units square, placed 10 dp to the right of the label.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) (50 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (50 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
        lp2.setMargins(Utils.convertDpToPixel(10, variable.mContext), 0, 0, 0);
        variable.lottery.addView(next, lp2);
        next.setBackgroundResource(R.mipmap.btn_nextpage_b);

        // The returned view already carries its layout params and id, so the caller adds it
        // without params.
        return variable.lottery;
    }

    /**
     * Builds one row: a 70 dp high RelativeLayout wrapping the inflated adapter_coin_item layout.
     * It also fills viewHolder's icon and title with views from that layout.
     */
    View setAdapterView(final InitCoinView.ClassVariable variable, InitCoinView.AdapterListView.ViewHolder viewHolder) {

        RelativeLayout relativeLayout = new RelativeLayout(variable.mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(70, variable.mContext));
        relativeLayout.setLayoutParams(lp);

        // Inflated with a null root, so layout attributes on the XML root are not applied; it
        // takes RelativeLayout defaults when added.
        View view = View.inflate(variable.mContext, R.layout.adapter_coin_item, null);
        relativeLayout.addView(view);

        viewHolder.icon = view.findViewById(R.id.adapter_coin_icon);
        viewHolder.title = view.findViewById(R.id.adapter_coin_title);

        // Overrides the icon size from the XML to 30 dp square. The params object is changed in
        // place, which takes effect when the row is first laid out.
        viewHolder.icon.getLayoutParams().width = Utils.convertDpToPixel(30, variable.mContext);
        viewHolder.icon.getLayoutParams().height = Utils.convertDpToPixel(30, variable.mContext);

        // Returns the wrapper, not the inflated view; the holder's fields point at views inside
        // it.
        return relativeLayout;
    }
}
