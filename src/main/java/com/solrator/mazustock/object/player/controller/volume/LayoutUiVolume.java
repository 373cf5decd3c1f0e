/*
 * Fills the UiVolume column with one thin bar image for each step of the music stream's maximum
 * volume, and records that count as stratum. Bars are 5dp tall. They are twice as wide on tablets,
 * as SetResolution.isPad decides, with small raw-pixel gaps between them.
 */
package com.solrator.mazustock.object.player.controller.volume;

import android.media.AudioManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

import java.util.ArrayList;

public class LayoutUiVolume {

	void setView(InitUiVolume.UiVolumeVariable variable){
		variable.mUiVolume.setOrientation(LinearLayout.VERTICAL);
		setVolumeNormal(variable);
	}

	private void setVolumeNormal(InitUiVolume.UiVolumeVariable variable){
		variable.listImage = new ArrayList<ImageView>();
		// InitUiVolume.setVolume relies on stratum equalling the stream maximum when it indexes
		// bars up from the bottom.
		variable.stratum = variable.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		for(int i=0;i<variable.stratum;i++){
			ImageView image = new ImageView(variable.mContext);
			LinearLayout.LayoutParams params;
			if(SetResolution.isPad(variable.mContext)){
				params = new LinearLayout.LayoutParams(Utils.convertDpToPixel(52f, variable.mContext), Utils.convertDpToPixel(5f, variable.mContext));
			} else {
				params = new LinearLayout.LayoutParams(Utils.convertDpToPixel(26f, variable.mContext), Utils.convertDpToPixel(5f, variable.mContext));
			}
			// Gaps of 5 pixels, not dp, above and below each bar.
			params.setMargins(0, 5, 0, 5);
			image.setLayoutParams(params);
			image.setImageResource(R.drawable.bg_white2);
			variable.listImage.add(image);
			variable.mUiVolume.addView(image);
		}
	}
}
