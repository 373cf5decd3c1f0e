/*
 * Sizes the popup to fill its parent and makes it focusable but not closed by outside touches. It
 * inflates the pool function layout as content and stores the close, add and info buttons in the
 * shared ClassVariable for InitFunction to wire.
 */
package com.solrator.mazustock.object.pop.pool.function;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.solrator.mazustock.R;

public class LayoutFunction {
	void setView(InitFunction.ClassVariable variable){
		variable.mPopFunction.setWidth(LayoutParams.MATCH_PARENT);
		variable.mPopFunction.setHeight(LayoutParams.MATCH_PARENT);
		variable.mPopFunction.setOutsideTouchable(false);
		variable.mPopFunction.setFocusable(true);
		variable.mPopFunction.setBackgroundDrawable(new BitmapDrawable());
		
		View v = View.inflate(variable.mContext, R.layout.view_pop_pool_function, null);
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);


		variable.mPopFunction.setContentView(v);
		// findViewById returns null for an id absent from this layout, which would make
		// InitFunction.initListener fail.
		variable.close = (Button) v.findViewById(R.id.pop_pool_function_close);
		variable.add = (Button) v.findViewById(R.id.view_pop_pool_function_add);
		variable.info = (Button) v.findViewById(R.id.view_pop_pool_function_info);
	}
}
