/*
 * Adds behaviour to the warning popup. The OK button dismisses it, first saving the time under
 * "pool_warning_time" through DataFile when the checkbox is ticked. show and close act only when
 * the showing state allows it and the Activity is not finishing.
 */
package com.solrator.mazustock.object.pop.warning;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.solrator.mazustock.utils.DataFile;

public class PopWarning extends LayoutHolder
{

	public PopWarning(Context mContext, View contentView)
	{
		super(mContext, contentView);

		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(checkBox.isChecked())
					new DataFile().setTime(PopWarning.this.mContext, "pool_warning_time");

				close();
			}
		});
	}

	public void show()
	{

		// Anchored as a drop-down under contentView, offset by 3 pixels.
		if(!isShowing() && !((Activity) mContext).isFinishing())
			showAsDropDown(contentView, 0, 3);

	}

	public void close()
	{

		if(isShowing() && !((Activity) mContext).isFinishing())
			dismiss();

	}

}
