/*
 * Builds the live screen's whole view tree in code inside mVariable.mLiveView and stores each view
 * that other code needs into fields of the shared ClassVariable. setView is the entry point: it
 * stacks a player area of fixed height at the top, a gift panel pinned to the bottom, and a
 * message area under the player. RelativeLayout siblings find one another only through the R.id
 * values set here, so each rule like ABOVE R.id.live_live2 depends on the matching setId call. The
 * adapter helpers inflate and size list and grid cells. Sizes scale by the stored
 * SetResolution.RateX preference, which reads as 0 when unset, so every view sized by it collapses
 * to zero.
 */
package com.solrator.mazustock.object.live;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.empty.EmptyView;
import com.solrator.mazustock.object.live.InitLiveView.AdapterGiftGridView;
import com.solrator.mazustock.object.live.InitLiveView.AdapterListView;
import com.solrator.mazustock.object.live.InitLiveView.ClassVariable;
import com.solrator.mazustock.object.player.exo.ExoPlayerView;
import com.solrator.mazustock.utils.ImageUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.youtube.player.YouTubePlayerView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutLiveView {

    /**
     * Builds the three regions in a fixed order. The top layout gets its id before the message
     * area, which is positioned BELOW that id. Each method also fills fields of mVariable that
     * later code reads, so this must run before any of those fields are used.
     */
    void setView(ClassVariable mVariable) {
        mVariable.mLiveView.setBackgroundResource(R.mipmap.bg2);

        setTopLayout(mVariable);
        setGiftLayout(mVariable);
        setMsgLayout(mVariable);
    }

    //----------------------------- LAYOUT --------------------------
    private void setMsgLayout(ClassVariable mVariable) {
        // Fills all the space under the top layout. Its children are the input bar at the bottom,
        // a divider above it, and the empty view and message list, which both take the space above
        // that divider.
        mVariable.layoutMsg = new RelativeLayout(mVariable.mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.live_top_layout);
        mVariable.mLiveView.addView(mVariable.layoutMsg, params);

        // Must run before the divider and list are added: layoutMsg has to exist, and
        // live_sand_layout is the id the divider anchors to.
        setSandLayout(mVariable);

        mVariable.layoutMsg.addView(setLineView2(mVariable));  //live2

        // Added before layoutList, so when the list is made visible it draws over this white
        // placeholder, which occupies the same space.
        mVariable.mEmptyView = new EmptyView(mVariable.mContext);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.live_live2);
        mVariable.layoutMsg.addView(mVariable.mEmptyView, params);
        mVariable.mEmptyView.setBackgroundColor(Color.WHITE);

        setListView(mVariable);
    }

    private void setTopLayout(ClassVariable mVariable) {
        mVariable.layoutTop = new LinearLayout(mVariable.mContext);
        // The height scales from 540 units. For example, RateX 1.5 gives (int) (540 * 1.5) = 810
        // px, and RateX 0 gives a height of 0.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (540 * mVariable.mPrefs.getFloat(
                SetResolution.RateX, 0)));
        mVariable.mLiveView.addView(mVariable.layoutTop, params);
        mVariable.layoutTop.setId(R.id.live_top_layout);
        mVariable.layoutTop.setOrientation(LinearLayout.VERTICAL);
        // The player area must be added first. The 1 dp line that follows then ends up at the
        // bottom of this vertical LinearLayout.
        setImageView(mVariable);

        mVariable.layoutTop.addView(setLineView(mVariable));
    }//end setTopLayout()

    /**
     * Returns a 1 dp gray divider with id live_live3. It is added as the first child of the
     * vertical giftLayout, so it sits at the panel's top edge.
     */
    private View setLineView3(ClassVariable mVariable) {
        View v = new View(mVariable.mContext);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(1, mVariable.mContext));
        param.addRule(RelativeLayout.ABOVE, R.id.live_gift_layout);
        v.setLayoutParams(param);
        v.setBackgroundColor(ContextCompat.getColor(mVariable.mContext, R.color.gray2));
        v.setId(R.id.live_live3);

        return v;
    }

    /**
     * Returns a 1 dp gray divider with id live_live4, placed directly above the horizontal
     * category strip. The gift grid in turn anchors ABOVE this id.
     */
    private View setLineView4(ClassVariable mVariable) {
        View v = new View(mVariable.mContext);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(1, mVariable.mContext));
        param.addRule(RelativeLayout.ABOVE, R.id.live_gift_category_scroll);
        v.setLayoutParams(param);
        v.setBackgroundColor(ContextCompat.getColor(mVariable.mContext, R.color.gray2));
        v.setId(R.id.live_live4);

        return v;
    }

    private void setGiftLayout(ClassVariable mVariable) {
        mVariable.giftLayout = new LinearLayout(mVariable.mContext);
        // The height starts at 0, so the panel takes no room until other code changes its layout
        // params. The Boolean tag false is set here for that code to read.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mVariable.mLiveView.addView(mVariable.giftLayout, params);
        mVariable.giftLayout.setId(R.id.live_gift_layout);
        mVariable.giftLayout.setBackgroundColor(Color.WHITE);
        mVariable.giftLayout.setOrientation(LinearLayout.VERTICAL);
        mVariable.giftLayout.setTag(false);

        mVariable.giftLayout.addView(setLineView3(mVariable));

        // Inside this RelativeLayout the order from bottom to top is the category strip, the
        // divider and the gift grid, each anchored to the id of the one below it.
        RelativeLayout tempMain = new RelativeLayout(mVariable.mContext);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVariable.giftLayout.addView(tempMain, param);

        HorizontalScrollView scrollView = new HorizontalScrollView(mVariable.mContext);
        RelativeLayout.LayoutParams paramScroll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramScroll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tempMain.addView(scrollView, paramScroll);
        scrollView.setId(R.id.live_gift_category_scroll);

        mVariable.categoryLayout = new LinearLayout(mVariable.mContext);
        // Category items are added to this horizontal row later, typically built by
        // getCategoryItem. The scroll view lets the row grow wider than the screen.
        scrollView.addView(mVariable.categoryLayout);
        mVariable.categoryLayout.setPadding(Utils.convertDpToPixel(10, mVariable.mContext), Utils.convertDpToPixel(10, mVariable.mContext),
                Utils.convertDpToPixel(10, mVariable.mContext), Utils.convertDpToPixel(10, mVariable.mContext));
        mVariable.categoryLayout.setOrientation(LinearLayout.HORIZONTAL);

        tempMain.addView(setLineView4(mVariable));

        mVariable.mGridView = new GridView(mVariable.mContext);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.ABOVE, R.id.live_live4);
        tempMain.addView(mVariable.mGridView, params1);
        // The grid always has four columns. Each cell's size comes from setAdapterGift.
        mVariable.mGridView.setNumColumns(4);
        mVariable.mGridView.setPadding(Utils.convertDpToPixel(5, mVariable.mContext), Utils.convertDpToPixel(5, mVariable.mContext),
                Utils.convertDpToPixel(5, mVariable.mContext), Utils.convertDpToPixel(5, mVariable.mContext));
        mVariable.mGridView.setVerticalSpacing(Utils.convertDpToPixel(0, mVariable.mContext));
        mVariable.mGridView.setHorizontalSpacing(Utils.convertDpToPixel(0, mVariable.mContext));

        // Added last to tempMain and matching its full size, so when made visible it is drawn over
        // the grid, divider and category strip.
        mVariable.mark = new ImageView(mVariable.mContext);
        RelativeLayout.LayoutParams marklayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tempMain.addView(mVariable.mark, marklayout);
        // This is an ARGB colour value. The view starts GONE and only the code that shows it
        // brings it into use.
        mVariable.mark.setBackgroundColor(0x8f000000);
        mVariable.mark.setVisibility(View.GONE);
    }

    /**
     * Builds the bottom input bar: an add button, an expanding text field, and a send button. Its
     * id live_sand_layout is the anchor for the divider above it.
     */
    private void setSandLayout(ClassVariable mVariable) {
        LinearLayout temp = new LinearLayout(mVariable.mContext);
        RelativeLayout.LayoutParams tempSandParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tempSandParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mVariable.layoutMsg.addView(temp, tempSandParams);
        // Turning off baseline alignment lets the bottom gravity alone place the 40 dp buttons.
        // They stay at the bottom edge while the field grows up to 4 lines.
        temp.setBaselineAligned(false);
        temp.setId(R.id.live_sand_layout);
        temp.setBackgroundColor(Color.WHITE);
        temp.setGravity(Gravity.BOTTOM);
        temp.setOrientation(LinearLayout.HORIZONTAL);
        temp.setPadding(Utils.convertDpToPixel(10, mVariable.mContext), Utils.convertDpToPixel(5, mVariable.mContext), Utils.convertDpToPixel(10, mVariable.mContext),
                Utils.convertDpToPixel(5, mVariable.mContext));

        mVariable.add = new Button(mVariable.mContext);
        LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(40, mVariable.mContext), Utils.convertDpToPixel(40, mVariable.mContext));
        addParams.gravity = Gravity.BOTTOM;
        temp.addView(mVariable.add, addParams);
        mVariable.add.setBackgroundResource(R.mipmap.btn_plus_grey);

        mVariable.sandEdit = new EditText(mVariable.mContext);
        // Width 0 with weight 1 gives the field all the width left after the two 40 dp buttons and
        // the 10 dp side padding.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.weight = 1;
        temp.addView(mVariable.sandEdit, params1);
        mVariable.sandEdit.setMaxLines(4);
        mVariable.sandEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mVariable.sandEdit.setTextColor(Color.BLACK);
        mVariable.sandEdit.setHint(R.string.live_sand_hint);

        mVariable.sand = new Button(mVariable.mContext);
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(40, mVariable.mContext), Utils.convertDpToPixel(40, mVariable.mContext));
        sendParams.gravity = Gravity.BOTTOM;
        temp.addView(mVariable.sand, sendParams);
        mVariable.sand.setBackgroundResource(R.mipmap.btn_send);
    }

    /**
     * The list sits in its own container above the live_live2 divider, in the same space as
     * mEmptyView. It starts GONE, so the empty view shows until other code changes that.
     */
    private void setListView(ClassVariable mVariable) {
        mVariable.layoutList = new RelativeLayout(mVariable.mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.live_live2);
        mVariable.layoutMsg.addView(mVariable.layoutList, params);
        mVariable.layoutList.setBackgroundColor(Color.WHITE);
        mVariable.layoutList.setVisibility(View.GONE);

        mVariable.mListView = new ListView(mVariable.mContext);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mVariable.layoutList.addView(mVariable.mListView, param);
        mVariable.mListView.setDivider(new ColorDrawable(ContextCompat.getColor(mVariable.mContext, R.color.gray2)));
        mVariable.mListView.setDividerHeight(Utils.convertDpToPixel(1, mVariable.mContext));
        // When the items do not fill the list, they are anchored to the bottom edge next to the
        // input bar rather than the top.
        mVariable.mListView.setStackFromBottom(true);
    }

    /**
     * Returns a 1 dp gray divider with id live_live2. It sits directly above the input bar, and
     * both the empty view and the list container anchor ABOVE it.
     */
    private View setLineView2(ClassVariable mVariable) {
        View v = new View(mVariable.mContext);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(1, mVariable.mContext));
        param.addRule(RelativeLayout.ABOVE, R.id.live_sand_layout);
        v.setLayoutParams(param);
        v.setBackgroundColor(ContextCompat.getColor(mVariable.mContext, R.color.gray2));
        v.setId(R.id.live_live2);

        return v;
    }

    /**
     * Returns a 1 dp gray divider with id live_live1. It is added as the last child of the
     * vertical layoutTop, so it sits under the player area.
     */
    private View setLineView(ClassVariable mVariable) {
        View v = new View(mVariable.mContext);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(1, mVariable.mContext));
        param.addRule(RelativeLayout.BELOW, R.id.live_top_layout);
        v.setLayoutParams(param);
        v.setBackgroundColor(ContextCompat.getColor(mVariable.mContext, R.color.gray2));
        v.setId(R.id.live_live1);

        return v;
    }

    /**
     * Creates a shared player area holding three stacked players that all start GONE, plus a
     * centered play icon. Other code picks which one to show.
     */
    private void setImageView(ClassVariable mVariable) {
        RelativeLayout layout = new RelativeLayout(mVariable.mContext);
        // Height 0 with weight 1 makes this area take all of layoutTop's height except the
        // divider. For example, 810 px minus a 1 dp line of 2 px at density 2 leaves 808 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        mVariable.layoutTop.addView(layout, lp);

        mVariable.mPlayerView = new YouTubePlayerView(mVariable.mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(mVariable.mPlayerView, params);
        mVariable.mPlayerView.setBackgroundColor(Color.BLACK);
        mVariable.mPlayerView.setFocusable(true);
        mVariable.mPlayerView.setFocusableInTouchMode(true);
        mVariable.mPlayerView.setVisibility(View.GONE);

        mVariable.mExoPlayerView = new ExoPlayerView(mVariable.mContext);
        RelativeLayout.LayoutParams exoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(mVariable.mExoPlayerView, exoParams);
        mVariable.mExoPlayerView.setBackgroundColor(Color.BLACK);
        mVariable.mExoPlayerView.setVisibility(View.GONE);

        mVariable.mFBWebView = new WebView(mVariable.mContext);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(mVariable.mFBWebView, param);
        mVariable.mFBWebView.setVisibility(View.GONE);

        // JavaScript, automatic image loading and script-opened windows are enabled. Wide viewport
        // together with overview mode scales the loaded page to fit the view's width.
        mVariable.mFBWebView.getSettings().setJavaScriptEnabled(true);
        mVariable.mFBWebView.getSettings().setLoadsImagesAutomatically(true);
        mVariable.mFBWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mVariable.mFBWebView.getSettings().setUseWideViewPort(true);
        mVariable.mFBWebView.getSettings().setLoadWithOverviewMode(true);
        // A fixed user agent string replaces the WebView default for every request this view
        // makes.
        mVariable.mFBWebView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.135 Safari/537.36");

        mVariable.play = new View(mVariable.mContext);
        // The icon is square with a side of 216 * RateX, for example 324 px at RateX 1.5. It is
        // added last, so it is drawn above all three players.
        RelativeLayout.LayoutParams palyParm = new RelativeLayout.LayoutParams((int) (216 * mVariable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (216 * mVariable.mPrefs
                .getFloat(SetResolution.RateX, 0)));
        palyParm.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(mVariable.play, palyParm);
        mVariable.play.setBackgroundResource(R.mipmap.icon_playvideo);
        mVariable.play.setVisibility(View.GONE);
    }
    //----------------------------- LAYOUT --------------------------

    View setAdapterView(ClassVariable mVariable, AdapterListView.ViewHolder holder) {
        // Inflates one message row and stores its child views in the caller's holder. Each cast
        // assumes adapter_live_item declares these ids with matching view types; otherwise a
        // ClassCastException is thrown.
        View v = View.inflate(mVariable.mContext, R.layout.adapter_live_item, null);

        holder.image = (SimpleDraweeView) v.findViewById(R.id.adapter_live_image);
        holder.name = (TextView) v.findViewById(R.id.adapter_live_name);
        holder.date = (TextView) v.findViewById(R.id.adapter_live_date);
        holder.content = (TextView) v.findViewById(R.id.adapter_live_content);
        holder.gift = (SimpleDraweeView) v.findViewById(R.id.adapter_live_gift);

        return v;
    }//end setAdapterView()

    View setAdapterGift(ClassVariable mVariable, AdapterGiftGridView.ViewHolder holder) {
        // Inflates one gift cell, stores its container and image in the holder, then sizes both
        // from RateX.
        View v = View.inflate(mVariable.mContext, R.layout.adapter_gift_item, null);

        holder.layout = (RelativeLayout) v.findViewById(R.id.adapter_gift_layout);
        holder.gift = (SimpleDraweeView) v.findViewById(R.id.adapter_gift_image);

        // The layout params are edited in place before the view is attached, so the new sizes
        // apply at its first layout. With RateX 0.5 the cell is 120 px and the image 110 px,
        // leaving 10 px of margin.
        holder.layout.getLayoutParams().width = (int) (mVariable.mPrefs.getFloat(SetResolution.RateX, 0) * 240);
        holder.layout.getLayoutParams().height = (int) (mVariable.mPrefs.getFloat(SetResolution.RateX, 0) * 240);

        holder.gift.getLayoutParams().width = (int) (mVariable.mPrefs.getFloat(SetResolution.RateX, 0) * 220);
        holder.gift.getLayoutParams().height = (int) (mVariable.mPrefs.getFloat(SetResolution.RateX, 0) * 220);

        return v;
    }//end setAdapterGift()

    /**
     * Builds one tappable category icon for the horizontal strip. position must be a valid index
     * into mVariable.listCategory, or get throws.
     */
    public View getCategoryItem(ClassVariable mVariable, int position){
        RelativeLayout tempLayout = new RelativeLayout(mVariable.mContext);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.setMargins(Utils.convertDpToPixel(10, mVariable.mContext), 0, Utils.convertDpToPixel(10, mVariable.mContext), 0);
        tempLayout.setLayoutParams(p);
        tempLayout.setPadding(Utils.convertDpToPixel(5, mVariable.mContext), Utils.convertDpToPixel(5, mVariable.mContext), Utils.convertDpToPixel(5, mVariable.mContext),
                Utils.convertDpToPixel(5, mVariable.mContext));
        // Every item shares categoryListener. The position stored as the tag is how that listener
        // can tell which item was tapped.
        tempLayout.setOnClickListener(mVariable.categoryListener);
        tempLayout.setTag(position);

        SimpleDraweeView tempImageView = new SimpleDraweeView(mVariable.mContext);
        // The icon is square with a side of 100 * RateX, so it is 0 px when the preference is
        // unset.
        RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams((int) (100 * mVariable.mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (100 * mVariable.mPrefs.getFloat(SetResolution.RateX, 0)));
        tempLayout.addView(tempImageView, pp);

        // The selected category's image is loaded straight from its URI. The others go through
        // ImageUtil.getImageBitmap with mode 1.
        if (mVariable.categoryPosition == position) //selected item
            tempImageView.setImageURI(mVariable.listCategory.get(position).images);
        else
            new ImageUtil().getImageBitmap(mVariable.mContext, mVariable.listCategory.get(position).images, tempImageView, 1);
        return tempLayout;
    }//end getCategoryItem()
}
