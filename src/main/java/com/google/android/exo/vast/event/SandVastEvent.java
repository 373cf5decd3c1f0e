/*
 * Fires tracking URLs for playback milestones from a map of event type to URL lists. start() fires
 * the start URLs and schedules a task every 250 ms. That task turns the values fed through
 * setDuration and setCurrentPosition into a percentage and fires first quartile, midpoint and
 * third quartile. processEvent removes each type's list from the map as it fires it, and the URLs
 * are posted to a Handler that sends each as a POST with empty parameters. complete() fires the
 * complete URLs and cancels the timer, after which it cannot be scheduled again.
 */
package com.google.android.exo.vast.event;

import android.content.Context;
import android.os.Handler;

import com.project.util.http.HttpClientUtil;
import com.project.util.http.RequestParams;
import com.google.android.exo.vast.model.TRACKING_EVENTS_TYPE;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SandVastEvent extends Timer{
    private Context mContext;

    private HashMap<TRACKING_EVENTS_TYPE, List<String>> mEventUrls;

    private long mDuration = 0;
    private long mCurrentPosition = 0;

    private SandEventTask mTask;

    /**
     * Bit set of fired events: 1 start, 2 first quartile, 4 midpoint, 8 third quartile.
     */
    private int type = 0;

    /**
     * Bound to the Looper of the thread that builds this object, so requests are started there
     * rather than on the timer thread.
     */
    private Handler handler = new Handler();

    public SandVastEvent(Context mContext, HashMap<TRACKING_EVENTS_TYPE, List<String>> mEventUrls){
        this.mContext = mContext;
        this.mEventUrls = mEventUrls;
    }

    public synchronized void start(){
        mTask = new SandEventTask();
        scheduleAtFixedRate(mTask, 0, 250);
        if((type & 1) == 0){
            type+=1;
            processEvent(TRACKING_EVENTS_TYPE.start);
        }
    }

    public void complete(){
        processEvent(TRACKING_EVENTS_TYPE.complete);
        skipAndCancel();
    }

    public void skipAndCancel(){
        if(mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        cancel();
    }

    public void setDuration(long mDuration){
        this.mDuration = mDuration;
    }

    public void setCurrentPosition(long mCurrentPosition){
        this.mCurrentPosition = mCurrentPosition;
    }
    private synchronized void processEvent(TRACKING_EVENTS_TYPE eventType){
        List<String> eventList = mEventUrls.get(eventType);
        mEventUrls.remove(eventType);
        fireUrls(eventList);
    }

    private void fireUrls(List<String> urls) {
        if (urls != null) {
            for (final String url : urls) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        httpSendEvent(url);
                    }
                });
            }
        }
    }

    private void httpSendEvent(String url){
        HttpClientUtil httpClient = new HttpClientUtil(mContext);
        RequestParams rp = new RequestParams();
        httpClient.postResponse(url, rp, null);
    }

    private class SandEventTask extends TimerTask{

        @Override
        public void run() {
            synchronized (SandVastEvent.this) {
                runLocked();
            }
        }

        private void runLocked() {
            // Skips ticks until both values are set; a zero duration would otherwise divide by
            // zero.
            if(mCurrentPosition == 0 || mDuration == 0)
                return;
            // Example: position 30000 of duration 60000 gives 50, which fires midpoint. Because of
            // the else-if chain, a jump straight to 80% fires third quartile first, then midpoint
            // and first quartile on the next two ticks.
            int percent = (int)((mCurrentPosition * 100) / mDuration);
            if(percent >= 75 && ((type & 8) == 0)){
                type+=8;
                processEvent(TRACKING_EVENTS_TYPE.thirdQuartile);
            }else if(percent >= 50 && ((type & 4) == 0)){
                type+=4;
                processEvent(TRACKING_EVENTS_TYPE.midpoint);
            }else if(percent >= 25 && ((type & 2) == 0)){
                type+=2;
                processEvent(TRACKING_EVENTS_TYPE.firstQuartile);
            }
        }
    }
}
