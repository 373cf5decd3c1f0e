/*
 * Builds the register page inside RegisterView. setView sets the background and adds a vertical,
 * horizontally centred column. It then appends the logo, a line, the title, a line, the
 * explanation text, the member button and the device button, so the order of calls is the order on
 * screen. Most sizes are design pixels multiplied by the RateX float from the UserData
 * preferences. If that key was never stored, the default 0 makes these sizes zero. The buttons are
 * stored back into ClassVariable so InitRegisterView can wire them.
 */
package com.solrator.mazustock.object.register;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

/**註冊頁面編排
 */
public class LayoutRegisterView {
    void setView(InitRegisterView.ClassVariable variable){
        variable.mRegisterView.setBackgroundResource(R.mipmap.bg);
        variable.layout=new LinearLayout(variable.mContext);
        // A ScrollView accepts only one direct child, so every later widget goes into this column
        // rather than into the ScrollView.
        variable.mRegisterView.addView(variable.layout);
        variable.layout.setOrientation(LinearLayout.VERTICAL);
        variable.layout.setGravity(Gravity.CENTER_HORIZONTAL);

        //版型設定
        setLogoTitle(variable);

        //分隔線
        setLineView(variable);

        //註冊說明
        setTitleView(variable);

        //分隔線
        setLineView(variable);

        //註冊說明文字
        setTextView(variable);

        //網路註冊操作
        setMemberButton(variable);

        //移動裝置操作
        setDeviceButton(variable);

    }

    private void setDeviceButton(InitRegisterView.ClassVariable variable) {
        variable.device=new Button(variable.mContext);
        // The width is 800 design pixels scaled by RateX, so a RateX of 0.9 gives 720 px, the same
        // width as the lines and text above; the top margin is 40 scaled the same way.
        LinearLayout.LayoutParams deviceLayoutParams=new LinearLayout.LayoutParams((int)(variable.mPrefs.getFloat(SetResolution.RateX,0)*800),LinearLayout.LayoutParams.WRAP_CONTENT);
        deviceLayoutParams.setMargins(0,(int)(variable.mPrefs.getFloat(SetResolution.RateX,0)*40),0,0);
        variable.layout.addView(variable.device,deviceLayoutParams);
        variable.device.setPadding(0,Utils.convertDpToPixel(10,variable.mContext),0,Utils.convertDpToPixel(10,variable.mContext));
        variable.device.setText(R.string.register_device);
        variable.device.setTextColor(Color.WHITE);
        variable.device.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        variable.device.setBackgroundResource(R.drawable.bg_button_white);
        // The device button is built and styled but set to GONE, so it takes no space, and
        // InitRegisterView gives it no listener.
        variable.device.setVisibility(View.GONE);
    }

    private void setMemberButton(InitRegisterView.ClassVariable variable) {
        variable.member=new Button(variable.mContext);
        // Same 800 × RateX width and 40 × RateX top margin as the device button, with vertical
        // padding in dp rather than in scaled pixels.
        LinearLayout.LayoutParams memberLayoutParams=new LinearLayout.LayoutParams((int)(variable.mPrefs.getFloat(SetResolution.RateX,0)*800),LinearLayout.LayoutParams.WRAP_CONTENT);
        memberLayoutParams.setMargins(0,(int)(variable.mPrefs.getFloat(SetResolution.RateX,0)*40),0,0);
        variable.layout.addView(variable.member,memberLayoutParams);
        variable.member.setPadding(0,Utils.convertDpToPixel(10,variable.mContext),0,Utils.convertDpToPixel(10,variable.mContext));
        variable.member.setText(R.string.register_member);
        variable.member.setTextColor(Color.WHITE);
        variable.member.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        variable.member.setBackgroundResource(R.drawable.bg_button_white);
    }

    private void setTextView(InitRegisterView.ClassVariable variable) {
        TextView text1=new TextView(variable.mContext);
        LinearLayout.LayoutParams text1LayoutParams=new LinearLayout.LayoutParams((int)(variable.mPrefs.getFloat(SetResolution.RateX,0)*800),LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top and bottom padding are 20 design pixels scaled by RateX, so a RateX of 1.5 gives 30
        // px each.
        text1.setPadding(0,(int)(variable.mPrefs.getFloat(SetResolution.RateX,0)*20),0,(int)(variable.mPrefs.getFloat(SetResolution.RateX,0)*20));
        text1.setTextColor(Color.WHITE);
        text1.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        text1.setText(R.string.register_text1);
        variable.layout.addView(text1,text1LayoutParams);
    }

    private void setTitleView(InitRegisterView.ClassVariable variable) {
        TextView registerTitle=new TextView(variable.mContext);
        LinearLayout.LayoutParams titleLayoutParams=new LinearLayout.LayoutParams((int)(variable.mPrefs.getFloat(SetResolution.RateX,0)*800),LinearLayout.LayoutParams.WRAP_CONTENT);
        registerTitle.setPadding(0,(int)(variable.mPrefs.getFloat(SetResolution.RateX,0)*20),0,(int)(variable.mPrefs.getFloat(SetResolution.RateX,0)*20));
        registerTitle.setTextColor(Color.WHITE);
        registerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        registerTitle.setText(R.string.login_register);
        // The title text is centred inside its 800 × RateX box, while the explanation text below
        // keeps the default gravity.
        registerTitle.setGravity(Gravity.CENTER);
        variable.layout.addView(registerTitle,titleLayoutParams);
    }

    private void setLineView(InitRegisterView.ClassVariable variable) {
        View line=new View(variable.mContext);
        // The line is a fixed 2 px high, which is not scaled, and is as wide as the column
        // content.
        LinearLayout.LayoutParams lineLayoutParams=new LinearLayout.LayoutParams(((int)(variable.mPrefs.getFloat(SetResolution.RateX,0)*800)),2);
        line.setBackgroundColor(Color.WHITE);
        variable.layout.addView(line,lineLayoutParams);
    }

    private void setLogoTitle(InitRegisterView.ClassVariable variable) {
        // Logo
        ImageView imageLogo=new ImageView(variable.mContext);
        // The logo is 250 by 250 design pixels, and its 50 top margin is scaled by the same RateX.
        LinearLayout.LayoutParams logoLayoutParams=new LinearLayout.LayoutParams((int)(250*variable.mPrefs.getFloat(SetResolution.RateX,0)),(int)(250*variable.mPrefs.getFloat(SetResolution.RateX,0)));
        logoLayoutParams.setMargins(0,(int)(50*variable.mPrefs.getFloat(SetResolution.RateX,0)),0,0);
        variable.layout.addView(imageLogo,logoLayoutParams);

        //title
        ImageView imageTitle=new ImageView(variable.mContext);
        // The title image is 720 by 156 design pixels; at a RateX of 1.5 that becomes 1080 by 234
        // px, with margins of 37 px on top and 120 px below after int truncation.
        LinearLayout.LayoutParams titleLayoutParams=new LinearLayout.LayoutParams((int)(720*variable.mPrefs.getFloat(SetResolution.RateX,0)),(int)(156*variable.mPrefs.getFloat(SetResolution.RateX,0)));
        titleLayoutParams.setMargins(0,(int)(25*variable.mPrefs.getFloat(SetResolution.RateX,0)),0,(int)(80*variable.mPrefs.getFloat(SetResolution.RateX,0)));
        // Set as a background, the image is stretched to the size fixed by the layout params.
        imageTitle.setBackgroundResource(R.mipmap.icon_title);
        variable.layout.addView(imageTitle,titleLayoutParams);
    }
}
