/*
 * Makes the question popup fill the screen and take focus. It inflates pop_question_view as the
 * content and stores the back and ok buttons in the caller's holder so listeners can be attached
 * afterwards.
 */
package com.solrator.mazustock.object.pop.question;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solrator.mazustock.R;

public class LayoutPopQuestionView
{

	void setView(InitPopQuestionView.ClassVariable variable)
	{

		variable.mPopQuestionView.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		variable.mPopQuestionView.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		// Touches outside the content do not dismiss the window, so closing is left to the buttons
		// and focus handling.
		variable.mPopQuestionView.setOutsideTouchable(false);
		variable.mPopQuestionView.setFocusable(true);
		variable.mPopQuestionView.setBackgroundDrawable(new BitmapDrawable());
		View contentView = View.inflate(variable.mContext, R.layout.pop_question_view, null);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		variable.mPopQuestionView.setContentView(contentView);

		variable.close = (Button) contentView.findViewById(R.id.pop_question_back);
		variable.ok = (Button) contentView.findViewById(R.id.pop_question_button_ok);

	}

}
