package com.solrator.mazustock.object.info;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.project.util.resolution.SetResolution;

public class InitInfoView
{
	/* Define the variable */
	class ClassVariable
	{
		Context			mContext;
		InfoView		mInfoView;
		Button          close;
		SharedPreferences mPrefs;
	}

	/* Set from ClassVariable */
	private ClassVariable variable;
	
	/* Handler the layout */
	private LayoutInfoView layout;
	
	/**
	 * Initialize the view.
	 * 
	 * @param mContext
	 * @param mInfoView
	 */
	void init(final Context mContext, final InfoView mInfoView)
	{
		// Create new
		variable = new ClassVariable();
		variable.mContext = mContext;
		variable.mInfoView = mInfoView;
		// mPrefs must be set before setView, which reads the RateX scale from it.
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
		
		// Set the view
		layout = new LayoutInfoView();
		// Must run before initListener: setView is what creates the close button the listener is
		// attached to.
		layout.setView(variable);
		
		// Set the Listener
		initListener();
	}
	
	/**
	 * Set the view listener. 
	 */
	private void initListener()
	{
		variable.close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				// Close window
				onCloseClick(view);
			}
		});
	}
	
	/**
	 * Close the window.
	 * 
	 * @param view
	 */
	final void onCloseClick(final View view)
	{
        // The cast requires this view to be built with an Activity context; any other context
        // throws ClassCastException here.
        Activity act = (Activity) variable.mContext;
        act.finish();
	}
}
