/*
 * Builds the vote detail screen in code and stores each created view in the shared
 * InitVoteContentView.ClassVariable, where other code can fill it with data. setView is the entry
 * point. It creates a vertical container inside mVoteContentView and appends, from top to bottom:
 * the red time line, the image-and-title row from setNameView, the gray info box, the count row
 * from setQuestionTitle, an empty itemLayout and the button from getSandButton. getOptionItemView
 * builds one option row each time it is called and does not attach it. Sizes combine
 * Utils.convertDpToPixel conversions with values scaled by the RateX float stored in mPrefs.
 */
package com.solrator.mazustock.object.vote.content;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.utils.CircleCheckBox;
import com.facebook.drawee.view.SimpleDraweeView;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutVoteContentView {

	/**
	 * Must run before anything reads the view fields of variable, because every one of them is
	 * created here. Calling it a second time would add a second container to mVoteContentView.
	 */
	void setView(InitVoteContentView.ClassVariable variable) {
		variable.mVoteContentView.setBackgroundColor(Color.WHITE);
		
		variable.layout = new LinearLayout(variable.mContext);
		variable.mVoteContentView.addView(variable.layout);
		variable.layout.setOrientation(LinearLayout.VERTICAL);
		// The container starts hidden, so none of its children are seen until it is made visible.
		variable.layout.setVisibility(View.GONE);
		
		variable.timeDate = new AutoResizeTextView(variable.mContext);
		// Height is 70 times the RateX preference, for example 105 px when RateX is 1.5. If the
		// preference was never stored, the default of 0 makes this line zero pixels tall.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(70*variable.mPrefs.getFloat(SetResolution.RateX, 0f)));
		lp.setMargins(Utils.convertDpToPixel(15.0f, variable.mContext), Utils.convertDpToPixel(15.0f, variable.mContext), Utils.convertDpToPixel(15.0f, variable.mContext), 0);
		variable.layout.addView(variable.timeDate, lp);
		variable.timeDate.setTextColor(Color.RED);
		variable.timeDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		
		// The order of these calls sets the vertical order of the children: the name row is
		// appended before info, and the count row after it.
		setNameView(variable);
		variable.info = new TextView(variable.mContext);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(Utils.convertDpToPixel(15.0f, variable.mContext), Utils.convertDpToPixel(22.0f, variable.mContext), Utils.convertDpToPixel(15.0f, variable.mContext), 0);
		variable.layout.addView(variable.info, lp);
		variable.info.setPadding(Utils.convertDpToPixel(10.0f, variable.mContext), Utils.convertDpToPixel(10.0f, variable.mContext),
				Utils.convertDpToPixel(10.0f, variable.mContext), Utils.convertDpToPixel(10.0f, variable.mContext));
		variable.info.setBackgroundResource(R.drawable.bg_gray2);
		variable.info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		variable.info.setTextColor(Color.BLACK);
		setQuestionTitle(variable);
		
		variable.itemLayout = new LinearLayout(variable.mContext);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Created empty with wrap-content height, so it takes no space until rows are added to it.
		variable.layout.addView(variable.itemLayout, lp);
		variable.itemLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Appended after itemLayout, so the button follows the option area.
		getSandButton(variable);
	}
	
	/**
	 * Returns a detached horizontal row holding one CircleCheckBox. The layout params are set on
	 * the row itself, so any parent it is added to uses them. The 1 dp top margin leaves a thin
	 * gap between stacked rows, and every call creates a new row and box.
	 */
	LinearLayout getOptionItemView(InitVoteContentView.ClassVariable variable){
		LinearLayout item = new LinearLayout(variable.mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(Utils.convertDpToPixel(15.0f, variable.mContext), Utils.convertDpToPixel(1.0f, variable.mContext), Utils.convertDpToPixel(15.0f, variable.mContext), 0);
		item.setPadding(Utils.convertDpToPixel(40.0f, variable.mContext), Utils.convertDpToPixel(15.0f, variable.mContext),
				Utils.convertDpToPixel(40.0f, variable.mContext), Utils.convertDpToPixel(15.0f, variable.mContext));
		item.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.white2));
		item.setLayoutParams(lp);
		item.setOrientation(LinearLayout.HORIZONTAL);
		
		CircleCheckBox circleItem = new CircleCheckBox(variable.mContext);
		// The box height and inner radius both scale with RateX, at 75 and 25 times its value.
		// With RateX 2 the box is 150 px tall with a 50 px inner radius, and a missing preference
		// gives 0 for both.
		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(75*variable.mPrefs.getFloat(SetResolution.RateX, 0f)));
		item.addView(circleItem, lp);
		circleItem.setBorderThickness(2f);
		circleItem.setCircleBorderColor(Color.RED);
		circleItem.setInnerCircleColor(Color.RED);
		circleItem.setInnerCircleRadius(25f * variable.mPrefs.getFloat(SetResolution.RateX, 0f));
		circleItem.setShowOuterCircle(true);
		circleItem.setOuterCircleColor(0x6400CFAD);
		circleItem.setOuterCircleRadius(6f);
		circleItem.setTextColor(Color.BLACK);
		// This text size is passed already converted to pixels, unlike the sp sizes used for the
		// TextViews.
		circleItem.setTextSize(Utils.convertDpToPixel(20f, variable.mContext));
		circleItem.setTextLeftPadding(10f * variable.mPrefs.getFloat(SetResolution.RateX, 0f));
		
		return item;
	}

	/**
	 * Builds the row that holds the count text. A RelativeLayout is used so that count can be
	 * placed to the left of the settings icon pinned to the right edge.
	 */
	private void setQuestionTitle(InitVoteContentView.ClassVariable variable) {
		RelativeLayout layout = new RelativeLayout(variable.mContext);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp1.setMargins(Utils.convertDpToPixel(15.0f, variable.mContext), Utils.convertDpToPixel(22.0f, variable.mContext),
				Utils.convertDpToPixel(15.0f, variable.mContext), 0);
		variable.layout.addView(layout, lp1);
		layout.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.white2));
		layout.setPadding(Utils.convertDpToPixel(10.0f, variable.mContext), Utils.convertDpToPixel(15.0f, variable.mContext), 
				Utils.convertDpToPixel(10.0f, variable.mContext), Utils.convertDpToPixel(15.0f, variable.mContext));
		
		View setting = new View(variable.mContext);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(25.0f, variable.mContext),
				Utils.convertDpToPixel(25.0f, variable.mContext));
		lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp3.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(setting, lp3);
		// The LEFT_OF rule on count refers to this id, so the id must stay for that rule to
		// resolve.
		setting.setId(R.id.vote_setting_icon);
		setting.setBackgroundResource(R.mipmap.btn_setting_on);
		setting.setVisibility(View.GONE);
		
		variable.count = new TextView(variable.mContext);
		lp3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp3.addRule(RelativeLayout.LEFT_OF, R.id.vote_setting_icon);
		lp3.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(variable.count, lp3);
		variable.count.setPadding(Utils.convertDpToPixel(10.0f, variable.mContext), 0, Utils.convertDpToPixel(10.0f, variable.mContext), 0);
		variable.count.setTextColor(Color.BLACK);
		variable.count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
	}

	/**
	 * Adds a horizontal row with a square image on the left and a vertical column of title and how
	 * text on the right. The returned view is the same row that is already attached to
	 * variable.layout.
	 */
	private View setNameView(InitVoteContentView.ClassVariable variable) {
		LinearLayout layout = new LinearLayout(variable.mContext);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp1.setMargins(Utils.convertDpToPixel(15.0f, variable.mContext), Utils.convertDpToPixel(22.0f, variable.mContext),
				Utils.convertDpToPixel(15.0f, variable.mContext), 0);
		variable.layout.addView(layout, lp1);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		variable.image = new SimpleDraweeView(variable.mContext);
		// The image is square, 250 times RateX on each side, with a 15 dp gap before the text
		// column.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(250*variable.mPrefs.getFloat(SetResolution.RateX, 0f)), (int)(250*variable.mPrefs.getFloat(SetResolution.RateX, 0f)));
		lp.setMargins(0, 0, Utils.convertDpToPixel(15.0f, variable.mContext), 0);
		layout.addView(variable.image, lp);
		
		LinearLayout linearR = new LinearLayout(variable.mContext);
		layout.addView(linearR, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		linearR.setOrientation(LinearLayout.VERTICAL);
		
		variable.title = new TextView(variable.mContext);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearR.addView(variable.title, lp);
		variable.title.setTextColor(Color.BLACK);
		variable.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
		
		variable.how = new TextView(variable.mContext);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, Utils.convertDpToPixel(5.0f, variable.mContext), 0, 0);
		linearR.addView(variable.how, lp);
		variable.how.setTextColor(ContextCompat.getColor(variable.mContext, R.color.blue));
		variable.how.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		
		return layout;
	}
	
	/**
	 * Creates the button, stores it as variable.sand and appends it to the end of variable.layout
	 * with 20 dp margins on every side. Its padding is cleared, so only the margins and the
	 * background drawable set the spacing around the label.
	 */
	private void getSandButton(InitVoteContentView.ClassVariable variable) {
		variable.sand = new Button(variable.mContext);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp1.setMargins(Utils.convertDpToPixel(20.0f, variable.mContext), Utils.convertDpToPixel(20.0f, variable.mContext),
				Utils.convertDpToPixel(20.0f, variable.mContext), Utils.convertDpToPixel(20.0f, variable.mContext));
		variable.sand.setPadding(0, 0, 0, 0);
		variable.sand.setText(R.string.vote_sand_button);
		variable.sand.setTextColor(Color.WHITE);
		variable.sand.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		variable.sand.setBackgroundResource(R.drawable.bg_button_red2);
		variable.layout.addView(variable.sand, lp1);
	}
}
