/*
 * Sets up a full-screen question popup and its two buttons. init stores the context, anchor view
 * and popup in a shared ClassVariable holder. LayoutPopQuestionView then configures the window and
 * puts both buttons into that holder, and only after that are the click listeners attached. The ok
 * and close buttons both just dismiss the popup. show and close act only when the popup's showing
 * state allows it and the host Activity is not finishing.
 */
package com.solrator.mazustock.object.pop.question;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

public class InitPopQuestionView
{

	private ClassVariable variable;
	private LayoutPopQuestionView layout;

	void init(Context mContext, View contentView, PopQuestionView mPopQuestionView)
	{

		variable = new ClassVariable();
		variable.mContext = mContext;
		variable.contentView = contentView;
		variable.mPopQuestionView = mPopQuestionView;

		// *** layout
		layout = new LayoutPopQuestionView();
		// This must run before initListener, because setView is what assigns variable.ok and
		// variable.close.
		layout.setView(variable);

		// *** initListener
		initListener();

	}

	private void initListener()
	{

		variable.ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				close();
			}
		});

		variable.close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				close();
			}
		});

	}

	void show()
	{

		// mContext is cast to Activity, so the popup must be created with an Activity context.
		if(!variable.mPopQuestionView.isShowing() && !((Activity) variable.mContext).isFinishing())
			variable.mPopQuestionView.showAtLocation(variable.contentView, Gravity.CENTER, 0, 0);

	}

	void close()
	{

		if(variable.mPopQuestionView.isShowing() && !((Activity) variable.mContext).isFinishing())
			variable.mPopQuestionView.dismiss();

	}

	/* ------------------------------------------------------------------------------------------------------------------------------- */

	class ClassVariable
	{

		Context mContext;
		View contentView;
		PopQuestionView mPopQuestionView;

		Button close;
		Button ok;

	}

}
