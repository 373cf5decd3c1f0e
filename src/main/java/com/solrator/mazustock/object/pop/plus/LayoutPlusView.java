/*
 * Configures the stock entry popup as a focusable full-screen window and inflates its layout. It
 * stores the container, both buttons and the input field in the shared holder for InitPlusView's
 * listeners.
 */
package com.solrator.mazustock.object.pop.plus;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solrator.mazustock.R;

public class LayoutPlusView {

	void setView(InitPlusView.ClassVariable variable) {
		variable.mPopPlusView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		variable.mPopPlusView.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		variable.mPopPlusView.setOutsideTouchable(false); 
		variable.mPopPlusView.setFocusable(true);
		variable.mPopPlusView.setBackgroundDrawable(new BitmapDrawable());
		
		View root = View.inflate(variable.mContext, R.layout.pop_plus_view, null);
		// Making the root focusable in touch mode lets it hold focus instead of a child view.
		root.setFocusable(true); 
		root.setFocusableInTouchMode(true);
		variable.mPopPlusView.setContentView(root);
		
		variable.layout = (LinearLayout)root.findViewById(R.id.pop_plus_layout);
		variable.ok = (Button)root.findViewById(R.id.pop_plus_button_ok);
		variable.cancel = (Button)root.findViewById(R.id.pop_plus_button_cancel);
		variable.input = (EditText)root.findViewById(R.id.pop_plus_input);
	}
}
