/*
 * Builds the daily sign-in mission screen in code: a dark red coin panel pinned to the bottom of
 * mMissionView and, above it, a vertical item layout that opens with a month header and a weekday
 * row. Every builder reads and writes the shared InitMissionNewView.ClassVariable. It stores there
 * the views that other code updates later (itemLayout, txt_todayCoin, coin) and wires the sign
 * button to its itemClickListener. Most sizes are fixed numbers multiplied by the RateX float in
 * mPrefs, so a missing RateX scales them to zero. setAdapterView separately builds one day cell
 * for the mission list adapter and fills its ViewHolder.
 */
package com.solrator.mazustock.object.missionNew;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.project.util.resolution.SetResolution;

public class LayoutMissionNewView {
    /**
     * Builds the coin panel before the item layout, so the panel carrying R.id.mission_coin_id is
     * already a child of mMissionView when the item layout's ABOVE rule refers to that id.
     */
    void setView(InitMissionNewView.ClassVariable mClassVariable) {
        mClassVariable.mMissionView.setBackgroundResource(R.mipmap.bg2);

        setCoinView(mClassVariable);
        setItemLayout(mClassVariable);
    }

    //date...
    public void setDateLayout(InitMissionNewView.ClassVariable mClassVariable) {
        // Needs mClassVariable.itemLayout to exist already, which setItemLayout ensures by
        // creating it just before calling here; the header is 220 × RateX pixels tall, e.g. 330 px
        // when RateX is 1.5.
        LinearLayout mLayout = new LinearLayout(mClassVariable.mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (220 * mClassVariable.mPrefs.getFloat(SetResolution.RateX, 0)));
        mClassVariable.itemLayout.addView(mLayout, lp);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(android.graphics.Color.argb(255, 206, 60, 45));

        LinearLayout mLayout1 = new LinearLayout(mClassVariable.mContext);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Both halves of the header use weight 1, so after the divider they share the remaining
        // height equally.
        lp2.weight = 1;
        mLayout.addView(mLayout1, lp2);

        RelativeLayout layoutCenter = new RelativeLayout(mClassVariable.mContext);
        mLayout1.addView(layoutCenter, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        TextView mTextView = new TextView(mClassVariable.mContext);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutCenter.addView(mTextView, mLayoutParams);
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The year is shown as getYear() + 1900 and the month as getMonth() + 1, so a getMonth()
        // of 0 is displayed as 1.
        mTextView.setText((mClassVariable.ToDay.getYear() + 1900) + " / " + (mClassVariable.ToDay.getMonth() + 1));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mTextView.setTextColor(Color.WHITE);

        //line
        View viewLine = new View(mClassVariable.mContext);
        // The divider is a raw 4 pixels tall and is not multiplied by RateX, unlike the header
        // height.
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            4);
        mLayout.addView(viewLine, lp3);
        viewLine.setBackgroundColor(android.graphics.Color.argb(255, 240, 90, 80));


        LinearLayout mLayout2 = new LinearLayout(mClassVariable.mContext);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout2.setOrientation(LinearLayout.HORIZONTAL);
        lp4.weight = 1;
        mLayout.addView(mLayout2, lp4);

        String[] m = {"MON", "TUS", "WEN", "THU", "FIR", "SAT", "SUN"};
        // Each of the seven labels gets weight 1 in the horizontal row, so each takes one seventh
        // of the width; the loop bound must match the length of m.
        for(int i=0; i<7; i++) {
            TextView mTextView2 = new TextView(mClassVariable.mContext);
            LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp5.weight = 1;
            mLayout2.addView(mTextView2, lp5);
            mTextView2.setText(m[i]);
            mTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTextView2.setTextColor(android.graphics.Color.argb(255, 255, 159, 145));
            mTextView2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mTextView2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Creates itemLayout and stores it in the shared object before setDateLayout adds to it, so
     * any code holding mClassVariable can add further rows to the same layout.
     */
    private void setItemLayout(InitMissionNewView.ClassVariable mClassVariable) {
        mClassVariable.itemLayout = new LinearLayout(mClassVariable.mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // ABOVE ties the bottom of this layout to the top of the panel created in setCoinView,
        // which is why that panel must carry this id.
        lp.addRule(RelativeLayout.ABOVE, R.id.mission_coin_id);
        mClassVariable.mMissionView.addView(mClassVariable.itemLayout, lp);
        mClassVariable.itemLayout.setOrientation(LinearLayout.VERTICAL);

        setDateLayout(mClassVariable);
    }

    /**
     * Builds the bottom panel, 550 × RateX pixels tall (825 px at RateX 1.5), holding three rows
     * of equal weight: today's coin count, the total coin count beside an icon, and the sign-in
     * button.
     */
    private void setCoinView(InitMissionNewView.ClassVariable mClassVariable) {
        RelativeLayout relativeLayout = new RelativeLayout(mClassVariable.mContext);
        RelativeLayout.LayoutParams lpty = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (550 * mClassVariable.mPrefs.getFloat(SetResolution.RateX, 0)));
        lpty.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mClassVariable.mMissionView.addView(relativeLayout, lpty);
        relativeLayout.setBackgroundColor(android.graphics.Color.argb(255, 107, 9, 0));
        // This id is the anchor for the item layout's ABOVE rule in setItemLayout.
        relativeLayout.setId(R.id.mission_coin_id);

        LinearLayout borderLayout = new LinearLayout(mClassVariable.mContext);
        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        borderParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The margins are raw pixels and are not multiplied by RateX, so the inset is the same
        // number of pixels on every screen.
        borderParams.setMargins(40, 30 ,40, 20);
        relativeLayout.addView(borderLayout, borderParams);
        borderLayout.setOrientation(LinearLayout.VERTICAL);



        LinearLayout mLayout = new LinearLayout(mClassVariable.mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        borderLayout.setOrientation(LinearLayout.VERTICAL);
        lp.weight = 1;
        borderLayout.addView(mLayout, lp);
        mLayout.setGravity(Gravity.CENTER);

        // Kept in mClassVariable so code holding that object can later replace the text, which
        // starts with a count of 0.
        mClassVariable.txt_todayCoin = new TextView(mClassVariable.mContext);
        LinearLayout.LayoutParams todayLayouts = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (110 * mClassVariable.mPrefs.getFloat(SetResolution.RateX, 0)));
        mLayout.addView(mClassVariable.txt_todayCoin, todayLayouts);
        mClassVariable.txt_todayCoin.setPadding(0,0,0,0);
        mClassVariable.txt_todayCoin.setTextColor(Color.WHITE);
        mClassVariable.txt_todayCoin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mClassVariable.txt_todayCoin.setText(Html.fromHtml("今日獲得 0 枚"));
        mClassVariable.txt_todayCoin.setGravity(Gravity.CENTER);
        mClassVariable.txt_todayCoin.setBackgroundResource(R.drawable.bg_tag_yellow2);

        LinearLayout mLayout2 = new LinearLayout(mClassVariable.mContext);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp2.weight = 1;
       borderLayout.addView(mLayout2, lp2);
        mLayout2.setGravity(Gravity.CENTER);

        //Coin mission coin icon count
        RelativeLayout layout = new RelativeLayout(mClassVariable.mContext);
        // The coin row is 160 × RateX pixels tall, just taller than the 150 × RateX square icon
        // that it centres vertically.
        mLayout2.addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (160 * mClassVariable.mPrefs.getFloat(SetResolution.RateX, 0))));
        layout.setGravity(Gravity.CENTER);


        View coinIcon = new View(mClassVariable.mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) (150 * mClassVariable.mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (150 * mClassVariable.mPrefs.getFloat(SetResolution.RateX, 0)));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(coinIcon, layoutParams);
        coinIcon.setBackgroundResource(R.mipmap.icon_slotcoin);
        coinIcon.setId(R.id.mission_coin_icon);

        TextView textLeft = new TextView(mClassVariable.mContext);
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Icon, label and count are chained left to right by RIGHT_OF rules keyed on the ids set
        // on the icon and the label, so those setId calls must stay.
        mParams.addRule(RelativeLayout.RIGHT_OF, R.id.mission_coin_icon);
        mParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(textLeft, mParams);
        textLeft.setId(R.id.txt_left);
        textLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textLeft.setTextColor(Color.WHITE);
        textLeft.setText(" 目前總共 ");

        mClassVariable.coin = new TextView(mClassVariable.mContext);
        RelativeLayout.LayoutParams mCoin = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mCoin.addRule(RelativeLayout.RIGHT_OF, R.id.txt_left);
        mCoin.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(mClassVariable.coin, mCoin);
        mClassVariable.coin.setId(R.id.mission_coin_x);
        // The count is wrapped in bold and three nested big tags to enlarge it beside the label,
        // and setSingleLine keeps it from wrapping in the space to the right of the label.
        mClassVariable.coin.setSingleLine(true);
        mClassVariable.coin.setTextColor(Color.WHITE);
        mClassVariable.coin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mClassVariable.coin.setText(Html.fromHtml("<b><big><big><big>"+ "x 0"+"</big></big></big></b>"));


        LinearLayout layoutSign = new LinearLayout(mClassVariable.mContext);
        LinearLayout.LayoutParams paramsSign = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        paramsSign.weight = 1;
        borderLayout.addView(layoutSign, paramsSign);

        layoutSign.setGravity(Gravity.CENTER);
        // Horizontal padding of 50 × RateX on each side narrows the MATCH_PARENT button inside
        // this row.
        layoutSign.setPadding((int)(50 * mClassVariable.mPrefs.getFloat(SetResolution.RateX, 0))
                ,0
                ,(int)(50 * mClassVariable.mPrefs.getFloat(SetResolution.RateX, 0))
                ,0);

        Button btn_sign = new Button(mClassVariable.mContext);
        layoutSign.addView(btn_sign, new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (115 * mClassVariable.mPrefs.getFloat(SetResolution.RateX, 0))));
        btn_sign.setPadding(0, 0, 0, 0);
        btn_sign.setBackgroundResource(R.drawable.bg_button_yellow);
        btn_sign.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        btn_sign.setText(Html.fromHtml("<b>"+"簽到"+"</b>"));
        btn_sign.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // The button keeps no local reference, and its click goes to
        // mClassVariable.itemClickListener; the field is read only once here, so it must already
        // be assigned when setView runs.
        btn_sign.setOnClickListener(mClassVariable.itemClickListener);
    }

    /**
     * Builds one day cell by wrapping the inflated item in a RelativeLayout that has LinearLayout
     * weight 1, so cells placed in a horizontal row share its width equally. The holder's coin,
     * num, day and mark fields are filled for the caller to bind.
     */
    View setAdapterView(final InitMissionNewView.ClassVariable mClassVariable,
                        final InitMissionNewView.AdapterListView.ViewHolder viewHolder) {
            RelativeLayout viewGroup = new RelativeLayout(mClassVariable.mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            viewGroup.setLayoutParams(layoutParams);
            View convertView = View.inflate(mClassVariable.mContext, R.layout.adapter_mission_item, null);
            viewGroup.addView(convertView);
            RelativeLayout view1 = (RelativeLayout) convertView.findViewById(R.id.adapter_mission_item_layout1);
            RelativeLayout view2 = (RelativeLayout) convertView.findViewById(R.id.adapter_mission_item_layout2);
            viewHolder.coin = (ImageView) convertView.findViewById(R.id.adapter_mission_item_coin);
            viewHolder.num = (TextView) convertView.findViewById(R.id.adapter_mission_item_num);
            viewHolder.day = (TextView) convertView.findViewById(R.id.adapter_mission_item_day);
            viewHolder.mark = convertView.findViewById(R.id.adapter_mission_item_mark);

            // one seventh of the screen width per day cell
            int high = (int) (mClassVariable.mPrefs.getFloat(SetResolution.PixelX, 0) / 7);
            // Only the first inner layout is resized: with a PixelX of 1080, 1080 / 7 truncates to
            // 154 px, and a missing PixelX gives a height of 0.
            view1.getLayoutParams().height = high;
            return viewGroup;
    }


}
