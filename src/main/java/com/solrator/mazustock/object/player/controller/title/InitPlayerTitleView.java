/*
 * Builds the contents of a title bar and wires up its back button. init puts the context and host
 * view into a shared holder. LayoutPlayerTitleView then creates the button and title widgets
 * inside that holder. The listener is attached last, because the button only exists after layout
 * has run.
 */
package com.solrator.mazustock.object.player.controller.title;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.project.object.marquee.MarqueeTextView;

public class InitPlayerTitleView {

	private PlayerTitleVariable variable;
	private LayoutPlayerTitleView layout;

	void init(PlayerTitleView mPlayerTitleView, Context mContext){
		variable = new PlayerTitleVariable();
		variable.mContext = mContext;
		variable.mPlayerTitleView = mPlayerTitleView;
		layout = new LayoutPlayerTitleView();
		layout.setView(variable);
		initListener();
	}

	private void initListener() {
		variable.back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The cast requires the context given to init to be an Activity; finishing it
				// closes the whole screen.
				Activity mActivity = (Activity) variable.mContext;
				mActivity.finish();
			}
		});
	}

	void setTitle(String title){
		variable.title.setText(title);
	}

	class PlayerTitleVariable{
		public Button back;
		public MarqueeTextView title;
		public Context mContext;
		public PlayerTitleView mPlayerTitleView;
	}
}
