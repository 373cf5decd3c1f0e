/*
 * Sizes the popup to fill its parent, makes it focusable without closing on outside touches, and
 * inflates the pool plus layout. It stores the background layout and the two buttons in the shared
 * ClassVariable and scales both buttons to a square.
 */
package com.solrator.mazustock.object.pop.pool.plus;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solrator.mazustock.R;
import com.project.util.resolution.SetResolution;

public class LayoutPoolPlus {
	void setView(InitPoolPlus.ClassVariable variable){
		variable.mPopPoolPlus.setWidth(LayoutParams.MATCH_PARENT);
		variable.mPopPoolPlus.setHeight(LayoutParams.MATCH_PARENT);
		variable.mPopPoolPlus.setOutsideTouchable(false);
		variable.mPopPoolPlus.setFocusable(true);
		variable.mPopPoolPlus.setBackgroundDrawable(new BitmapDrawable());
		
		View v = View.inflate(variable.mContext, R.layout.pop_pool_plus, null);
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);

		variable.mPopPoolPlus.setContentView(v);
		variable.layout = (LinearLayout) v.findViewById(R.id.pop_pool_plus_layout);
		variable.addGroup = (Button) v.findViewById(R.id.pop_pool_plus_addgroup);
		variable.addStock = (Button) v.findViewById(R.id.pop_pool_plus_addstock);
		
		// Each side is 390 times RateX from the UserData preferences, so a RateX of 0.5 gives 195
		// px; when RateX was never stored, the default 0 gives zero size.
		variable.addGroup.getLayoutParams().width = (int) (390 * variable.mPrefs.getFloat(SetResolution.RateX, 0));
		variable.addGroup.getLayoutParams().height = (int) (390 * variable.mPrefs.getFloat(SetResolution.RateX, 0));
		variable.addStock.getLayoutParams().width = (int) (390 * variable.mPrefs.getFloat(SetResolution.RateX, 0));
		variable.addStock.getLayoutParams().height = (int) (390 * variable.mPrefs.getFloat(SetResolution.RateX, 0));
	}
}
