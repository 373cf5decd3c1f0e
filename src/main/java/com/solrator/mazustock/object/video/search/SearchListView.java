/*
 * A ListView that creates its InitSearchListView in both constructors, so the shared state exists
 * before any keyword arrives; stKeyWord simply hands the keyword on to start the favourites fetch
 * and the search.
 */
package com.solrator.mazustock.object.video.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SearchListView extends ListView {
    private InitSearchListView handler;

    public SearchListView(final Context context) {
        super(context);
        init(context);
    }

    public SearchListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context mContext) {
        handler = new InitSearchListView();
        handler.init(mContext, this);
    }

    public void stKeyWord(final String keyWord) {
        handler.stKeyWord(keyWord);
    }
}
