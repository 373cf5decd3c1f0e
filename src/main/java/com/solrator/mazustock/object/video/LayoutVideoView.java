/*
 * Builds the whole video screen in code inside the vertical VideoView container. Each view it
 * creates is stored in the shared InitVideoView.ClassVariable, so InitVideoView can attach
 * behaviour to it afterwards. setView stacks three parts from top to bottom: the HotView pager,
 * the TagView, and a RelativeLayout. That RelativeLayout layers the ListView, a floating search
 * button and a hidden search bar. Sizes given in dp go through Utils.convertDpToPixel, while the
 * other sizes multiply design values by the RateX float stored in the resolution
 * SharedPreferences; setAdapterView separately builds one list row for the adapter.
 */
package com.solrator.mazustock.object.video;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.video.hot.HotView;
import com.solrator.mazustock.object.video.tag.TagView;
import com.solrator.mazustock.utils.AppUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutVideoView {
    /**
     * Each addView appends to the vertical container, so the order of the three helper calls below
     * is the on-screen order from top to bottom.
     */
    void setView(InitVideoView.ClassVariable mVariable) {
        mVariable.mVideoView.setBackgroundResource(R.mipmap.bg2);// 最底層背景
        mVariable.mVideoView.setOrientation(LinearLayout.VERTICAL);
        setImageView(mVariable);
        setTagView(mVariable);
        setListView(mVariable);
    }

    private void setTagView(InitVideoView.ClassVariable mVariable) {
        mVariable.mTagView = new TagView(mVariable.mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mVariable.mVideoView.addView(mVariable.mTagView, lp);
    }

    private void setListView(InitVideoView.ClassVariable mVariable) {
        RelativeLayout mRelativeLayout = new RelativeLayout(mVariable.mContext);
        // This frame is added last with MATCH_PARENT height, so the vertical LinearLayout gives it
        // whatever height the pager and tags leave.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVariable.mVideoView.addView(mRelativeLayout, lp);

        // The list goes into the frame before the search button and bar, so those later children
        // are drawn on top of it.
        mVariable.mListView = new ListView(mVariable.mContext);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRelativeLayout.addView(mVariable.mListView, rlp);
        // Rows are split by a 1dp gray2 divider, and the white list background covers the bg2
        // image set on the container.
        mVariable.mListView.setDivider(new ColorDrawable(ContextCompat.getColor(mVariable.mContext, R.color.gray2)));
        mVariable.mListView.setDividerHeight(Utils.convertDpToPixel(1f, mVariable.mContext));
        mVariable.mListView.setBackgroundColor(Color.WHITE);

        mVariable.search = new View(mVariable.mContext);
        // The search button is a square 180 times RateX pixels on each side, e.g. 270 by 270 at
        // RateX 1.5; if RateX was never saved, getFloat returns 0 and the button has zero size.
        RelativeLayout.LayoutParams srlp = new RelativeLayout.LayoutParams(
                (int) (180 * mVariable.mPrefs.getFloat(SetResolution.RateX, 0F)),
                (int) (180 * mVariable.mPrefs.getFloat(SetResolution.RateX, 0F))
        );
        // It is centered horizontally and lifted 90 times RateX pixels (135 at RateX 1.5) above
        // the frame's bottom, floating over the list.
        srlp.setMargins(0, 0, 0, (int) (90 * mVariable.mPrefs.getFloat(SetResolution.RateX, 0F)));
        srlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        srlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRelativeLayout.addView(mVariable.search, srlp);
        mVariable.search.setBackgroundResource(R.mipmap.btn_search);

        // The search bar is added after the button, so when it is shown it covers the same bottom
        // strip above both the list and the button.
        setSearchLayout(mVariable, mRelativeLayout);
    }

    /**
     * Builds the bottom search bar: a 1dp gray4 line over a gray2 row holding a back button, a
     * text field and a send button; it starts GONE and nothing here makes it visible.
     */
    private void setSearchLayout(InitVideoView.ClassVariable mVariable, RelativeLayout mRelativeLayout) {
        mVariable.layoutEdit = new LinearLayout(mVariable.mContext);
        // The bar has a fixed 61dp height pinned to the bottom of the frame; the 1dp line leaves
        // 60dp for the row.
        RelativeLayout.LayoutParams srlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(61f, mVariable.mContext));
        srlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRelativeLayout.addView(mVariable.layoutEdit, srlp);
        mVariable.layoutEdit.setOrientation(LinearLayout.VERTICAL);
        mVariable.layoutEdit.setVisibility(View.GONE);
        // 第一條線
        View line1 = new View(mVariable.mContext);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(1f, mVariable.mContext));
        mVariable.layoutEdit.addView(line1, llp);
        line1.setBackgroundColor(ContextCompat.getColor(mVariable.mContext, R.color.gray4));

        LinearLayout mLinearLayout = new LinearLayout(mVariable.mContext);
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVariable.layoutEdit.addView(mLinearLayout, llp);
        // With baseline alignment off, the text field's baseline does not move the buttons;
        // gravity BOTTOM lines every child up on the bottom padding edge instead.
        mLinearLayout.setBaselineAligned(false);
        // The row gets the resource id live_sand_layout, so findViewById can reach it.
        mLinearLayout.setId(R.id.live_sand_layout);
        mLinearLayout.setBackgroundColor(ContextCompat.getColor(mVariable.mContext, R.color.gray2));
        mLinearLayout.setGravity(Gravity.BOTTOM);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Padding is 10dp on the sides and 5dp top and bottom, which leaves 50dp of the 60dp row
        // for the 40dp buttons and the text field.
        mLinearLayout.setPadding(
                Utils.convertDpToPixel(10f, mVariable.mContext),
                Utils.convertDpToPixel(5f, mVariable.mContext),
                Utils.convertDpToPixel(10f, mVariable.mContext),
                Utils.convertDpToPixel(5f, mVariable.mContext));

        mVariable.back = new Button(mVariable.mContext);
        // The back button is a fixed 40dp square held to the bottom of the row.
        llp = new LinearLayout.LayoutParams(Utils.convertDpToPixel(40f, mVariable.mContext), Utils.convertDpToPixel(40f, mVariable.mContext));
        llp.gravity = Gravity.BOTTOM;
        mLinearLayout.addView(mVariable.back, llp);
        mVariable.back.setBackgroundResource(R.mipmap.ico_video_arrow);

        mVariable.sandEdit = new EditText(mVariable.mContext);
        // A width of 0 with weight 1 gives the text field all the width left after the two 40dp
        // buttons and the padding.
        llp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.weight = 1f;
        mLinearLayout.addView(mVariable.sandEdit, llp);
        mVariable.sandEdit.setMaxLines(4);
        mVariable.sandEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mVariable.sandEdit.setTextColor(Color.BLACK);
        mVariable.sandEdit.setHint(R.string.video_search_hint);
        // Typed text passes through these filters in array order: LengthFilter caps it at 20
        // characters, then the two AppUtil filters apply.
        mVariable.sandEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20),
                AppUtil.typeFilter,
                AppUtil.specialCharFilter
        });

        // The send button is the same 40dp bottom-aligned square as back, placed right of the text
        // field.
        mVariable.sand = new Button(mVariable.mContext);
        llp = new LinearLayout.LayoutParams(Utils.convertDpToPixel(40f, mVariable.mContext), Utils.convertDpToPixel(40f, mVariable.mContext));
        llp.gravity = Gravity.BOTTOM;
        mLinearLayout.addView(mVariable.sand, llp);
        mVariable.sand.setBackgroundResource(R.mipmap.btn_send);
    }

    /**
     * Puts the HotView at the top, full width and 540 times RateX pixels high (810 at RateX 1.5);
     * the LinearLayout parent converts these RelativeLayout params into its own, keeping the width
     * and height.
     */
    private void setImageView(InitVideoView.ClassVariable mVariable) {
        mVariable.mHotView = new HotView(mVariable.mContext);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (540 * mVariable.mPrefs.getFloat(SetResolution.RateX, 0F)));
        mVariable.mVideoView.addView(mVariable.mHotView, rlp);
    }

    /**
     * Inflates one adapter_video_item row with no parent, stores its child views in the given
     * ViewHolder, and returns the row unattached.
     */
    View setAdapterView(InitVideoView.ClassVariable mVariable, InitVideoView.AdapterListView.ViewHolder viewHolder) {
        View mView = View.inflate(mVariable.mContext, R.layout.adapter_video_item, null);
        viewHolder.image = (SimpleDraweeView) mView.findViewById(R.id.adapter_vidoe_image);
        viewHolder.name = (TextView) mView.findViewById(R.id.adapter_vidoe_name);
        viewHolder.date = (TextView) mView.findViewById(R.id.adapter_vidoe_date);
        viewHolder.countL = (LinearLayout) mView.findViewById(R.id.adapter_vidoe_count_layout);
        viewHolder.count = (TextView) mView.findViewById(R.id.adapter_vidoe_count);
        viewHolder.heart = mView.findViewById(R.id.adapter_vidoe_heart);
        viewHolder.share = mView.findViewById(R.id.adapter_vidoe_share);
        // The layout file's thumbnail size is overridden with 300 by 192 times RateX, e.g. 450 by
        // 288 pixels at RateX 1.5.
        viewHolder.image.getLayoutParams().width = (int) (300 * mVariable.mPrefs.getFloat(SetResolution.RateX, 0F));
        viewHolder.image.getLayoutParams().height = (int) (192 * mVariable.mPrefs.getFloat(SetResolution.RateX, 0F));
        // A single shareListener instance from ClassVariable is attached to every row's share
        // view.
        viewHolder.share.setOnClickListener(mVariable.shareListener);
        return mView;
    }
}
