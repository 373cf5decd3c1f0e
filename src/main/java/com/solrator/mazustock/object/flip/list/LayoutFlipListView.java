/*
 * Builds the list screen top to bottom in the vertical FlipListView. The blocks are a header row
 * with a hidden character image and text2, a red rule, the centered count text, another rule, and
 * a ListView that takes the rest. The views that later receive data are stored on the shared
 * ClassVariable, and setAdapterView inflates each list row for the adapter.
 */
package com.solrator.mazustock.object.flip.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutFlipListView {


    void setView(InitFlipListView.ClassVariable v){
        v.mFlipListView.setBackgroundResource(R.mipmap.bg2);
        // Vertical orientation is needed because every block below is added as a stacked child.
        v.mFlipListView.setOrientation(LinearLayout.VERTICAL);

        setLogoView(v);

        setLineView(v);

        v.text = new TextView(v.mContext);
        LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top and bottom margins are 30 scaled by RateX, e.g. RateX 1.5 gives 45 px on each side.
        mLinearLayoutParams.setMargins(0,(int)(30*v.mPrefs.getFloat(SetResolution.RateX,0F)),0,(int)(30*v.mPrefs.getFloat(SetResolution.RateX,0F)));
        v.mFlipListView.addView(v.text,mLinearLayoutParams);
        v.text.setTextColor(Color.WHITE);
        v.text.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        v.text.setGravity(Gravity.CENTER);

        setLineView(v);

        v.mListView = new ListView(v.mContext);
        // MATCH_PARENT height lets the list take whatever space remains below the blocks added
        // before it.
        LinearLayout.LayoutParams mLinearLayoutParams2 = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        v.mFlipListView.addView(v.mListView,mLinearLayoutParams2);
        v.mListView.setDivider(new ColorDrawable(Color.RED));
        v.mListView.setDividerHeight(Utils.convertDpToPixel(1,v.mContext));

    }

    private void setLogoView(InitFlipListView.ClassVariable v) {
        LinearLayout logoLayout = new LinearLayout(v.mContext);
        LinearLayout.LayoutParams mLinearLayoutParams1 = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v.mFlipListView.addView(logoLayout,mLinearLayoutParams1);
        logoLayout.setPadding(0,(int)(25*v.mPrefs.getFloat(SetResolution.RateX,0F)),0,(int)(25*v.mPrefs.getFloat(SetResolution.RateX,0F)));
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setGravity(Gravity.CENTER);

        ImageView logoImage = new ImageView(v.mContext);
        LinearLayout.LayoutParams mLinearLayoutParams2 = new LinearLayout.LayoutParams
                ((int)(250*v.mPrefs.getFloat(SetResolution.RateX,0F)),(int)(250*v.mPrefs.getFloat(SetResolution.RateX,0F)));
        logoLayout.addView(logoImage,mLinearLayoutParams2);
        logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image resource is set below, but the view stays hidden, so the header shows only
        // text2.
        logoImage.setVisibility(View.GONE);

        // The stored character choice picks the image; 0 is also used when none is saved, and
        // values outside 0 to 3 leave the image empty.
        int stock_logo = v.mPrefs.getInt("character", 0);
        if (stock_logo == 0) {

            logoImage.setImageResource(R.mipmap.chtalk_god);
        }
        if (stock_logo == 1) {

            logoImage.setImageResource(R.mipmap.chtalk_fortunegod);
        }
        if (stock_logo == 2) {

            logoImage.setImageResource(R.mipmap.chtalk_robot);
        }
        if (stock_logo == 3) {

            logoImage.setImageResource(R.mipmap.chtalk_sheep);

        }

        RelativeLayout rel = new RelativeLayout(v.mContext);
        LinearLayout.LayoutParams mLinearLayoutParams3 = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, (int)(320*v.mPrefs.getFloat(SetResolution.RateX,0F)));
        logoLayout.addView(rel,mLinearLayoutParams3);
        rel.setPadding((int)(15*v.mPrefs.getFloat(SetResolution.RateX,0F)),(int)(15*v.mPrefs.getFloat(SetResolution.RateX,0F))
                ,(int)(15*v.mPrefs.getFloat(SetResolution.RateX,0F)),(int)(15*v.mPrefs.getFloat(SetResolution.RateX,0F)));

        v.text2 = new AutoResizeTextView(v.mContext);
        RelativeLayout.LayoutParams mRelativeLayoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rel.addView(v.text2,mRelativeLayoutParams);
        v.text2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        v.text2.setTextColor(Color.WHITE);

    }

    private void setLineView(InitFlipListView.ClassVariable v){
        View line = new View(v.mContext);
        LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, 3);
        line.setBackgroundColor(Color.RED);
        v.mFlipListView.addView(line,mLinearLayoutParams);
    }

    /**
     * Inflates one row and caches its two text views in the holder; the adapter calls it only for
     * rows that have no recycled view.
     */
    View setAdapterView(InitFlipListView.ClassVariable v, InitFlipListView.AdapterListView.ViewHolder holder){
        View view = View.inflate(v.mContext, R.layout.adapter_diy_view,null);
        holder.name = view.findViewById(R.id.adapter_diy_name);
        holder.number = view.findViewById(R.id.adapter_diy_number);

        return view;
    }
}
