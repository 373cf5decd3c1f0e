package com.project.object.button;

import android.content.Context;
import android.widget.Button;

/**
 * Plain button built from code.
 */
public class OCButton extends Button {

	public OCButton(Context context) {
		super(context);
	}
}
