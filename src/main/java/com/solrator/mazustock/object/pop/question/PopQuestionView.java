/*
 * A PopupWindow whose setup, show and close are handled by an InitPopQuestionView; the constructor
 * passes itself so the handler can configure it.
 */
package com.solrator.mazustock.object.pop.question;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class PopQuestionView extends PopupWindow
{

	private InitPopQuestionView handler = new InitPopQuestionView();

	public PopQuestionView(Context mContext, View contentView)
	{

		handler.init(mContext, contentView, this);

	}

	public void show()
	{

		handler.show();

	}

	public void close()
	{

		handler.close();

	}

}
