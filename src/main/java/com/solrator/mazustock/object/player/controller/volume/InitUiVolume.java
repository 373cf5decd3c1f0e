/*
 * Shows the music-stream volume as a column of bar images and keeps the system volume in step with
 * it. init gets the AudioManager and has LayoutUiVolume build one bar for each volume step.
 * setStratumVolume, setMute and onResume all redraw through setVolume, which also notifies the
 * registered listener and writes the level to the audio stream.
 */
package com.solrator.mazustock.object.player.controller.volume;

import android.content.Context;
import android.media.AudioManager;
import android.widget.ImageView;

import com.solrator.mazustock.R;

import java.util.List;

public class InitUiVolume {

	private UiVolumeVariable variable;
	private LayoutUiVolume layout;
	private VolumeChangeListener listener;

	void init(UiVolume mUiVolume, Context mContext){
		variable = new UiVolumeVariable();
		variable.mContext = mContext;
		variable.mUiVolume = mUiVolume;
		variable.audioManager = (AudioManager) variable.mContext.getSystemService(Context.AUDIO_SERVICE);
		layout = new LayoutUiVolume();
		layout.setView(variable);
	}

	void setVolumeChangeListener(VolumeChangeListener listener){
		// Only the first listener registered receives the current cached volume straight away;
		// later replacements do not.
		if(this.listener == null){
			this.listener = listener;
			this.listener.onVolume(variable.volume);
		} else {
			this.listener = listener;
		}
	}

	public void setStratumVolume(int volume, boolean isSendBroadCast) {
		variable.volume = volume;
		// A level of -1 skips the redraw, but the stream may still be set below.
		if(variable.volume != -1){
			setVolume(variable.volume);
		}

		if(isSendBroadCast){
			// FLAG_PLAY_SOUND makes the system play its feedback tone for this change.
			variable.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, variable.volume, AudioManager.FLAG_PLAY_SOUND);
		}
	}

	private void setVolume(int volume){
		// Every bar is cleared first, then volume bars are filled from the bottom of the vertical
		// list. For example, with stratum 15 and volume 3, indices 14, 13 and 12 are coloured.
		// volume must not exceed stratum, or the index becomes negative.
		for(int i=0;i<variable.stratum;i++){
			variable.listImage.get(i).setImageResource(R.drawable.bg_white2);
		}
		for(int i=0;i<volume;i++){
			variable.listImage.get((variable.stratum - i) - 1).setImageResource(R.drawable.bg_blue_solid);
		}
		if(listener != null){
			listener.onVolume(volume);
		}
		variable.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	public int getVolume(){
		return variable.volume;
	}

	void setMute(boolean ismute) {
		if(ismute){
			// Mute draws and applies zero but keeps variable.volume, so unmuting restores the
			// previous level.
			setVolume(0);
		} else {
			if(variable.volume != -1)
				setVolume(variable.volume);
		}
	}

	int getStratum(){
		return variable.stratum;
	}

	int getMaxVolume(){
		return variable.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public interface VolumeChangeListener{
		void onVolume(int volume);
	}

	void onResume(){
		// Reloads the level from the system stream so that the bars match it again when the screen
		// resumes.
		variable.volume = variable.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if(variable.volume != -1)
			setVolume(variable.volume);
	}

	class UiVolumeVariable{
		public UiVolume mUiVolume;
		public Context mContext;
		public List<ImageView> listImage;
		public int stratum;
		public int volume;
		public AudioManager audioManager;
	}
}
