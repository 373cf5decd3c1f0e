/*
 * Builds a red title bar in code as a RelativeLayout: a left and a right horizontal strip for
 * buttons, a centred bold title, and a back button placed first in the left strip. Every size is a
 * fixed number scaled by the RateX float stored in the SetResolution preferences, read during
 * construction.
 */
package com.solrator.mazustock.object.title.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.resolution.SetResolution;

public class LayoutHolder extends RelativeLayout {

    /**
     * Package-private so BaseTitleView, in the same package, can use back, title and both strips
     * directly.
     */
    Button back;
    LinearLayout rightLayout, leftLayout;
    TextView title;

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

    private void init(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData,
                Context.MODE_PRIVATE);
        // Scaled padding: for example, RateX 1.5 gives 30 px left and right and 15 px top and
        // bottom. If RateX was never stored, getFloat returns 0 and every scaled size here becomes
        // 0.
        setPadding((int) (20 * mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (10 * mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (20 * mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (10 * mPrefs.getFloat(SetResolution.RateX, 0)));
        setBackgroundColor(ContextCompat.getColor(mContext, R.color.red2));

        leftLayout = new LinearLayout(mContext);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                (int) (120 * mPrefs.getFloat(SetResolution.RateX, 0)));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(leftLayout, params);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);

        rightLayout = new LinearLayout(mContext);
        params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                (int) (120 * mPrefs.getFloat(SetResolution.RateX, 0)));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(rightLayout, params);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);

        // The title is added after both strips and spans the full width with centred text, so it
        // stays centred whatever the strips hold.
        setTitleView();

        //返回鈕
        setBackButton();
    }

    private void setTitleView() {
        title = new TextView(mContext);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) (120 * mPrefs.getFloat(SetResolution.RateX, 0)));
        addView(title, params);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        title.getPaint().setFakeBoldText(true);
    }

    private void setBackButton() {
        back = new Button(mContext);
        LayoutParams params = new LayoutParams(
                (int) (90 * mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (90 * mPrefs.getFloat(SetResolution.RateX, 0)));
        params.addRule(CENTER_VERTICAL);
        // The back button goes into leftLayout first, so views added later with addLeftLayout
        // appear to its right.
        leftLayout.addView(back, params);
        back.setBackgroundResource(R.mipmap.btn_back);
        // BaseTitleView.onClick matches this id to finish the activity.
        back.setId(R.id.pool_back);
    }
}
