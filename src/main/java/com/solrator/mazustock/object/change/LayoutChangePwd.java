/*
 * Builds the change-password screen in code inside the container held by the shared
 * InitChangePwd.ClassVariable, and stores the widgets it creates back on that object. setView is
 * the only entry point. It creates an outer vertical layout holding two vertical sections, then
 * calls the private builders. Each builder appends one block to the second section, so their call
 * order is the top-to-bottom order on screen. Most widths, margins and paddings are a design size
 * multiplied by the RateX float read from mPrefs, while some spacings use Utils.convertDpToPixel
 * instead.
 */
package com.solrator.mazustock.object.change;

import android.graphics.Color;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutChangePwd {

    /**
     * Needs variable.mContext, mChangePwd and mPrefs to be set beforehand. Both sections start
     * INVISIBLE and nothing in this class changes that, so only the background shows until their
     * visibility is changed somewhere else.
     */
    void setView(final InitChangePwd.ClassVariable variable) {

        variable.mChangePwd.setBackgroundResource(R.mipmap.bg);

        variable.changeLayout = new LinearLayout(variable.mContext);
        variable.mChangePwd.addView(variable.changeLayout);
        variable.changeLayout.setOrientation(LinearLayout.VERTICAL);
        variable.changeLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // layout1 wraps its content but gets no children here, so it has zero height and layout2
        // below it takes the rest of the space.
        variable.layout1 = new LinearLayout(variable.mContext);
        variable.changeLayout.addView(variable.layout1,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        variable.layout1.setGravity(Gravity.CENTER_HORIZONTAL);
        variable.layout1.setOrientation(LinearLayout.VERTICAL);
        variable.layout1.setVisibility(View.INVISIBLE);

        variable.layout2 = new LinearLayout(variable.mContext);
        variable.changeLayout.addView(variable.layout2,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        variable.layout2.setGravity(Gravity.CENTER_HORIZONTAL);
        variable.layout2.setOrientation(LinearLayout.VERTICAL);
        variable.layout2.setVisibility(View.INVISIBLE);

        // Call order is display order: top line, title, second line, the three password fields,
        // the explanatory text, then the button.
        setLineView1(variable);
        setTitleView(variable);
        setLineView2(variable);
        setEditView(variable);
        setTextView(variable);
        setSandButton(variable);
    }

    private void setTextView(final InitChangePwd.ClassVariable variable){

        TextView textView = new TextView(variable.mContext);
        // Width is 800 design units scaled by RateX, and the top margin is 80 units. At RateX 0.9
        // that gives 720 pixels wide and a 72-pixel margin. If RateX was never stored, the
        // getFloat default of 0 makes this and every other scaled size in this class zero.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(800 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,(int)(80 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),0,0);
        variable.layout2.addView(textView,lp);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

        // The span offsets below are character positions in this string resource. The text must be
        // at least 175 characters long or setSpan throws IndexOutOfBoundsException, and any change
        // to its wording shifts which words are highlighted.
        String text = variable.mContext.getString(R.string.change_text);
        SpannableString ss = new SpannableString(text);
        // Six separate spans colour fixed ranges in yellow3, with the end index excluded: 39 to 49
        // covers ten characters and 145 to 175 covers thirty.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(variable.mContext, R.color.yellow3)),39, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(variable.mContext, R.color.yellow3)),73, 76, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(variable.mContext, R.color.yellow3)),80, 83, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(variable.mContext, R.color.yellow3)),112, 115, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(variable.mContext, R.color.yellow3)),123, 126, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(variable.mContext, R.color.yellow3)),145, 175, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ss);
        // White is the base colour for characters outside the spans; the span colours still win
        // inside their ranges, whichever call comes first.
        textView.setTextColor(Color.WHITE);

    }

    private void setSandButton(final InitChangePwd.ClassVariable variable){

        // Unlike the decorative views, the button is kept on the shared variable. It has the same
        // scaled width and 80-unit top margin as the text above it.
        variable.sand = new Button(variable.mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(800 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,(int)(80 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),0,0);
        variable.layout2.addView(variable.sand,lp);
        // Vertical padding is 10 dp converted to pixels, so the button height follows screen
        // density rather than RateX.
        variable.sand.setPadding(0,Utils.convertDpToPixel(10, variable.mContext),0,Utils.convertDpToPixel(10, variable.mContext));
        variable.sand.setText(R.string.change_sand);
        variable.sand.setTextColor(Color.WHITE);
        variable.sand.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        variable.sand.setBackgroundResource(R.drawable.bg_button_white);

    }

    private void setEditView(final InitChangePwd.ClassVariable variable){

        LinearLayout linearLayout = new LinearLayout(variable.mContext);
        // The box is 800 by 450 design units with bg_edittext_white behind it. It holds three
        // fields separated by 2-pixel black lines and sits 50 units below the second line.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(800 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int)(450 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
        lp.setMargins(0,(int)(50 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),0,0);
        variable.layout2.addView(linearLayout,lp);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.bg_edittext_white);

        variable.oldPwd = new EditText(variable.mContext);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each field has height MATCH_PARENT and weight 1, so LinearLayout gives the three an
        // equal share of what the two dividers leave. At RateX 1.0 the 450-pixel box leaves 446
        // pixels, about 148 per field.
        lp1.weight = 1;
        linearLayout.addView(variable.oldPwd,lp1);
        variable.oldPwd.setPadding(Utils.convertDpToPixel(10, variable.mContext),0,Utils.convertDpToPixel(10, variable.mContext),0);
        variable.oldPwd.setTextColor(Color.BLACK);
        variable.oldPwd.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        variable.oldPwd.setHint(R.string.change_old_hint);
        variable.oldPwd.setGravity(Gravity.CENTER_VERTICAL);
        // setSingleLine installs its own transformation method, so the password transformation is
        // set after it; that way masking is the one that stays in effect.
        variable.oldPwd.setSingleLine();
        // A transparent background drops the field's own drawable, so the box background behind it
        // shows through.
        variable.oldPwd.setBackgroundResource(android.R.color.transparent);
        variable.oldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        variable.oldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        View v = new View(variable.mContext);
        // Divider height is a fixed 2 pixels, scaled by neither RateX nor density.
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        v.setBackgroundColor(Color.BLACK);
        linearLayout.addView(v,lp3);

        variable.newPwd = new EditText(variable.mContext);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp2.weight = 1;
        linearLayout.addView(variable.newPwd,lp2);
        variable.newPwd.setPadding(Utils.convertDpToPixel(10, variable.mContext),0,Utils.convertDpToPixel(10, variable.mContext),0);
        variable.newPwd.setTextColor(Color.BLACK);
        variable.newPwd.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        variable.newPwd.setHint(R.string.change_new_hint);
        variable.newPwd.setGravity(Gravity.CENTER_VERTICAL);
        variable.newPwd.setSingleLine();
        variable.newPwd.setBackgroundResource(android.R.color.transparent);
        variable.newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        variable.newPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        View v1 = new View(variable.mContext);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        v1.setBackgroundColor(Color.BLACK);
        linearLayout.addView(v1,lp4);

        // The third field is configured the same way as the first two, with its own hint resource.
        variable.checkPwd = new EditText(variable.mContext);
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp5.weight = 1;
        linearLayout.addView(variable.checkPwd,lp5);

        variable.checkPwd.setPadding(Utils.convertDpToPixel(10, variable.mContext),0,Utils.convertDpToPixel(10, variable.mContext),0);
        variable.checkPwd.setTextColor(Color.BLACK);
        variable.checkPwd.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        variable.checkPwd.setHint(R.string.change_check_hint);
        variable.checkPwd.setGravity(Gravity.CENTER_VERTICAL);
        variable.checkPwd.setSingleLine();
        variable.checkPwd.setBackgroundResource(android.R.color.transparent);
        variable.checkPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        variable.checkPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

    }

    private void setLineView1(final InitChangePwd.ClassVariable variable){

        View view = new View(variable.mContext);
        // Scaled width with a fixed 2-pixel height. The 40 dp top margin is the gap above the
        // whole block in layout2.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(800 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 2);
        lp.setMargins(0, Utils.convertDpToPixel(40,variable.mContext),0,0);
        view.setBackgroundColor(Color.WHITE);
        variable.layout2.addView(view,lp);

    }

    private void setLineView2(final InitChangePwd.ClassVariable variable){

        // Same line with no margin, so it sits directly under the title and frames it together
        // with the first line.
        View view = new View(variable.mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(800 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 2);
        view.setBackgroundColor(Color.WHITE);
        variable.layout2.addView(view,lp);

    }

    private void setTitleView(final InitChangePwd.ClassVariable variable){

        TextView t = new TextView(variable.mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(800 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top and bottom padding of 20 design units each set the gap between the title text and
        // the two lines. The text is centred within the scaled width.
        t.setPadding(0,(int)(20 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),0,(int)(20 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
        t.setTextColor(Color.WHITE);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        t.setText(R.string.change_pwd_title);
        t.setGravity(Gravity.CENTER);
        variable.layout2.addView(t,lp);

    }

}
