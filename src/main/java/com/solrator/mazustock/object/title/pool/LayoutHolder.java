/*
 * Extends the base title bar with pool-screen buttons: a layout toggle and an edit button on the
 * right, plus complete and cancel text buttons that start hidden. All sizes scale with the RateX
 * preference, and the buttons get ids but no listeners here.
 */
package com.solrator.mazustock.object.title.pool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.title.base.BaseTitleView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutHolder extends BaseTitleView {

    /**
     * Package-private so ConnectHolder, in this package, can change poolSelect's icon and tag.
     */
    Button poolSelect, edit, poolCheck, poolCancel;

    /**
     * These hide the same-named fields of the base LayoutHolder, which are not visible from this
     * package, so init sets them again.
     */
    Context mContext;
    SharedPreferences mPrefs;

    public LayoutHolder(Context context) {
        super(context);
        init(context);
    }

    public LayoutHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs after the BaseTitleView constructor, so the left strip already holds the back button.
     * The call order here fixes the order in the right strip: select, edit, then complete.
     */
    public void init(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData,
                Context.MODE_PRIVATE);
        setPoolSelect();
        setPoolEdit();
    }

    private void setPoolEdit() {
        poolCheck = new Button(mContext);
        // Width wraps the text and height is 80 scaled px, for example 120 px at RateX 1.5.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                (int) (80 * mPrefs.getFloat(SetResolution.RateX, 0)));
        poolCheck.setLayoutParams(params);
        addRightLayout(poolCheck);
        poolCheck.setPadding(0, 0, 0, 0);
        poolCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        poolCheck.setTextColor(ContextCompat.getColor(mContext, R.color.red2));
        poolCheck.setText(mContext.getString(R.string.title_pool_complete));
        poolCheck.setTag(true);
        poolCheck.setBackgroundResource(R.drawable.bg_white2);
        // Starts as GONE, so it takes no room in the strip until shown.
        poolCheck.setVisibility(GONE);
        poolCheck.setId(R.id.pool_check);

        poolCancel = new Button(mContext);
        params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                (int) (80 * mPrefs.getFloat(SetResolution.RateX, 0)));
        poolCancel.setLayoutParams(params);
        // Goes into the left strip, after the back button.
        addLeftLayout(poolCancel);
        poolCancel.setPadding(0, 0, 0, 0);
        poolCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        poolCancel.setTextColor(ContextCompat.getColor(mContext, R.color.red2));
        poolCancel.setText(mContext.getString(R.string.title_pool_cancel));
        poolCancel.setTag(true);
        poolCancel.setBackgroundResource(R.drawable.bg_white2);
        poolCancel.setVisibility(GONE);
        poolCancel.setId(R.id.pool_cancel);
    }

    private void setPoolSelect() {
        poolSelect = new Button(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (80 * mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (80 * mPrefs.getFloat(SetResolution.RateX, 0)));
        poolSelect.setLayoutParams(params);
        poolSelect.setPadding(0, 0, 0, 0);
        poolSelect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The block icon with tag true is the same pair ConnectHolder sets when it opens the list
        // fragment; grid mode switches to the lister icon and tag false.
        poolSelect.setBackgroundResource(R.mipmap.ico_block);
        poolSelect.setTag(true);
        poolSelect.setId(R.id.pool_select);
        addRightLayout(poolSelect);

        edit = new Button(mContext);
        params = new LinearLayout.LayoutParams(
                (int) (80 * mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (80 * mPrefs.getFloat(SetResolution.RateX, 0)));
        // Only a left margin is set, 5 dp converted to pixels, to space the edit button from
        // poolSelect.
        params.setMargins(Utils.convertDpToPixel(5, mContext), 0, 0, 0);
        edit.setLayoutParams(params);
        edit.setBackgroundResource(R.mipmap.icon_edit_w);
        edit.setId(R.id.pool_edit);
        addRightLayout(edit);
    }
}
