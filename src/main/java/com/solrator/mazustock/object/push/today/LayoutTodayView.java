/*
 * Builds the today screen's views in code and stores them in the shared
 * InitTodayView.ClassVariable holder. setView fills the root mTodayView with three parts: a bottom
 * strip of five scrollable buttons, a hidden EditView in that same strip, and a ListView placed
 * above the strip. setAdapterView inflates one list row and caches its child views in a
 * ViewHolder. Bar sizes are scaled by the RateX float read from mPrefs, so a missing key (default
 * 0) yields zero widths, heights, margins and padding.
 */
package com.solrator.mazustock.object.push.today;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.push.today.edit.EditView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutTodayView {

    /**
     * Expects mContext, mPrefs and mTodayView to be set in the holder already; on return the
     * holder also has mListView, mEditView and the five buttons.
     */
    void setView(InitTodayView.ClassVariable variable) {
        // Runs before the list is added because it gives the button bar the id
        // R.id.today_button_layout, which the list's ABOVE rule points to. setEditView follows, so
        // the edit strip is added later and, once visible, is drawn over the bar.
        setButtonLayout(variable);
        setEditView(variable);

        variable.mTodayView.setBackgroundColor(Color.parseColor("#728087"));

        //set content
        variable.mListView = new ListView(variable.mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Pins the list's bottom edge to the top of the button bar, so the MATCH_PARENT height
        // fills only the space above the bar rather than sliding under it.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.today_button_layout);
        variable.mTodayView.addView(variable.mListView, layoutParams);

        // A transparent divider with a 5 dp height leaves a white gap between rows instead of a
        // drawn line.
        variable.mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        variable.mListView.setDividerHeight(Utils.convertDpToPixel(5, variable.mContext));
        variable.mListView.setBackgroundColor(Color.WHITE);
        // Rows fill from the bottom edge upward, so a short list sits next to the buttons.
        variable.mListView.setStackFromBottom(true);
    }

    private void setEditView(InitTodayView.ClassVariable variable) {
        variable.mEditView = new EditView(variable.mContext);
        // Same height as the button bar, 162 * RateX (RateX 0.5 gives 81 px), and also
        // bottom-aligned, so the two occupy the same strip.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (162 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        variable.mTodayView.addView(variable.mEditView, layoutParams);
        // Starts hidden; InitEditView's close button hides it again after it has been shown.
        variable.mEditView.setVisibility(View.GONE);
    }

    private void setButtonLayout(InitTodayView.ClassVariable variable) {
        // Labels are read by index 0 to 4, so the array needs at least five entries or an
        // ArrayIndexOutOfBoundsException is thrown.
        String[] mItem = variable.mContext.getResources().getStringArray(R.array.today_button_item);

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(variable.mContext);
        // WRAP_CONTENT width plus CENTER_HORIZONTAL centres a row that is narrower than the
        // screen, while a wider row scrolls inside the HorizontalScrollView.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                (int) (162 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        variable.mTodayView.addView(horizontalScrollView, relativeLayoutParams);
        horizontalScrollView.setId(R.id.today_button_layout);

        LinearLayout linearLayout = new LinearLayout(variable.mContext);
        horizontalScrollView.addView(linearLayout);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(
                (int) (48 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (36 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (48 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (36 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));

        //button --> stock
        variable.stock = new Button(variable.mContext);
        // Each button is 240 * RateX wide, and each except action has a 24 * RateX right margin.
        // With RateX 0.5, the four visible buttons take 4*120 + 3*12 + 2*24 padding = 564 px,
        // because the GONE stock button and its margin take no space.
        LinearLayout.LayoutParams stockParams = new LinearLayout.LayoutParams(
                (int) (240 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        stockParams.setMargins(
                0,
                0,
                (int) (24 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                0);
        linearLayout.addView(variable.stock, stockParams);
        // Zero padding lets the label use the button's full fixed width.
        variable.stock.setPadding(0, 0, 0, 0);
        variable.stock.setText(mItem[0]);
        variable.stock.setTextColor(Color.WHITE);
        variable.stock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        variable.stock.setBackgroundResource(R.drawable.bg_push_button);
        variable.stock.setVisibility(View.GONE);

        //button --> add pool
        variable.addPool = new Button(variable.mContext);
        LinearLayout.LayoutParams addPoolParams = new LinearLayout.LayoutParams(
                (int) (240 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addPoolParams.setMargins(
                0,
                0,
                (int) (24 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                0);
        linearLayout.addView(variable.addPool, addPoolParams);
        variable.addPool.setPadding(0, 0, 0, 0);
        variable.addPool.setText(mItem[1]);
        variable.addPool.setTextColor(Color.WHITE);
        variable.addPool.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        variable.addPool.setBackgroundResource(R.drawable.bg_push_button);

        //button --> line
        variable.line = new Button(variable.mContext);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                (int) (240 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lineParams.setMargins(
                0,
                0,
                (int) (24 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                0);
        linearLayout.addView(variable.line, lineParams);
        variable.line.setPadding(0, 0, 0, 0);
        variable.line.setText(mItem[2]);
        variable.line.setTextColor(Color.WHITE);
        variable.line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        variable.line.setBackgroundResource(R.drawable.bg_push_button);

        //button --> info
        variable.info = new Button(variable.mContext);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                (int) (240 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        infoParams.setMargins(
                0,
                0,
                (int) (24 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                0);
        linearLayout.addView(variable.info, infoParams);
        variable.info.setPadding(0, 0, 0, 0);
        variable.info.setText(mItem[3]);
        variable.info.setTextColor(Color.WHITE);
        variable.info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        variable.info.setBackgroundResource(R.drawable.bg_push_button);

        //button --> action
        variable.action = new Button(variable.mContext);
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(
                (int) (240 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(variable.action, actionParams);
        variable.action.setPadding(0, 0, 0, 0);
        variable.action.setText(mItem[4]);
        variable.action.setTextColor(Color.WHITE);
        variable.action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        variable.action.setBackgroundResource(R.drawable.bg_push_button);
    }

    View setAdapterView(InitTodayView.ClassVariable variable, InitTodayView.AdapterListView.ViewHolder holder) {
        // Inflated with no parent, so the ListView supplies the row's layout params; each child
        // lookup is done once here and kept in the given holder.
        View mView = View.inflate(variable.mContext, R.layout.adapter_today_item, null);
        holder.layoutBg = mView.findViewById(R.id.adapter_today_layout_bg);
        holder.layout = mView.findViewById(R.id.adapter_today_layout);
        holder.icon = mView.findViewById(R.id.adapter_today_icon);
        holder.content = mView.findViewById(R.id.adapter_today_item_content);
        holder.date = mView.findViewById(R.id.adapter_today_item_date);
        holder.image = mView.findViewById(R.id.adapter_today_item_image);
        holder.download = mView.findViewById(R.id.adapter_today_item_download);
        holder.share = mView.findViewById(R.id.adapter_today_item_share);

        return mView;
    }
}
