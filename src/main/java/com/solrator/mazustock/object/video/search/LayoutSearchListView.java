/*
 * Supplies the search list's look: divider colour, height and white background for the list, and
 * inflated row views for the adapter. setAdapterView fills the ViewHolder passed in, so the
 * adapter can bind rows without further lookups.
 */
package com.solrator.mazustock.object.video.search;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutSearchListView {
    void setView(InitSearchListView.ClassVariable variable) {
        variable.mSearchListView.setDivider(new ColorDrawable(ContextCompat.getColor(variable.mContext, R.color.gray2)));
        variable.mSearchListView.setDividerHeight(Utils.convertDpToPixel(1, variable.mContext));
        variable.mSearchListView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Inflates one row, stores its child views in holder, and sizes the thumbnail from the screen
     * rate.
     */
    View setAdapterView(InitSearchListView.ClassVariable variable, InitSearchListView.AdapterListView.ViewHolder holder) {
        View converView = View.inflate(variable.mContext, R.layout.adapter_video_item, null);

        holder.image = (SimpleDraweeView) converView.findViewById(R.id.adapter_vidoe_image);
        holder.name = (TextView) converView.findViewById(R.id.adapter_vidoe_name);
        holder.date = (TextView) converView.findViewById(R.id.adapter_vidoe_date);
        holder.countL = (LinearLayout) converView.findViewById(R.id.adapter_vidoe_count_layout);
        holder.count = (TextView) converView.findViewById(R.id.adapter_vidoe_count);
        holder.heart = converView.findViewById(R.id.adapter_vidoe_heart);

        // The thumbnail is 300 by 192 units scaled by RateX, so a rate of 1.5 gives 450 by 288 px;
        // a missing rate gives 0.
        holder.image.getLayoutParams().width = (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 300);
        holder.image.getLayoutParams().height = (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 192);

        return converView;
    }
}
