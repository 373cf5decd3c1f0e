/*
 * Builds the main screen's view tree in code, storing each interactive view in InitMainView's
 * ClassVariable so the init class can attach behavior. The root is made vertical with a
 * background. A logo block and a content block are added, both invisible, and the private setters
 * fill them in a fixed order. Logo and title go into logoLayout. Into contentLayout go login, the
 * info row, two side-by-side buttons, the permission and privacy row with a notice, a divider, the
 * skip button with a caption, and the bottom logo. Most sizes and margins are design pixel values
 * times the RateX float from mPrefs; small gaps, paddings and icon sizes use dp via Utils.
 */
package com.solrator.mazustock.object.main;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.object.button.OCButton;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

/**
 * 設定主版面元件
 */
public class LayoutMainView {

    /**
     * 設定主版面元件
     */
    void setView(InitMainView.ClassVariable variable) {
        // mMainView is treated as a LinearLayout. Vertical order plus horizontal centering keeps
        // every child narrower than the screen centered.
        variable.mMainView.setBackgroundResource(R.mipmap.bg);
        variable.mMainView.setOrientation(LinearLayout.VERTICAL);
        variable.mMainView.setGravity(Gravity.CENTER_HORIZONTAL);

        // logo及標題 排版
        variable.logoLayout = new LinearLayout(variable.mContext);
        // Added first, so the logo block sits above the content block.
        LinearLayout.LayoutParams mLogoLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        variable.mMainView.addView(variable.logoLayout, mLogoLayoutParams);
        variable.logoLayout.setOrientation(LinearLayout.VERTICAL);
        variable.logoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // INVISIBLE rather than GONE, so the block still takes its space and the content below
        // does not shift when it is shown. Nothing in this class makes either block visible.
        variable.logoLayout.setVisibility(View.INVISIBLE);

        // 主要操作介面 排版
        variable.contentLayout = new LinearLayout(variable.mContext);
        // Full height, so the content block fills the space left below the logo block. Its
        // children stack in the order the setters add them, so reordering the setter calls in
        // setView reorders the screen.
        LinearLayout.LayoutParams mContentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        variable.mMainView.addView(variable.contentLayout, mContentLayoutParams);
        variable.contentLayout.setOrientation(LinearLayout.VERTICAL);
        variable.contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Starts hidden like the logo block.
        variable.contentLayout.setVisibility(View.INVISIBLE);

        // set logo and title
        setLogoTitle(variable);

        // set login button
        setLoginButton(variable);

        // set info button
        setInfoButton(variable);

        // set link button
        setButtonLayout(variable);

        // permission and privacy
        setPermissionLayout(variable);

        // 分線
        setLineView(variable);

        // skip button
        setSkipButton(variable);

        // 底部logo
        setHnLogo(variable);
    }

    /**
     * 底部logo
     *
     * @param variable xml
     */
    private void setHnLogo(InitMainView.ClassVariable variable) {
        // 主控制項 排版
        variable.hnLayout = new RelativeLayout(variable.mContext);
        // The top margin uses the same RateX scaling as the other blocks. RateX defaults to 0 when
        // the preference is missing, which would collapse every scaled size and margin to 0.
        LinearLayout.LayoutParams mHnLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 設定間距
        mHnLayoutParams.setMargins(0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 20), 0, 0);
        // Added last, so the bottom logo sits below the skip button's caption.
        variable.contentLayout.addView(variable.hnLayout, mHnLayoutParams);
        // 先隱藏
        variable.hnLayout.setVisibility(View.INVISIBLE);

        // 主圖 排版
        ImageView mImage = new ImageView(variable.mContext);
        // Size is 668 by 120 design pixels times RateX, truncated to int; for example, RateX 0.9
        // gives 601 by 108 pixels. The image is centered horizontally within hnLayout.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 668), (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 120));
        // 水平置中
        mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 放入layout
        variable.hnLayout.addView(mImage, mLayoutParams);
        // 主圖
        mImage.setBackgroundResource(R.mipmap.logo);

    }

    /**
     * 設定分線
     *
     * @param variable xml
     */
    private void setLineView(InitMainView.ClassVariable variable) {
        // A plain View used as a divider line.
        View lineView = new View(variable.mContext);
        // Its height of 2 is raw pixels and is not scaled, while the width of 800 design pixels is
        // scaled like the buttons so its ends line up with them.
        LinearLayout.LayoutParams mLineParams = new LinearLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 800), 2);
        mLineParams.setMargins(0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 40), 0, 0);
        lineView.setBackgroundColor(Color.WHITE);
        variable.contentLayout.addView(lineView, mLineParams);
    }

    /**
     * 設定略過按鈕
     *
     * @param variable xml
     */
    private void setSkipButton(InitMainView.ClassVariable variable) {
        // 略過按鈕排版
        variable.skip = new OCButton(variable.mContext);
        // The 800 times RateX width matches the login button and the other rows, so their edges
        // align.
        LinearLayout.LayoutParams mSkipLayoutParams = new LinearLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 800), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 設定間距
        mSkipLayoutParams.setMargins(0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 80), 0, 0);
        // The 80 times RateX top margin separates the button from the divider above it.
        variable.contentLayout.addView(variable.skip, mSkipLayoutParams);
        // 設定內距
        variable.skip.setPadding(0, Utils.convertDpToPixel(10, variable.mContext), 0, Utils.convertDpToPixel(10, variable.mContext));
        // 顯示文字
        variable.skip.setText(R.string.home_skip);
        // 文字顏色
        variable.skip.setTextColor(Color.WHITE);
        // 文字大小
        variable.skip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // 設定框框
        variable.skip.setBackgroundResource(R.drawable.bg_button_white);

        // 其他文字排版
        TextView mTextView = new TextView(variable.mContext);
        // A caption below the skip button, with the same width and a 40 times RateX gap.
        LinearLayout.LayoutParams mLinkLayoutParams = new LinearLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 800), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 設定間距
        mLinkLayoutParams.setMargins(0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 40), 0, 0);
        // Added right after the skip button, so the caption sits between it and the bottom logo.
        variable.contentLayout.addView(mTextView, mLinkLayoutParams);
        // 文字
        mTextView.setText(R.string.login_text);
        // 文字顏色
        mTextView.setTextColor(Color.WHITE);
        // 文字大小
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    /**
     * 設定連結鈕
     *
     * @param variable xml
     */
    private void setButtonLayout(InitMainView.ClassVariable variable) {
        // 基底 排版
        LinearLayout mBaseLayout = new LinearLayout(variable.mContext);
        // A horizontal row, the LinearLayout default, that holds the two buttons side by side.
        LinearLayout.LayoutParams mBaseLayoutParams = new LinearLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 800), ViewGroup.LayoutParams.WRAP_CONTENT);
        variable.contentLayout.addView(mBaseLayout, mBaseLayoutParams);

        // 按鈕左排版
        variable.fb = new Button(variable.mContext);
        // The two buttons have equal weights and the same width spec, so each gets half the row. A
        // 5dp right margin here and a 5dp left margin on the other button leave a 10dp gap between
        // them.
        LinearLayout.LayoutParams mFbLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 設定weigh
        mFbLayoutParams.weight = 1;
        // 設定間距
        mFbLayoutParams.setMargins(0, 0, Utils.convertDpToPixel(5, variable.mContext), 0);
        // Left button of the row.
        mBaseLayout.addView(variable.fb, mFbLayoutParams);
        // 設定內距
        variable.fb.setPadding(0, 0, 0, 0);
        // 按鈕文字
        variable.fb.setText(R.string.home_fb);
        // 文字顏色
        variable.fb.setTextColor(Color.WHITE);
        // 文字大小
        variable.fb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // 按鈕形狀
        variable.fb.setBackgroundResource(R.drawable.bg_button_white);

        // 按鈕右排版
        variable.gPlus = new Button(variable.mContext);
        // Same sizing as the left button, with the margin on the opposite side.
        LinearLayout.LayoutParams mGooglePlayParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 設定weigh
        mGooglePlayParams.weight = 1;
        // 設定間距
        mGooglePlayParams.setMargins(Utils.convertDpToPixel(5, variable.mContext), 0, 0, 0);
        // Right button of the row.
        mBaseLayout.addView(variable.gPlus, mGooglePlayParams);
        // 設定內距
        variable.gPlus.setPadding(0, 0, 0, 0);
        // 按鈕文字
        variable.gPlus.setText(R.string.home_g_plus);
        // 文字顏色
        variable.gPlus.setTextColor(Color.WHITE);
        // 文字大小
        variable.gPlus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // 按鈕形狀
        variable.gPlus.setBackgroundResource(R.drawable.bg_button_white);
    }

    /**
     * 設定logo和標題
     */
    private void setLogoTitle(InitMainView.ClassVariable variable) {
        // logo 排版
        ImageView mLogoImage = new ImageView(variable.mContext);
        // A square of 300 times RateX with a 100 times RateX top margin; for example, RateX 0.5
        // gives a 150 by 150 logo 50 pixels down.
        LinearLayout.LayoutParams mLogoLayoutParams = new LinearLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 300), (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 300));
        // 設定間距
        mLogoLayoutParams.setMargins(0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 100), 0, 0);
        variable.logoLayout.addView(mLogoImage, mLogoLayoutParams);
        // 設定圖片
        mLogoImage.setImageResource(R.mipmap.icon_god_s);

        // 標題圖片
        ImageView mTitleImage = new ImageView(variable.mContext);
        // 720 by 156 design pixels with a 25 times RateX gap below the logo.
        LinearLayout.LayoutParams mTitleLayoutParams = new LinearLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 720), (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 156));
        // 設定間距
        mTitleLayoutParams.setMargins(0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 25), 0, 0);
        // Set as the background rather than the image, so it is stretched to fill the box. The
        // logo above uses setImageResource and is scaled by the ImageView's scale type instead.
        mTitleImage.setBackgroundResource(R.mipmap.icon_title);
        variable.logoLayout.addView(mTitleImage, mTitleLayoutParams);
    }

    /**
     * 設定登入鈕
     */
    private void setLoginButton(InitMainView.ClassVariable variable) {
        // 基底元件
        variable.login = new Button(variable.mContext);
        // The first child of contentLayout, at 800 times RateX wide with an 80 times RateX top
        // margin.
        LinearLayout.LayoutParams mBaseLayoutParams = new LinearLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 800), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 設定間距
        mBaseLayoutParams.setMargins(0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 80), 0, 0);
        variable.contentLayout.addView(variable.login, mBaseLayoutParams);
        // 設定內距
        variable.login.setPadding(0, Utils.convertDpToPixel(10, variable.mContext), 0, Utils.convertDpToPixel(10, variable.mContext));
        // 按鈕文字
        variable.login.setText(R.string.home_login);
        // 文字顏色
        variable.login.setTextColor(Color.WHITE);
        // 文字大小
        variable.login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // 按鈕形狀
        variable.login.setBackgroundResource(R.drawable.bg_button_white);
    }

    /**
     * 設定更多資訊按鈕
     */
    private void setInfoButton(InitMainView.ClassVariable variable) {
        // 基底 排版
        RelativeLayout mBaseLayout = new RelativeLayout(variable.mContext);
        // A RelativeLayout row with equal 15 times RateX margins above and below, which spaces it
        // from the login button and the button row.
        LinearLayout.LayoutParams mBaseLayoutParams = new LinearLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 800), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 設定間距
        mBaseLayoutParams.setMargins(0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 15), 0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 15));
        variable.contentLayout.addView(mBaseLayout, mBaseLayoutParams);

        // 更多 排版
        variable.info = new LinearLayout(variable.mContext);
        // Wraps its content and is aligned to the parent's right, so the icon and text sit at the
        // right end of the 800-wide row.
        RelativeLayout.LayoutParams mInfoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 放右邊
        mInfoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mBaseLayout.addView(variable.info, mInfoParams);
        // 內容垂直置中
        variable.info.setGravity(Gravity.CENTER_VERTICAL);
        // 排列方向
        variable.info.setOrientation(LinearLayout.HORIZONTAL);

        // 更多 icon 排版
        View mInfoIcon = new View(variable.mContext);
        // A 20dp square icon. Its size is in dp, not RateX, so it keeps its physical size on every
        // screen.
        LinearLayout.LayoutParams mInfoIconLayoutParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(20, variable.mContext), Utils.convertDpToPixel(20, variable.mContext));
        variable.info.addView(mInfoIcon, mInfoIconLayoutParams);
        // 設定圖片
        mInfoIcon.setBackgroundResource(R.mipmap.icon_moredetail);

        // 更多文字 排版
        TextView mInfoText = new TextView(variable.mContext);
        // 5dp gap between the icon and the text.
        LinearLayout.LayoutParams mInfoTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 間距
        mInfoTextLayoutParams.setMargins(Utils.convertDpToPixel(5, variable.mContext), 0, 0, 0);
        variable.info.addView(mInfoText, mInfoTextLayoutParams);
        // 內容
        mInfoText.setText(R.string.home_info);
        // 文字顏色
        mInfoText.setTextColor(ContextCompat.getColor(variable.mContext, R.color.yellow));
        // 文字大小
        mInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    /**
     * 設定權限與隱私
     *
     * @param variable 全域變數
     */
    private void setPermissionLayout(InitMainView.ClassVariable variable) {
        // 排版
        LinearLayout.LayoutParams mBaseLayoutParams = new LinearLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 800), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 20 times RateX top margin spaces this row from the button row above.
        mBaseLayoutParams.setMargins(0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 20), 0, 0);
        LinearLayout mBaseLayout = new LinearLayout(variable.mContext);
        // Horizontal, so the permission and privacy groups sit side by side.
        mBaseLayout.setOrientation(LinearLayout.HORIZONTAL);
        variable.contentLayout.addView(mBaseLayout, mBaseLayoutParams);

        // 權限左方框
        variable.permissionLayout = new LinearLayout(variable.mContext);
        // The permission group's content stays left-aligned and vertically centered.
        variable.permissionLayout.setGravity(Gravity.CENTER_VERTICAL);
        // 排列方向
        variable.permissionLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams mPermissionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPermissionParams.gravity = Gravity.CENTER;
        // Both groups use WRAP_CONTENT with weight 1. Leftover row width is shared equally after
        // each group takes its own width.
        mPermissionParams.weight = 1;
        mBaseLayout.addView(variable.permissionLayout, mPermissionParams);

        // 權限 icon 排版
        View mPermissionIcon = new View(variable.mContext);
        mPermissionIcon.setBackgroundResource(R.mipmap.icon_moredetail);
        // Same 20dp icon size as the info row.
        LinearLayout.LayoutParams mPermissionIconLayoutParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(20, variable.mContext), Utils.convertDpToPixel(20, variable.mContext));
        variable.permissionLayout.addView(mPermissionIcon, mPermissionIconLayoutParams);

        // 權限 文字 排版
        TextView mPermissionText = new TextView(variable.mContext);
        mPermissionText.setText(R.string.home_permission);
        mPermissionText.setTextColor(ContextCompat.getColor(variable.mContext, R.color.yellow));
        mPermissionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams mPermissionTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same 5dp gap between icon and text as the info row.
        mPermissionTextLayoutParams.setMargins(Utils.convertDpToPixel(5, variable.mContext), 0, 0, 0);
        variable.permissionLayout.addView(mPermissionText, mPermissionTextLayoutParams);

        // 隱私權 排版
        variable.privacyLayout = new LinearLayout(variable.mContext);
        // RIGHT gravity pushes the privacy icon and text to the right end of this group's share,
        // mirroring the left-aligned permission group.
        variable.privacyLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // 排列方向
        variable.privacyLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams mPrivacyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPrivacyParams.gravity = Gravity.CENTER;
        // Equal weight with the permission group.
        mPrivacyParams.weight = 1;
        mBaseLayout.addView(variable.privacyLayout, mPrivacyParams);

        // 隱私權 icon 排版
        View mPrivacyIcon = new View(variable.mContext);
        mPrivacyIcon.setBackgroundResource(R.mipmap.icon_moredetail);
        LinearLayout.LayoutParams mPrivacyIconLayoutParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(20, variable.mContext), Utils.convertDpToPixel(20, variable.mContext));
        variable.privacyLayout.addView(mPrivacyIcon, mPrivacyIconLayoutParams);

        // 隱私權 文字 排版
        TextView mPrivacyText = new TextView(variable.mContext);
        mPrivacyText.setText(R.string.home_privacy);
        mPrivacyText.setTextColor(ContextCompat.getColor(variable.mContext, R.color.yellow));
        mPrivacyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams mPrivacyTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPrivacyTextLayoutParams.setMargins(Utils.convertDpToPixel(5, variable.mContext), 0, 0, 0);
        variable.privacyLayout.addView(mPrivacyText, mPrivacyTextLayoutParams);

        // 下方文字排版
        LinearLayout.LayoutParams mBottomLayoutParams = new LinearLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 800), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The notice has a 5dp left margin and a 20 times RateX top margin.
        mBottomLayoutParams.setMargins(Utils.convertDpToPixel(5, variable.mContext), (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0.0F) * 20), 0, 0);

        // 文字
        TextView mTextView = new TextView(variable.mContext);
        mTextView.setText(R.string.home_notice);
        // Centers the notice text within its 800 times RateX width.
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(ContextCompat.getColor(variable.mContext, R.color.white));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Added directly to contentLayout after the permission row, not inside it, so it forms its
        // own line below the row.
        variable.contentLayout.addView(mTextView, mBottomLayoutParams);
    }
}
