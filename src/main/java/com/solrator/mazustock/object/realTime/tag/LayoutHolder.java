/*
 * Builds a horizontal tab strip with one tab for each string in the real_time_tag array, each tab
 * an icon followed by a white title. Tapping a tab moves the highlight to it and reports its index
 * to an optional listener. init creates the children in title order and gives each one its own
 * index as its tag. onClick reads that tag back and uses it as a child index, so child order and
 * tag values must stay the same. The selected index lives in intPosition and starts at 0.
 */
package com.solrator.mazustock.object.realTime.tag;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.Utils;

public class LayoutHolder extends LinearLayout implements View.OnClickListener {
	private Context mContext;
	private OnSelecedListener selectedListener;
	/**
	 * Icon for each tab, looked up with the same position as the title array.
	 */
	private int[] icons= new int[]{
			R.mipmap.ico_cross,
			R.mipmap.ico_trend,
			R.mipmap.ico_kline};
	private String[] itemTitle;
	/**
	 * Index of the highlighted tab; it starts at 0, so the first tab is highlighted when the strip
	 * is built.
	 */
	int intPosition=0;


	public LayoutHolder(Context context) {
		super(context);
		init(context);
	}

	public LayoutHolder(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context){
		mContext=context;
		itemTitle=mContext.getResources().getStringArray(R.array.real_time_tag);

		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray));

		// Children are added in title order, so child i carries tag i, and onClick relies on that
		// to find both tabs with getChildAt.
		for(int i=0;i<itemTitle.length;i++){
			addView(getItemView(i));
		}
	}

	private View getItemView(int position){
		LinearLayout llItem=new LinearLayout(mContext);
		LayoutParams llParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// Weight 1 on every tab splits the width evenly; with three tabs each takes a third.
		llParams.weight=1;
		llItem.setLayoutParams(llParams);
		llItem.setGravity(Gravity.CENTER);
		llItem.setOnClickListener(this);
		llItem.setPadding(0, Utils.convertDpToPixel(5,mContext), 0,Utils.convertDpToPixel(5,mContext));
		// The position is stored boxed as an Integer, and onClick unboxes it to find the tab.
		llItem.setTag(position);

		if(intPosition==position){
			llItem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray4));
		}

		// icon
		View vIcon=new View(mContext);
		LayoutParams iconParams=new LayoutParams(Utils.convertDpToPixel(20,mContext),Utils.convertDpToPixel(20,mContext));
		iconParams.setMargins(0,0,Utils.convertDpToPixel(10,mContext),0);
		llItem.addView(vIcon,iconParams);
		vIcon.setBackgroundResource(icons[position]);

		// title
		TextView tvTitle=new TextView(mContext);
		llItem.addView(tvTitle,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setText(itemTitle[position]);
		return llItem;
	}

	@Override
	public void onClick(View mView) {

		int intNewPosition=(int)mView.getTag();
		// Tapping the tab that is already highlighted changes nothing and does not call the
		// listener.
		if(intNewPosition==intPosition) return;
		LinearLayout llState=(LinearLayout) getChildAt(intPosition);
		// setBackground exists only from API 16; older devices clear the background through the
		// deprecated setBackgroundDrawable.
		if(Build.VERSION.SDK_INT>=16) llState.setBackground(null);
		else llState.setBackgroundDrawable(null);

		intPosition=intNewPosition;

		LinearLayout llNextState=(LinearLayout) getChildAt(intPosition);
		llNextState.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray4));

		// The listener is optional and is called only after the highlight has moved to a different
		// tab.
		if(selectedListener!=null) selectedListener.onSelected(intPosition);
	}

	public void setOnSelecedListener(OnSelecedListener mListener){
		selectedListener=mListener;
	}
}
