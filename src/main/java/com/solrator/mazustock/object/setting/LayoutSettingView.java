/*
 * Creates the settings screen's views in code inside SettingView and stores the ones the logic
 * needs on InitSettingView.ClassVariable. setView paints the background white, then builds a
 * bottom-aligned vertical block holding a caption row and the contact button, then a ListView that
 * fills the space above that block. setAdapterView inflates one list row and fills a ViewHolder
 * for the adapter. Sizes come either from dp values or from 60 or 90 multiplied by the RateX
 * factor read from preferences.
 */
package com.solrator.mazustock.object.setting;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutSettingView {

    void setView(InitSettingView.ClassVariable variable) {

        // The button block is built first; the list is then laid out above the view with id
        // setting_button_layout, which setButtonLayout assigns.
        variable.mSettingView.setBackgroundColor(Color.WHITE);

        //button layout
        setButtonLayout(variable);

        //listView
        setListView(variable);
    }

    /**
     * The list fills the parent's width and height minus 12 dp side margins, but the ABOVE rule
     * ends its bottom at the top of the button block, so it never runs under the contact button;
     * dividers are 1 dp of the gray colour.
     */
    private void setListView(InitSettingView.ClassVariable variable) {
        // Stored on variable so that InitSettingView can attach the adapter and the item click
        // listener.
        variable.mListView = new ListView(variable.mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(Utils.convertDpToPixel(12, variable.mContext), 0,
                Utils.convertDpToPixel(12, variable.mContext), 0);
        params.addRule(RelativeLayout.ABOVE, R.id.setting_button_layout);
        variable.mSettingView.addView(variable.mListView, params);

        variable.mListView.setDivider(new ColorDrawable(ContextCompat.getColor(variable.mContext, R.color.gray)));
        variable.mListView.setDividerHeight(Utils.convertDpToPixel(1, variable.mContext));
    }

    /**
     * Builds a vertical block pinned to the parent's bottom with margins of 12 dp at the sides, 15
     * dp on top and 6 dp below; it holds the caption row and then a horizontal row for buttons.
     */
    private void setButtonLayout(InitSettingView.ClassVariable variable) {
        LinearLayout view = new LinearLayout(variable.mContext);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT ,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Utils.convertDpToPixel(12, variable.mContext), Utils.convertDpToPixel(15, variable.mContext),
                Utils.convertDpToPixel(12, variable.mContext), Utils.convertDpToPixel(6, variable.mContext));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        variable.mSettingView.addView(view, params);

        view.setOrientation(LinearLayout.VERTICAL);
        // This id is the anchor the list's ABOVE rule refers to; RelativeLayout ignores a rule
        // whose anchor it cannot find, so the list would not stop above the block without it.
        view.setId(R.id.setting_button_layout);

        //setting_text
        view.addView(setSettingText(variable));

        LinearLayout layout0 = new LinearLayout(variable.mContext);
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT ,LinearLayout.LayoutParams.WRAP_CONTENT);
        params0.setMargins(0, Utils.convertDpToPixel(10, variable.mContext), 0, 0);
        // A horizontal row 10 dp below the caption; only the contact button is added to it here.
        view.addView(layout0, params0);
        layout0.setOrientation(LinearLayout.HORIZONTAL);

        //contact
        layout0.addView(setContactButton(variable));
    }

    private View setContactButton(InitSettingView.ClassVariable variable) {
        // Stored on variable so that initListener can attach the click handler that opens the
        // contact popup.
        variable.contact = new LinearLayout(variable.mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT ,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 with MATCH_PARENT width lets the button take the row's free width; it also has
        // a 5 dp left margin and 7 dp of vertical padding.
        params.weight = 1;
        params.setMargins(Utils.convertDpToPixel(5, variable.mContext), 0, 0, 0);
        variable.contact.setPadding(0, Utils.convertDpToPixel(7, variable.mContext), 0, Utils.convertDpToPixel(7, variable.mContext));
        variable.contact.setLayoutParams(params);
        variable.contact.setOrientation(LinearLayout.HORIZONTAL);
        variable.contact.setGravity(Gravity.CENTER);
        variable.contact.setBackgroundResource(R.drawable.bg_button_red3);

        //icon
        View view0 = new View(variable.mContext);
        // The icon is a square of 60 times RateX pixels, truncated to an int; RateX 1.5 gives 90
        // px and 1.25 gives 75 px. If RateX was never stored, the default of 0 gives a zero-size
        // icon.
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams((int)(60 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int)(60 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
        params0.setMargins(0, 0, Utils.convertDpToPixel(5, variable.mContext), 0);
        variable.contact.addView(view0, params0);
        view0.setBackgroundResource(R.mipmap.icon_listen);

        TextView tv0 = new TextView(variable.mContext);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT ,LinearLayout.LayoutParams.WRAP_CONTENT);
        variable.contact.addView(tv0, params1);
        tv0.setText(R.string.setting_contant);
        tv0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv0.setTextColor(Color.WHITE);
        tv0.setSingleLine(true);

        return variable.contact;
    }

    /**
     * Builds a share button shaped like the contact button, with its 5 dp margin on the right and
     * its own background, icon and label, and stores it in variable.share.
     */
    private View setShareButton(InitSettingView.ClassVariable variable) {
        variable.share = new LinearLayout(variable.mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT ,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, Utils.convertDpToPixel(5, variable.mContext), 0);
        params.weight = 1;
        variable.share.setPadding(0, Utils.convertDpToPixel(7, variable.mContext), 0, Utils.convertDpToPixel(7, variable.mContext));
        variable.share.setLayoutParams(params);
        variable.share.setOrientation(LinearLayout.HORIZONTAL);
        variable.share.setGravity(Gravity.CENTER);
        variable.share.setBackgroundResource(R.drawable.bg_button_red2);

        //icon
        View view0 = new View(variable.mContext);
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams((int)(60 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int)(60 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
        params0.setMargins(0, 0, Utils.convertDpToPixel(5, variable.mContext), 0);
        variable.share.addView(view0, params0);
        view0.setBackgroundResource(R.mipmap.icon_share);

        TextView tv0 = new TextView(variable.mContext);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT ,LinearLayout.LayoutParams.WRAP_CONTENT);
        variable.share.addView(tv0, params1);
        tv0.setText(R.string.setting_share);
        tv0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv0.setTextColor(Color.WHITE);
        tv0.setSingleLine(true);

        return variable.share;
    }

    /**
     * Places a caption between two 1 px lines. Both lines have weight 1, so once the text and its
     * 15 dp margins take their width, the lines split the rest equally.
     */
    private View setSettingText(InitSettingView.ClassVariable variable) {
        LinearLayout layout = new LinearLayout(variable.mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT ,LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        //line
        View view0 = new View(variable.mContext);
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params0.weight = 1;
        layout.addView(view0, params0);
        view0.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.gray4));

        //text
        TextView tv1 = new TextView(variable.mContext);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(Utils.convertDpToPixel(15, variable.mContext), 0, Utils.convertDpToPixel(15, variable.mContext), 0);
        layout.addView(tv1, params1);
        tv1.setTextColor(ContextCompat.getColor(variable.mContext, R.color.gray4));
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv1.setText(R.string.setting_text);

        //line
        View view2 = new View(variable.mContext);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params2.weight = 1;
        layout.addView(view2, params2);
        view2.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.gray4));

        return layout;
    }

    /**
     * Inflates one row from adapter_setting_item with no parent and fills holder with its icon,
     * label, arrow, version text and toggle.
     */
    public View setAdapterView(InitSettingView.ClassVariable variable, InitSettingView.AdapterListView.ViewHolder holder) {
        View view = View.inflate(variable.mContext, R.layout.adapter_setting_item, null);

        holder.icon = view.findViewById(R.id.adapter_setting_icon);
        holder.name = view.findViewById(R.id.adapter_setting_text);
        holder.arrow = view.findViewById(R.id.adapter_setting_arrow);
        holder.version = view.findViewById(R.id.adapter_setting_version);
        holder.mBox = view.findViewById(R.id.adapter_setting_checkbox);

        // The children keep the layout params from the XML, and their width and height are
        // overwritten in place to 90 times RateX pixels; RateX 0.5 gives 45 px squares, and a
        // missing RateX gives 0.
        holder.icon.getLayoutParams().width = (int)(90 * variable.mPrefs.getFloat(SetResolution.RateX, 0));
        holder.icon.getLayoutParams().height = (int)(90 * variable.mPrefs.getFloat(SetResolution.RateX, 0));
        holder.arrow.getLayoutParams().width = (int)(90 * variable.mPrefs.getFloat(SetResolution.RateX, 0));
        holder.arrow.getLayoutParams().height = (int)(90 * variable.mPrefs.getFloat(SetResolution.RateX, 0));

        return view;
    }
}
