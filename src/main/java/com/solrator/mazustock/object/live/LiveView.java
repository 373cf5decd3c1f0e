/*
 * A custom RelativeLayout that builds an InitLiveView in each constructor and forwards every
 * public call to it. Data, the YouTube player provider, lifecycle events and key events all go
 * through that handler.
 */
package com.solrator.mazustock.object.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.solrator.mazustock.domain.ItemLive;
import com.google.android.youtube.player.YouTubePlayer;

public class LiveView extends RelativeLayout {

    private InitLiveView handler;

    public LiveView(Context context) {
        super(context);
        init(context);
    }

    public LiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context mContext) {
        handler = new InitLiveView();
        handler.init(mContext, this);
    }//end init()

    public YouTubePlayer.Provider getYouTubePlayerProvider(){
        return handler.getYouTubePlayerProvider();
    }

    public void setDataItem(ItemLive itemLive) {
        handler.setDataItem(itemLive);
    }//end setDataItem()

    //activity life
    public void onPause() {
        handler.onPause();
    }//end onPause()

    public void onResume() {
        handler.onResume();
    }//end onResume()

    public void onDestroy() {
        handler.onDestroy();
    }//end onDestroy()

    /**
     * Returns the handler's result unchanged. The host can use it to decide whether the key event
     * was consumed.
     */
    public boolean checkPopUp(int keyCode, KeyEvent event) {
        return handler.checkPopUp(keyCode, event);
    }
    //activity life
}//end class
