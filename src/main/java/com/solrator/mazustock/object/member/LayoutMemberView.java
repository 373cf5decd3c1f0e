/*
 * Builds the member page's view tree in code inside MemberView, a vertical LinearLayout, and
 * stores the interactive children in InitMemberView.ClassVariable. setView stacks three parts in
 * the order they are added: a header sized from the RateX preference, a marquee text strip, and a
 * container that takes the rest of the height. Most sizes are RateX multiples, while a few
 * paddings and the count badge use dp through Utils.convertDpToPixel. Beyond fixed text, colors
 * and images, no listeners or contents are set here.
 */
package com.solrator.mazustock.object.member;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.project.object.marquee.MarqueeTextView;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutMemberView {

    void setView(InitMemberView.ClassVariable variable) {
        // Orientation and background are set on the host view before any children are added.
        variable.mMemberView.setOrientation(LinearLayout.VERTICAL);
        variable.mMemberView.setBackgroundColor(Color.WHITE);

        // Added first, so the header sits at the top; the marquee and the fragment container
        // follow in add order.
        setMemberIcon(variable);

        // The marquee strip wraps its content height, with 15 dp side padding and 5 dp vertical
        // padding, on a gray background.
        variable.text = new MarqueeTextView(variable.mContext);
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        variable.mMemberView.addView(variable.text, scrollViewParams);
        variable.text.setPadding(Utils.convertDpToPixel(15, variable.mContext), Utils.convertDpToPixel(5, variable.mContext), Utils.convertDpToPixel(15, variable.mContext), Utils.convertDpToPixel(5, variable.mContext));
        variable.text.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.gray));
        variable.text.setTextColor(Color.WHITE);
        variable.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        setFragmentLayout(variable);
    }

    private void setFragmentLayout(InitMemberView.ClassVariable variable) {
        RelativeLayout fragmentLayout = new RelativeLayout(variable.mContext);
        // Added last with MATCH_PARENT height, so it fills whatever height the header and marquee
        // leave.
        LinearLayout.LayoutParams fragmentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        variable.mMemberView.addView(fragmentLayout, fragmentLayoutParams);
        // The fixed id lets this container be looked up as R.id.member_fragment.
        fragmentLayout.setId(R.id.member_fragment);
    }

    private void setMemberIcon(InitMemberView.ClassVariable variable) {
        RelativeLayout memberIconLayout = new RelativeLayout(variable.mContext);
        // The header height is RateX*260, for example 390 px at RateX 1.5; a RateX missing from
        // the preferences makes it 0.
        LinearLayout.LayoutParams memberIconLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 260));
        variable.mMemberView.addView(memberIconLayout, memberIconLayoutParams);

        LinearLayout linearLayout = new LinearLayout(variable.mContext);
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This vertical column fills the header and is split between the blue link row and the
        // gray button row.
        memberIconLayout.addView(linearLayout, linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayout1 = new LinearLayout(variable.mContext);
        LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both rows use weight 1 with MATCH_PARENT height, so each takes half: 195 px at RateX
        // 1.5.
        linearLayoutParams1.weight = 1;
        linearLayout1.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.blue));
        linearLayout.addView(linearLayout1, linearLayoutParams1);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

        variable.openLayout = new LinearLayout(variable.mContext);
        LinearLayout.LayoutParams openLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The RateX*60 left padding matches the money button's RateX*60 left margin in the row
        // below.
        variable.openLayout.setPadding((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 60), 0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 10), 0);
        linearLayout1.addView(variable.openLayout, openLayoutParams);
        variable.openLayout.setOrientation(LinearLayout.HORIZONTAL);
        variable.openLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView openTextView = new TextView(variable.mContext);
        LinearLayout.LayoutParams openTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        variable.openLayout.addView(openTextView, openTextViewParams);
        openTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        openTextView.setTextColor(Color.WHITE);
        openTextView.setText(R.string.member_open);

        View openView = new View(variable.mContext);
        // The arrow icon is a RateX*60 square, 90 px at RateX 1.5, placed RateX*15 after the
        // label.
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 60), (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 60));
        viewParams.setMargins((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 15), 0, 0, 0);
        variable.openLayout.addView(openView, viewParams);
        openView.setBackgroundResource(R.mipmap.btn_nextpage);

        View view2 = new View(variable.mContext);
        // A 1 dp white divider between the two entries, inset RateX*20 from the row's top and
        // bottom.
        LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(Utils.convertDpToPixel(1, variable.mContext), ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayoutParams2.setMargins(0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 20), 0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 20));
        linearLayout1.addView(view2, linearLayoutParams2);
        view2.setBackgroundColor(Color.WHITE);

        variable.oderLayout = new LinearLayout(variable.mContext);
        LinearLayout.LayoutParams oderLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only RateX*20 left padding here, against RateX*60 for openLayout.
        variable.oderLayout.setPadding((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 20), 0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 10), 0);
        linearLayout1.addView(variable.oderLayout, oderLayoutParams);
        variable.oderLayout.setOrientation(LinearLayout.HORIZONTAL);
        variable.oderLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView oderTextView = new TextView(variable.mContext);
        LinearLayout.LayoutParams oderTextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        variable.oderLayout.addView(oderTextView, oderTextViewParams);
        oderTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        oderTextView.setTextColor(Color.WHITE);
        oderTextView.setText(R.string.member_oder);

        View oderView = new View(variable.mContext);
        LinearLayout.LayoutParams oderViewParams = new LinearLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 60), (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 60));
        oderViewParams.setMargins((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 15), 0, 0, 0);
        variable.oderLayout.addView(oderView, oderViewParams);
        oderView.setBackgroundResource(R.mipmap.btn_nextpage);

        LinearLayout moneyLayout = new LinearLayout(variable.mContext);
        LinearLayout.LayoutParams moneyLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        moneyLayoutParams.weight = 1;
        moneyLayout.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.gray4));
        linearLayout.addView(moneyLayout, moneyLayoutParams);
        moneyLayout.setGravity(Gravity.CENTER_VERTICAL);
        moneyLayout.setOrientation(LinearLayout.HORIZONTAL);

        variable.money = new Button(variable.mContext);
        // The money and setting buttons are RateX*80 squares, 120 px at RateX 1.5, spaced from the
        // left edge by their margins.
        LinearLayout.LayoutParams moneyParams = new LinearLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 80), (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 80));
        moneyParams.setMargins((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 60), 0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 30), 0);
        moneyLayout.addView(variable.money, moneyParams);
        variable.money.setBackgroundResource(R.mipmap.btn_coin_on);

        variable.setting = new Button(variable.mContext);
        LinearLayout.LayoutParams settingParams = new LinearLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 80), (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 80));
        settingParams.setMargins((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 30), 0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 30), 0);
        moneyLayout.addView(variable.setting, settingParams);
        variable.setting.setBackgroundResource(R.mipmap.btn_setting);

        RelativeLayout mailLayout = new RelativeLayout(variable.mContext);
        // The mail holder is RateX*90 square, larger than the RateX*80 button centered in it,
        // which leaves room for the count badge in its corner.
        LinearLayout.LayoutParams mailLayoutParams = new LinearLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 90), (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 90));
        mailLayoutParams.setMargins((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 20), 0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 50), 0);
        moneyLayout.addView(mailLayout, mailLayoutParams);

        variable.mail = new Button(variable.mContext);
        RelativeLayout.LayoutParams mailParams = new RelativeLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 80), (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 80));
        mailParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mailLayout.addView(variable.mail, mailParams);
        variable.mail.setBackgroundResource(R.mipmap.btn_mail);
        // The mail button and the count badge both start hidden.
        variable.mail.setVisibility(View.GONE);

        variable.count = new AutoResizeTextView(variable.mContext);
        // The badge is a fixed 20 dp square, aligned right and, having no vertical rule, to the
        // top of the mail holder.
        RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(20, variable.mContext), Utils.convertDpToPixel(20, variable.mContext));
        countParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mailLayout.addView(variable.count, countParams);
        variable.count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        variable.count.setTextColor(Color.WHITE);
        variable.count.setGravity(Gravity.CENTER);
        variable.count.setBackgroundResource(R.drawable.dot_red2);
        variable.count.setVisibility(View.GONE);

        // Added to memberIconLayout after the column, so it is drawn over both rows. It is a
        // RateX*220 square, vertically centered and RateX*60 from the right edge. At RateX 1.5 it
        // is 330 px in a 390 px header, leaving 30 px above and below.
        variable.userIcon = new SimpleDraweeView(variable.mContext);
        RelativeLayout.LayoutParams userIconParams = new RelativeLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 220), (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 220));
        userIconParams.setMargins((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 60), 0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 60), 0);
        userIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        userIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        memberIconLayout.addView(variable.userIcon, userIconParams);
        variable.userIcon.setBackgroundResource(R.drawable.bg_point_whilte);
        // The 3 dp padding leaves a ring of the white background around the image.
        variable.userIcon.setPadding(Utils.convertDpToPixel(3, variable.mContext), Utils.convertDpToPixel(3, variable.mContext), Utils.convertDpToPixel(3, variable.mContext), Utils.convertDpToPixel(3, variable.mContext));
    }
}
