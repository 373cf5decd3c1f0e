/*
 * Runs a small image popup anchored to a given view. init fills the shared holder, lets
 * LayoutPopImage build the window and then wires the clicks. show places the popup shifted up from
 * the anchor and loads the image from a URL. Tapping the image closes the popup and then notifies
 * an optional listener, while tapping elsewhere in the popup only closes it.
 */
package com.solrator.mazustock.object.pop.image;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.project.util.resolution.SetResolution;

public class InitPopImage {

	class ClassVariable {
		View contentView;
		Context mContext;
		PopImage mPopImage;
		SharedPreferences mPrefs;
		RelativeLayout contentLayout;
		SimpleDraweeView image;
	}

	private ClassVariable variable;
	private LayoutPopImage layout;
	private OnImageClickListener imageListener;
	
	public interface OnImageClickListener {
		public void onClick();
	}
	
	void init(Context context, View contentView, PopImage popImage) {
		variable = new ClassVariable();
		
		variable.mContext = context;
		variable.contentView = contentView;
		variable.mPopImage = popImage;
		
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, 0);
		
		// The holder fields must be filled before setView, because it reads the context, the
		// window and mPrefs. initListener must run after it, because setView assigns
		// variable.image.
		layout = new LayoutPopImage();
		layout.setView(variable);

		initListener();
	}
	
	private void initListener() {
		variable.image.setOnClickListener((v)->{
			close();
			if(imageListener != null)
				imageListener.onClick();
		});
		
		variable.mPopImage.getContentView().setOnClickListener((v)->{
			close();
		});
	}

	void setOnImageClickListener(OnImageClickListener listener) {
		imageListener = listener;
	}


	void show(String url) {
		// The context is cast to Activity, so it must be one. Nothing happens if the popup is
		// already showing or the activity is finishing.
		if(variable.mPopImage.isShowing()||((Activity)variable.mContext).isFinishing())
			return;
		
		// A negative offset moves the popup up from the anchor's bottom edge; RateX 1.5 gives -330
		// pixels.
		int y = (int) (- 220 * variable.mPrefs.getFloat(SetResolution.RateX, 0));

		variable.mPopImage.showAsDropDown(variable.contentView, 0, y);
		variable.image.setImageURI(url);
	}

	void close() {
		if(!variable.mPopImage.isShowing()||((Activity)variable.mContext).isFinishing())
			return;

		variable.mPopImage.dismiss();
	}

}
