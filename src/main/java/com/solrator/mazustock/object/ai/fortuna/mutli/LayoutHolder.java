/*
 * Builds the whole screen in code. A long/short tag bar sits at the top and starts hidden, a
 * bottom bar holds a count label and a button, and a ListView fills the space between them. The
 * fields are package-private, so subclasses wire listeners and data to them directly. Because
 * setLayout runs inside this constructor, every view already exists by the time subclass
 * constructors call their own init.
 */
package com.solrator.mazustock.object.ai.fortuna.mutli;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutHolder extends RelativeLayout {
	/**
	 * Saved in setLayout and used by subclasses for resources, adapters and starting activities.
	 */
	Context mContext;
	/**
	 * Opened in setLayout on the SetResolution.UserData preferences file in private mode.
	 */
	SharedPreferences mPrefs;
	
	TextView mLongButton;
	TextView mShortButton;
	
	ListView mMutliListView;
	
	/**
	 * Bottom bar that holds countText and the sand button; subclasses show or hide it as the
	 * selection changes.
	 */
	RelativeLayout sandLayout;
	TextView countText;
	Button sand;
	
	public LayoutHolder(Context context) {
		super(context);
		setLayout(context);
	}
	
	public LayoutHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayout(context);
	}
	
	/**
	 * Builds the top bar, then the bottom bar, then the list, and all of their ids are set before
	 * the first layout pass resolves the list's rules.
	 */
	private void setLayout(Context context) {
		this.mContext = context;
		mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
		setMultiTagView();
		setSandButton();
		setListView();
	}

	private void setListView() {
		mMutliListView = new ListView(mContext);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// These rules keep the list between the tag bar and the bottom bar, which are found by the
		// ids set on them.
		layoutParams.addRule(BELOW, R.id.ai_mutli_tag);
		layoutParams.addRule(ABOVE, R.id.ai_mutli_sand_layout);
		
		addView(mMutliListView, layoutParams);
		
		// A transparent 5dp divider leaves a gap between rows, and 5dp of padding adds space above
		// the first row and below the last.
		mMutliListView.setDivider(new ColorDrawable(ContextCompat.getColor(mContext, android.R.color.transparent)));
		mMutliListView.setDividerHeight(Utils.convertDpToPixel(5, mContext));
		mMutliListView.setPadding(0, Utils.convertDpToPixel(5, mContext), 0, Utils.convertDpToPixel(5, mContext));
	}

	private void setSandButton() {
		sandLayout = new RelativeLayout(mContext);
		// Bottom bar is 42dp tall, spans the full width and is pinned to the parent's bottom.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(42, mContext));
		layoutParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(sandLayout, layoutParams);
		
		// The list's ABOVE rule depends on this id.
		sandLayout.setId(R.id.ai_mutli_sand_layout);
		
		sand = new Button(mContext);
		// Button is 60dp wide, fills the bar's height and sits against its right edge.
		LayoutParams sandParams = new LayoutParams(Utils.convertDpToPixel(60, mContext), LayoutParams.MATCH_PARENT);
		sandParams.addRule(ALIGN_PARENT_RIGHT);
		sandLayout.addView(sand, sandParams);
		
		sand.setText(R.string.sand_button);
		sand.setTextColor(Color.WHITE);
		sand.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		sand.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue));
		// This id anchors countText's LEFT_OF rule and is matched in MutliView.onClick.
		sand.setId(R.id.ai_mutli_sand);
		
		countText = new TextView(mContext);
		// MATCH_PARENT width is cut down by LEFT_OF to the space left of the button.
		LayoutParams countParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		countParams.addRule(LEFT_OF, R.id.ai_mutli_sand);
		sandLayout.addView(countText, countParams);
		
		countText.setPadding(Utils.convertDpToPixel(5, mContext), 0, Utils.convertDpToPixel(5, mContext), 0);
		countText.setGravity(Gravity.CENTER_VERTICAL);
		countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		countText.setTextColor(Color.WHITE);
		countText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray3));
	}

	private void setMultiTagView() {
		LinearLayout linearLayout = new LinearLayout(mContext);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 10dp margin on every side of the tag bar.
		layoutParams.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), 
				Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext));
		addView(linearLayout, layoutParams);
		
		linearLayout.setId(R.id.ai_mutli_tag);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundResource(R.drawable.bg_button_white3);
		// Starts GONE, so at first the list is laid out without this bar taking space.
		linearLayout.setVisibility(View.GONE);
		
		mLongButton = new TextView(mContext);
		LinearLayout.LayoutParams longParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Both tabs take MATCH_PARENT width with weight 1 in a horizontal LinearLayout, which
		// splits the bar into two equal halves.
		longParams.weight = 1;
		linearLayout.addView(mLongButton, longParams);
		
		// Initial styling marks "long" as active: red text on the left tag background. The short
		// tab gets white text on a transparent background, and MutliView's tab listeners swap
		// these.
		mLongButton.setText(R.string.ai_mutli_long);
		mLongButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mLongButton.setTextColor(ContextCompat.getColor(mContext, R.color.red));
		mLongButton.setBackgroundResource(R.drawable.bg_tag_white_left);
		mLongButton.setGravity(Gravity.CENTER);
		mLongButton.setPadding(0, Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext));
		
		mShortButton = new TextView(mContext);
		LinearLayout.LayoutParams shortWeight = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		shortWeight.weight = 1;
		linearLayout.addView(mShortButton, shortWeight);
		
		mShortButton.setText(R.string.ai_mutli_short);
		mShortButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mShortButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
		mShortButton.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
		mShortButton.setGravity(Gravity.CENTER);
		mShortButton.setPadding(0, Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext));
	}
}
