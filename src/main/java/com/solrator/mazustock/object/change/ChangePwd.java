/*
 * A scrolling container for the password-change screen; each constructor hands its context and the
 * view itself to a new InitChangePwd, which builds the form and its behavior.
 */
package com.solrator.mazustock.object.change;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ChangePwd extends ScrollView {
	private InitChangePwd handler;
	
	public ChangePwd(Context context) {
		super(context);
		init(context);
	}
	
	public ChangePwd(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		handler = new InitChangePwd();
		handler.init(context, this);
	}
}
