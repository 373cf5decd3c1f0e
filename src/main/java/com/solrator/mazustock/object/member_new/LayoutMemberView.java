/*
 * Builds the member panel's view tree in code on the LinearLayout held in
 * InitMemberView.ClassVariable, and stores each widget that other code must reach back into a
 * field of that same var. setView is the only entry point. It stacks, top to bottom, a header, a
 * marquee text bar and an empty fragment container, so the order of calls inside it fixes the
 * on-screen order. Most sizes are a design value times the float stored under SetResolution.RateX
 * in var.mPrefs, truncated to int: with a rate of 1.5, a 130 row becomes 195 px.
 */
package com.solrator.mazustock.object.member_new;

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

    /**
     * Needs var.mContext, var.mPrefs and var.mMemberView set first. Every call appends new
     * children, so calling it twice on the same view adds a second header, text bar and container
     * below the first.
     */
    void setView(InitMemberView.ClassVariable var) {
        var.mMemberView.setOrientation(LinearLayout.VERTICAL);
        var.mMemberView.setBackgroundColor(Color.WHITE);

        setMemberIcon(var);

        // The marquee bar sits between the header and the container because it is added after
        // setMemberIcon returns. Its 15dp side padding and 5dp vertical padding go through
        // Utils.convertDpToPixel rather than the RateX scale.
        var.text = new MarqueeTextView(var.mContext);
        LinearLayout.LayoutParams textP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        var.mMemberView.addView(var.text, textP);
        var.text.setPadding(Utils.convertDpToPixel(15, var.mContext),
                Utils.convertDpToPixel(5, var.mContext),
                Utils.convertDpToPixel(15, var.mContext),
                Utils.convertDpToPixel(5, var.mContext));
        var.text.setBackgroundColor(ContextCompat.getColor(var.mContext, R.color.gray14));
        var.text.setTextColor(Color.WHITE);
        var.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        setFragmentLayout(var);
    }

    /**
     * Added last, so it sits below the header and the text bar. The fixed id R.id.member_fragment
     * is what lets other code find this container.
     */
    private void setFragmentLayout(InitMemberView.ClassVariable var) {
        RelativeLayout fragment = new RelativeLayout(var.mContext);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        var.mMemberView.addView(fragment, p);
        fragment.setId(R.id.member_fragment);
    }

    /**
     * The header is a RelativeLayout so the avatar can overlap the two stacked rows. The rows sit
     * in a vertical LinearLayout that is added first, and the icon is added after it, so the icon
     * is drawn on top at the right edge.
     */
    private void setMemberIcon(InitMemberView.ClassVariable var) {
        RelativeLayout memder = new RelativeLayout(var.mContext);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        var.mMemberView.addView(memder, p);

        LinearLayout layout = new LinearLayout(var.mContext);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        memder.addView(layout, rp);
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.addView(getLayout1(var));
        layout.addView(getLayout2(var));

        memder.addView(getUserIcon(var));
    }

    private LinearLayout getLayout1(InitMemberView.ClassVariable var) {
        LinearLayout memderLayout = new LinearLayout(var.mContext);
        // The row height is 130 times the RateX float. When that preference is absent, the default
        // 0 gives a zero-height row, and the same holds for every RateX-scaled size in this class.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (130 * var.mPrefs.getFloat(SetResolution.RateX, 0)));
        memderLayout.setBackgroundColor(ContextCompat.getColor(var.mContext, R.color.blue5));
        memderLayout.setLayoutParams(p);
        memderLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Kept in var so code outside this class can reach the two items. With width 0 and weight
        // 1 each, they split the row width equally on either side of the divider.
        var.openLayout = getLayout1Item(var, R.string.member_open);
        memderLayout.addView(var.openLayout);

        // A 1dp white divider spanning the row height minus 20×RateX at the top and bottom. At
        // rate 1.5 that removes 30 px from each end of a 195 px row, leaving 135 px.
        View v = new View(var.mContext);
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(Utils.convertDpToPixel(1, var.mContext),
                ViewGroup.LayoutParams.MATCH_PARENT);
        vp.setMargins(0, (int) (20 * var.mPrefs.getFloat(SetResolution.RateX, 0)), 0,
                (int) (20 * var.mPrefs.getFloat(SetResolution.RateX, 0)));
        memderLayout.addView(v, vp);
        v.setBackgroundColor(Color.WHITE);

        var.oderLayout = getLayout1Item(var, R.string.member_oder);
        memderLayout.addView(var.oderLayout);
        return memderLayout;
    }

    /**
     * txt is a string resource id, passed straight to TextView.setText(int). Gravity.CENTER
     * centers the label and the 60×RateX arrow icon as one group, with 15×RateX between them.
     */
    private LinearLayout getLayout1Item(InitMemberView.ClassVariable var, int txt) {
        LinearLayout memderLayout = new LinearLayout(var.mContext);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        p.weight = 1;
        memderLayout.setLayoutParams(p);
        memderLayout.setOrientation(LinearLayout.HORIZONTAL);
        memderLayout.setGravity(Gravity.CENTER);

        TextView text = new TextView(var.mContext);
        memderLayout.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        text.setTextColor(Color.WHITE);
        text.setText(txt);

        View view = new View(var.mContext);
        LinearLayout.LayoutParams viewP = new LinearLayout.LayoutParams((int) (60 * var.mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (60 * var.mPrefs.getFloat(SetResolution.RateX, 0)));
        viewP.setMargins((int) (15 * var.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0, 0);
        memderLayout.addView(view, viewP);
        view.setBackgroundResource(R.mipmap.btn_nextpage);
        return memderLayout;
    }

    /**
     * This second header row starts as GONE, so until other code shows it the header holds only
     * the blue row. It carries the money button, the setting button and the mail slot.
     */
    private LinearLayout getLayout2(InitMemberView.ClassVariable var) {
        LinearLayout memderLayout = new LinearLayout(var.mContext);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (130 * var.mPrefs.getFloat(SetResolution.RateX, 0)));
        memderLayout.setBackgroundColor(ContextCompat.getColor(var.mContext, R.color.gray4));
        memderLayout.setLayoutParams(p);
        memderLayout.setGravity(Gravity.CENTER_VERTICAL);
        memderLayout.setOrientation(LinearLayout.HORIZONTAL);
        memderLayout.setVisibility(View.GONE);

        var.money = new Button(var.mContext);
        LinearLayout.LayoutParams moneyP = new LinearLayout.LayoutParams((int) (80 * var.mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (80 * var.mPrefs.getFloat(SetResolution.RateX, 0)));
        moneyP.setMargins((int) (60 * var.mPrefs.getFloat(SetResolution.RateX, 0)), 0,
                (int) (30 * var.mPrefs.getFloat(SetResolution.RateX, 0)), 0);
        memderLayout.addView(var.money, moneyP);
        var.money.setBackgroundResource(R.mipmap.btn_coin_on);

        var.setting = new Button(var.mContext);
        LinearLayout.LayoutParams settingP = new LinearLayout.LayoutParams((int) (80 * var.mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (80 * var.mPrefs.getFloat(SetResolution.RateX, 0)));
        settingP.setMargins((int) (30 * var.mPrefs.getFloat(SetResolution.RateX, 0)), 0,
                (int) (30 * var.mPrefs.getFloat(SetResolution.RateX, 0)), 0);
        memderLayout.addView(var.setting, settingP);
        var.setting.setBackgroundResource(R.mipmap.btn_setting);

        // The mail slot is 90×RateX square and the 80×RateX button is centered in it, leaving a
        // 5×RateX band all round. The 20dp count badge is aligned to the slot's right edge and, by
        // RelativeLayout default, its top edge, so it overlaps the button's top-right corner.
        RelativeLayout mailLayout = new RelativeLayout(var.mContext);
        LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams((int) (90 * var.mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (90 * var.mPrefs.getFloat(SetResolution.RateX, 0)));
        layoutP.setMargins((int) (20 * var.mPrefs.getFloat(SetResolution.RateX, 0)), 0,
                (int) (50 * var.mPrefs.getFloat(SetResolution.RateX, 0)), 0);
        memderLayout.addView(mailLayout, layoutP);

        var.mail = new Button(var.mContext);
        RelativeLayout.LayoutParams mailP = new RelativeLayout.LayoutParams((int) (80 * var.mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (80 * var.mPrefs.getFloat(SetResolution.RateX, 0)));
        mailP.addRule(RelativeLayout.CENTER_IN_PARENT);
        mailLayout.addView(var.mail, mailP);
        var.mail.setBackgroundResource(R.mipmap.btn_mail);
        // Both the mail button and its badge start as GONE. The slot itself stays in place, so the
        // row keeps its spacing whether or not they show.
        var.mail.setVisibility(View.GONE);

        var.count = new AutoResizeTextView(var.mContext);
        RelativeLayout.LayoutParams textP = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(20, var.mContext),
                Utils.convertDpToPixel(20, var.mContext));
        textP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mailLayout.addView(var.count, textP);
        var.count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        var.count.setTextColor(Color.WHITE);
        var.count.setGravity(Gravity.CENTER);
        var.count.setBackgroundResource(R.drawable.dot_red2);
        var.count.setVisibility(View.GONE);
        return memderLayout;
    }

    /**
     * Stores the avatar in var.userIcon and returns it for setMemberIcon to add. It is 220×RateX
     * square, vertically centered and right-aligned with 60×RateX side margins, and it starts as
     * GONE. The 3dp padding lets the bg_point_whilte background show around the image.
     */
    private SimpleDraweeView getUserIcon(InitMemberView.ClassVariable var) {
        var.userIcon = new SimpleDraweeView(var.mContext);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((int) (220 * var.mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (220 * var.mPrefs.getFloat(SetResolution.RateX, 0)));
        p.setMargins((int) (60 * var.mPrefs.getFloat(SetResolution.RateX, 0)), 0,
                (int) (60 * var.mPrefs.getFloat(SetResolution.RateX, 0)), 0);
        p.addRule(RelativeLayout.CENTER_VERTICAL);
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        var.userIcon.setLayoutParams(p);
        var.userIcon.setBackgroundResource(R.drawable.bg_point_whilte);
        var.userIcon.setPadding(Utils.convertDpToPixel(3, var.mContext), Utils.convertDpToPixel(3, var.mContext),
                Utils.convertDpToPixel(3, var.mContext), Utils.convertDpToPixel(3, var.mContext));
        var.userIcon.setVisibility(View.GONE);
        return var.userIcon;

    }


}
