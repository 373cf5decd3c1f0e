/*
 * Sizes the image popup window and its image view to a square of 300 design units scaled by RateX.
 * It inflates the popup content, gives the container a background, and stores the container and
 * image view in the shared holder.
 */
package com.solrator.mazustock.object.pop.image;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.solrator.mazustock.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.project.util.resolution.SetResolution;

public class LayoutPopImage {

	void setView(InitPopImage.ClassVariable variable) {
		// The window and the image use the same square size. For example, RateX 2 gives 600 by 600
		// pixels, and a missing rate reads as 0.
		variable.mPopImage.setWidth((int) (300 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
		variable.mPopImage.setHeight((int) (300 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
		variable.mPopImage.setOutsideTouchable(false); 
		variable.mPopImage.setFocusable(true);
		variable.mPopImage.setBackgroundDrawable(new BitmapDrawable());
		
		View root = View.inflate(variable.mContext, R.layout.view_pop_image, null);
		variable.mPopImage.setContentView(root);
		
		variable.contentLayout = (RelativeLayout)root.findViewById(R.id.pop_image_layout);
		variable.contentLayout.setBackgroundResource(R.drawable.bg_white3);

		variable.image = (SimpleDraweeView)root.findViewById(R.id.pop_image);
		
		variable.image.getLayoutParams().width = (int) (300 * variable.mPrefs.getFloat(SetResolution.RateX, 0));
		variable.image.getLayoutParams().height = (int) (300 * variable.mPrefs.getFloat(SetResolution.RateX, 0));
	}
}
