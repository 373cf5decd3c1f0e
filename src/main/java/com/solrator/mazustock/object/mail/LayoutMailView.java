/*
 * Creates the mail screen's views in code and stores them in InitMailView's shared ClassVariable.
 * setView adds a full-size empty view first and then a full-size ListView, so the list is drawn
 * above it. The list has a 1dp gray divider and starts hidden until a non-empty reply arrives.
 * setAdapterView inflates one row and fills a ViewHolder with its title, dot and delete views.
 */
package com.solrator.mazustock.object.mail;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.empty.EmptyView;
import com.project.util.Utils;

/**
 * 設定簡訊元件
 */
public class LayoutMailView {

    /**
     * 設定簡訊元件
     *
     * @param variable 全域變數
     */
    void setView(InitMailView.ClassVariable variable) {
        // 螢幕空白提示
        variable.mEmptyView = new EmptyView(variable.mContext);
        // 螢幕空白提示：排版
        RelativeLayout.LayoutParams mEmptyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // 螢幕空白提示：放入螢幕
        variable.mMailView.addView(variable.mEmptyView, mEmptyLayoutParams);

        // 簡訊列表
        variable.mListView = new ListView(variable.mContext);
        // 簡訊列表：排版
        RelativeLayout.LayoutParams mListLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // 簡訊列表：放入螢幕
        variable.mMailView.addView(variable.mListView, mListLayoutParams);
        // 簡訊列表：設定列表分隔線顏色
        variable.mListView.setDivider(new ColorDrawable(ContextCompat.getColor(variable.mContext, R.color.gray2)));
        // 簡訊列表：設定列表分隔線寬度
        variable.mListView.setDividerHeight(Utils.convertDpToPixel(1, variable.mContext));
        // 預設不顯示
        variable.mListView.setVisibility(View.GONE);
    }

    /**
     * 設定簡訊列表內容
     *
     * @param variable xml
     * @return view
     */
    View setAdapterView(InitMailView.ClassVariable variable, InitMailView.AdapterListView.ViewHolder mViewHolder) {// 載入xml
        // Inflated with no parent, so the XML root's layout attributes are not applied as parent
        // params; the ListView supplies its own when getView returns the row.
        View mView = View.inflate(variable.mContext, R.layout.adapter_mail_item, null);

        // 簡訊標題
        mViewHolder.content = (TextView) mView.findViewById(R.id.adapter_mail_content);
        // 簡訊還未讀的顯示點
        mViewHolder.dot = mView.findViewById(R.id.adapter_mail_dot);
        // 簡訊刪除鈕
        mViewHolder.delete = mView.findViewById(R.id.adapter_mail_delete);

        // The holder is filled in place; the caller attaches the delete listener and stores the
        // holder as the row's tag.
        return mView;
    }
}
