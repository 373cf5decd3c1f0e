/*
 * Builds a vertical screen with a search row (a text field with an image button laid over its
 * right end) above a content area that shows one of two swappable views. createSticksView and
 * createAIView clear the content area and add their view, creating it only on first use and
 * reusing it afterwards. The host forwards onResume, onPause and onActivityResult, which reach
 * only the AI view, and only after it has been created.
 */
package com.solrator.mazustock.object.fortune_new;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.fortune_new.ai.FortuneAIView;
import com.solrator.mazustock.object.fortune_new.sticks.FortuneSticksView;
import com.solrator.mazustock.object.pop.stock.PopStockList;
import com.solrator.mazustock.utils.AppUtil;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class FortuneLayout extends LinearLayout {

	Context mContext;
	SharedPreferences mPrefs;
	
	RelativeLayout serchLayout;
	
	EditText editText;
	ImageButton seaerchBtn;
	
	RelativeLayout content;
	
	/**
	 * Both views are created lazily and kept across switches, so a view shown again keeps its
	 * state.
	 */
	FortuneSticksView mSticksView;
	FortuneAIView mAIView;
	
	PopStockList mPopStockList;
	
	public FortuneLayout(Context context) {	
		this(context, null);
	}

	public FortuneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	
	private void init(Context context){
		mContext = context;
		
		mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
		
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(mContext.getResources().getColor(R.color.gray12));
		
		// The search row is added before the content area, so the vertical orientation places it
		// on top.
		setSerchView();
		setContent();
	}
	
	private void setSerchView(){
		serchLayout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
          		  LinearLayout.LayoutParams.MATCH_PARENT, 
          		  LinearLayout.LayoutParams.WRAP_CONTENT);
		// There is no right margin here; the 12dp gap on the right comes from the text field's end
		// margin.
		layoutParams.setMargins(Utils.convertDpToPixel(12, mContext), Utils.convertDpToPixel(10, mContext), 0, 0);
		addView(serchLayout, layoutParams);
		
		editText = new EditText(mContext);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
	    		  LinearLayout.LayoutParams.MATCH_PARENT, 
	    		  Utils.convertDpToPixel(40, mContext));
		params4.setMargins(0, 0, Utils.convertDpToPixel(12, mContext), 0);
		serchLayout.addView(editText, params4);
		editText.setSingleLine();
		editText.setTextColor(Color.BLACK);
		editText.setBackgroundResource(R.drawable.bg_edittext_white2);
		// Input passes the 20-character length cap and then both AppUtil filters, in array order.
		InputFilter[] filters = new InputFilter[3];
		filters[0] = new InputFilter.LengthFilter(20);
		filters[1] = AppUtil.typeFilter;
		filters[2] = AppUtil.specialCharFilter;
		editText.setFilters(filters);
		editText.setHintTextColor(mContext.getResources().getColor(R.color.gray11));
		editText.setHint(mContext.getResources().getString(R.string.fortune_search_hint));
		// The button is 62dp wide at the row's end, and the field stops 12dp short of that end, so
		// the button covers the field's last 50dp (62 - 12); the 50dp end padding keeps typed text
		// clear of it.
		editText.setPadding(Utils.convertDpToPixel(20, mContext), 0, Utils.convertDpToPixel(50, mContext), 0);
		
		seaerchBtn = new ImageButton(mContext);
		params4 = new RelativeLayout.LayoutParams(
				Utils.convertDpToPixel(62, mContext), 
				Utils.convertDpToPixel(40, mContext));
		// The button is added after the text field, so it draws on top where the two overlap.
		params4.addRule(RelativeLayout.ALIGN_PARENT_END);
		serchLayout.addView(seaerchBtn, params4);
		seaerchBtn.setImageResource(R.mipmap.head_ico_mag);
		seaerchBtn.setBackgroundColor(Color.TRANSPARENT);
		
		mPopStockList = new PopStockList(mContext, editText, 0);
	}

	private void setContent(){
		content = new RelativeLayout(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
          		  LinearLayout.LayoutParams.MATCH_PARENT, 
          		  LinearLayout.LayoutParams.MATCH_PARENT);
		// MATCH_PARENT height in this vertical layout fills whatever space the search row leaves.
		addView(content, layoutParams);
	}
	
	
	void createSticksView(){
		// Clearing first also detaches a reused view that is already shown, so re-adding it does
		// not fail because it still has a parent.
		if(content.getChildCount() > 0) content.removeAllViews();
		if(mSticksView == null) mSticksView = new FortuneSticksView(mContext);
		content.addView(mSticksView);
	}
		
	void createAIView(){
		boolean isAIViewNotAdd = true;
		for(int i= 0 ; i < content.getChildCount(); i++){
			if(content.getChildAt(i) instanceof FortuneAIView){
				isAIViewNotAdd = false;
			}
		}
		
		// Removing every child before adding means exactly one view is shown, even when the AI
		// view was already present.
		if(content.getChildCount() > 0) content.removeAllViews();
		if(mAIView == null) mAIView = new FortuneAIView(mContext);
		content.addView(mAIView);
	}
	
	/**
	 * Only the AI view gets lifecycle calls; the sticks view receives none.
	 */
	public void onResume(){
		if(mAIView != null) mAIView.onResume();
		
	}
	
	public void onPause(){
		if(mAIView != null) mAIView.onPause();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mAIView != null) mAIView.onActivityResult(requestCode, resultCode, data);
	}

}
