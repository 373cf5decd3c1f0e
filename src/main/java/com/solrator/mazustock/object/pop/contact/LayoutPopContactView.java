/*
 * Builds the contact popup's view: it sizes the PopupWindow to fill its parent, inflates
 * pop_contact_view as its content and stores the message text and both buttons in the shared
 * ClassVariable so InitPopContactView can wire them.
 */
package com.solrator.mazustock.object.pop.contact;

import android.app.ActionBar;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrator.mazustock.R;

public class LayoutPopContactView {

	void setView(InitPopContactView.ClassVariable variable) {

		variable.mPopContactView.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
		variable.mPopContactView.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
		variable.mPopContactView.setOutsideTouchable(false);
		variable.mPopContactView.setFocusable(true);
		variable.mPopContactView.setBackgroundDrawable(new BitmapDrawable());
		
		View view = View.inflate(variable.mContext, R.layout.pop_contact_view, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		variable.mPopContactView.setContentView(view);
		// These ids must exist in pop_contact_view; if one is missing, findViewById gives null and
		// the later setText or listener calls fail.
		variable.text = (TextView) view.findViewById(R.id.pop_contant_text);
        variable.close = (Button) view.findViewById(R.id.pop_contant_back);
		variable.ok = (Button) view.findViewById(R.id.pop_contant_button_ok);
	}
	
}
