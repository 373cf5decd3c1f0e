/*
 * Builds the home screen inside this vertical LinearLayout. setView sets the background,
 * orientation and centring, then adds a header (logo, hidden member avatar, logout button and
 * title image) and, below it, a scroll area of five horizontal rows. Function buttons come from
 * three parallel string arrays plus a local icon array. An entry is kept only when its id is a key
 * in AppApplication.functionSwitch, and kept entries are placed three per row. The created views
 * and the kept items are written into the InitHomeView.ClassVariable passed in. Header sizes come
 * from resolution values in that holder's preferences.
 */
package com.solrator.mazustock.object.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

import java.util.ArrayList;

/**
 * 作用：首頁畫面的排版
 */
public class LayoutHomeView extends LinearLayout {
    /**
     * Context used to create every child view; neither constructor assigns it, so it has to refer
     * to a Context before setView runs, or the first view construction fails.
     */
    Context mContext;

    public LayoutHomeView(Context context) {
        super(context);
    }

    public LayoutHomeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The header must be added before the grid because LinearLayout stacks children in insertion
     * order, which puts the logo and title above the scrolling buttons.
     */
    void setView(InitHomeView.ClassVariable variable) {
        this.setBackgroundResource(R.mipmap.bg);
        this.setOrientation(LinearLayout.VERTICAL); // 設定軸向
        this.setGravity(Gravity.CENTER); // 設定子view目標布局

        setLogoTitle(variable);
        setGridLayout(variable);
    }

    /**
     * Adds a full-size scroll view holding one vertical column of five empty rows, stored as
     * variable.layout1 to layout5, then fills those rows. Five rows of three leave room for
     * fifteen buttons; an item past the fifteenth is never added to a row.
     */
    private void setGridLayout(final InitHomeView.ClassVariable variable) {
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setFocusable(true);
        // Makes the inner column fill the viewport even when the buttons need less height than the
        // screen.
        scrollView.setFillViewport(true);
        this.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout, layoutParams1);

        // The rows must exist in variable before setFunctionBtn runs, because it adds buttons to
        // them through these fields.
        variable.layout1 = getLayout();
        variable.layout2 = getLayout();
        variable.layout3 = getLayout();
        variable.layout4 = getLayout();
        variable.layout5 = getLayout();

        linearLayout.addView(variable.layout1);
        linearLayout.addView(variable.layout2);
        linearLayout.addView(variable.layout3);
        linearLayout.addView(variable.layout4);
        linearLayout.addView(variable.layout5);

        setFunctionBtn(variable);
    }

    /**
     * Creates one full-width horizontal row whose height wraps its buttons; the params set here
     * are kept when the row is later added with addView(view).
     */
    private LinearLayout getLayout() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);

        return layout;
    }

    /**
     * Rebuilds variable.listItem from scratch, then lays the kept items out in order. The arrays
     * are indexed in parallel by x, so each position in function_id must match the same position
     * in imb_item, function_name and functionIcon. An enabled id past the end of any of those
     * arrays throws ArrayIndexOutOfBoundsException.
     */
    private void setFunctionBtn(InitHomeView.ClassVariable variable) {
        variable.listItem = new ArrayList<>();

        String[] imbItem = mContext.getResources().getStringArray(R.array.imb_item);
        String[] functionName = mContext.getResources().getStringArray(R.array.function_name);
        String[] functionId = mContext.getResources().getStringArray(R.array.function_id);
        // Icons by function_id position, 15 entries in all; several positions reuse btn_logo.
        int[] functionIcon = new int[]{R.mipmap.btn_moneygod, R.mipmap.btn_mystock,
                R.mipmap.btn_push, R.mipmap.btn_lucky, R.mipmap.btn_diy, R.mipmap.btn_goodgod,
                R.mipmap.btn_video, R.mipmap.btn_order, R.mipmap.btn_logo,
                R.mipmap.btn_open, R.mipmap.btn_folder, R.mipmap.btn_logo, R.mipmap.btn_logo
                , R.mipmap.btn_member, R.mipmap.btn_notice};
        for (int x = 0; x < functionId.length; x++) {
            // Only the key's presence is checked, not its value. Skipped ids leave no gap, because
            // listItem is packed.
            if (AppApplication.functionSwitch.containsKey(functionId[x])) {
                ItemFunc itemFunc = new ItemFunc();
                itemFunc.title = functionName[x];
                itemFunc.icon = functionIcon[x];
                itemFunc.id = functionId[x];
                itemFunc.ibm = imbItem[x];
                variable.listItem.add(itemFunc);
            }
        }
        // three items per row
        for (int x = 0; x < variable.listItem.size(); x++) {
            // Integer division picks the row: x from 0 to 2 goes to layout1, x = 7 gives 7 / 3 = 2
            // and lands in layout3, and x of 15 or more matches no row and is dropped.
            int layoutIndex = x / 3;
            // x is the item's position in the packed listItem, not its index in function_id, and
            // becomes the cell's tag.
            if (layoutIndex == 0) variable.layout1.addView(getFunctionItem(variable, x, variable.listItem.get(x).id));
            if (layoutIndex == 1) variable.layout2.addView(getFunctionItem(variable, x, variable.listItem.get(x).id));
            if (layoutIndex == 2) variable.layout3.addView(getFunctionItem(variable, x, variable.listItem.get(x).id));
            if (layoutIndex == 3) variable.layout4.addView(getFunctionItem(variable, x, variable.listItem.get(x).id));
            if (layoutIndex == 4) variable.layout5.addView(getFunctionItem(variable, x, variable.listItem.get(x).id));
        }
    }

    /**
     * Builds one button cell: a column one third of the stored screen width, with an image stack
     * (highlight background plus icon, both square) above a white 20 sp caption. The cell is
     * tagged with intPosition, and every cell shares variable.clickListener.
     */
    private View getFunctionItem(InitHomeView.ClassVariable variable, int intPosition, String id) {
        // Example: a stored PixelX of 1080 gives 1080 / 3 = 360 px cells, so three cells span the
        // row. A missing PixelX falls back to 0 and gives zero-width cells.
        float width = variable.mPrefs.getFloat(SetResolution.PixelX, 0) / 3;

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams((int) width, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setTag(intPosition);
        linearLayout.setOnClickListener(variable.clickListener);

        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams((int) width, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER;

        ImageView bgImageView = new ImageView(mContext);
        // The square's side is the cell width less convertDpToPixel(20), and CENTER_HORIZONTAL
        // splits that difference evenly on both sides.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams((int) (width - Utils.convertDpToPixel(20, mContext)), (int) (width - Utils.convertDpToPixel(20, mContext)));
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        bgImageView.setImageResource(R.mipmap.bg_btnpush);
        relativeLayout.addView(bgImageView, relativeParams);

        // Only an item with id "2" shows the highlight behind its icon and records its position in
        // variable.intPosition. If several items have id "2", the last one laid out wins; if none
        // does, intPosition keeps its previous value.
        if("2".equals(variable.listItem.get(intPosition).id)){
            bgImageView.setVisibility(View.VISIBLE);
            variable.intPosition = intPosition;
        }else {
            bgImageView.setVisibility(View.GONE);
        }

        // The icon is added after the background, so RelativeLayout draws it on top.
        ImageView imageView = new ImageView(mContext);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams((int) (width - Utils.convertDpToPixel(20, mContext)), (int) (width - Utils.convertDpToPixel(20, mContext)));
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        imageView.setImageResource(variable.listItem.get(intPosition).icon);
        relativeLayout.addView(imageView, imageParams);

        linearLayout.addView(relativeLayout, linearLayoutParams);

        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int pixel = Utils.convertDpToPixel(15, mContext);
        textParams.setMargins(0, 0, 0, pixel);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(0xffffffff);
        textView.setText(variable.listItem.get(intPosition).title);
        textView.setGravity(Gravity.CENTER);
        // Every caption gets the same id, so a lookup by home_item_text has to start from a
        // specific cell to reach that cell's caption.
        textView.setId(R.id.home_item_text);

        linearLayout.addView(textView, textParams);


        // A cell with id "6" also gets a 20 dp yellow-dot counter at the top right of its image
        // stack. The counter is kept in variable.count, set to "99" and hidden. If several id-"6"
        // items exist, variable.count refers to the last one.
        if ("6".equals(id)) {
            variable.count = new TextView(mContext);
            RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(20, mContext), Utils.convertDpToPixel(20, mContext));
            countParams.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext));
            countParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The badge is added last to relativeLayout so it draws above the icon.
            relativeLayout.addView(variable.count, countParams);
            variable.count.setBackgroundResource(R.drawable.dot_yellow2);
            variable.count.setText("99");
            variable.count.setGravity(Gravity.CENTER);
            variable.count.setTextColor(0xffffffff);
            variable.count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            variable.count.setVisibility(View.GONE);
        }

        return linearLayout;
    }

    /**
     * 作用：最上面的商標跟Title
     */
    private void setLogoTitle(InitHomeView.ClassVariable variable) {
        // Header sizes and margins are design pixels scaled by the RateX preference; for example,
        // a RateX of 1.5 makes the logo 250 × 1.5 = 375 px square. A missing RateX falls back to 0
        // and collapses these views to zero size.
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        addView(relativeLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The logo view is created without an image and exposed through variable.icon.
        variable.icon = new ImageView(mContext);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int) (250 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (250 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconParams.setMargins(0, (int) (50 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
        relativeLayout.addView(variable.icon, iconParams);

        // Member avatar at the top left, created hidden and exposed through variable.userButton.
        variable.userButton = new SimpleDraweeView(mContext);
        RelativeLayout.LayoutParams userParams = new RelativeLayout.LayoutParams((int) (100 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (100 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
        userParams.setMargins((int) (40 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (40 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
        relativeLayout.addView(variable.userButton, userParams);
        variable.userButton.setImageResource(R.mipmap.icon_entermember);
        variable.userButton.setVisibility(GONE);

        // Logout button at the top right; no listener is set here, and it is exposed through
        // variable.logoutButton.
        variable.logoutButton = new Button(mContext);
        RelativeLayout.LayoutParams userButtonParams = new RelativeLayout.LayoutParams((int) (100 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (100 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
        userButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        userButtonParams.setMargins(0, (int) (40 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (40 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0);
        relativeLayout.addView(variable.logoutButton, userButtonParams);
        variable.logoutButton.setBackgroundResource(R.mipmap.icon_logout);

        // The title is added to this layout rather than to the header, so it sits between the
        // header row and the button grid; it measures 720 × 156 design units scaled by RateX.
        ImageView title = new ImageView(mContext);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams((int) (720 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (156 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
        titleParams.setMargins(0, (int) (25 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
        title.setBackgroundResource(R.mipmap.icon_title);
        addView(title, titleParams);
    }

    /**
     * One enabled home function: caption, icon resource, id from function_id and the matching
     * imb_item string. As a non-static inner class, each instance holds a reference to its
     * LayoutHomeView.
     */
    public class ItemFunc{
        public String title, ibm, id;
        public int icon;
    }
}
