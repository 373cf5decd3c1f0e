/*
 * Base view for the news screen that builds a vertical stack inside itself: a date tag bar, a
 * one-pixel black divider and a list area. In the list area an empty-state message and a scrolling
 * list overlap, and both start hidden. The package-private fields let a subclass fill the list and
 * switch which of the two is visible. The constructors build nothing, so a subclass must call
 * initLayout with a context before it touches any field.
 */
package com.solrator.mazustock.object.news;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.empty.EmptyView;
import com.solrator.mazustock.object.news.tag.NewsTagView;
import com.project.object.listview.ScrollListView;
import com.project.util.Utils;

public class LayoutHolder extends RelativeLayout {
    Context mContext;
    LinearLayout layout;
    EmptyView mEmptyView2;
    NewsTagView mTagView;


    ScrollListView mListView;

    public LayoutHolder(Context context) {
        super(context);
    }

    public LayoutHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setLayoutView must run before the other setters because they add into layout. The order of
     * the tag, line and list calls is the top-to-bottom order on screen.
     */
    void initLayout(Context mContext) {
        this.mContext = mContext;

        setEmptyView();
        setLayoutView();
        setTagView();
        setLineView();
        setListView();
    }

    private void setLayoutView() {
        layout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(layout, params);
        layout.setOrientation(LinearLayout.VERTICAL);
    }

    private void setListView() {
        RelativeLayout layoutList = new RelativeLayout(mContext);
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The list area takes MATCH_PARENT height after the tag bar and divider, so it fills
        // whatever is left of the vertical layout.
        layout.addView(layoutList, par);

        mEmptyView2 = new EmptyView(mContext);
        RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutList.addView(mEmptyView2, emptyParams);
        mEmptyView2.setText(mContext.getString(R.string.list_news_empty));
        // Both the empty view and the list start GONE, so nothing shows below the divider until a
        // subclass makes one of them visible.
        mEmptyView2.setVisibility(View.GONE);

        mListView = new ScrollListView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutList.addView(mListView, params);
        mListView.setDivider(new ColorDrawable(Color.GRAY));
        // The divider height is 1 dp converted to pixels, so it scales with screen density, unlike
        // the 1-pixel line under the tag bar.
        mListView.setDividerHeight(Utils.convertDpToPixel(1, mContext));
        mListView.setVisibility(View.GONE);

    }

    private void setTagView() {
        mTagView = new NewsTagView(mContext);
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(mTagView, tagParams);
    }

    private void setLineView() {
        View line = new View(mContext);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        layout.addView(line, lineParams);
        line.setBackgroundColor(Color.BLACK);
    }


    private void setEmptyView() {
    }

}
