/*
 * Subscribes to STOMP topics, passes each message's destination and payload to changeToData, and
 * keeps the latest payload per destination in mPrefs.
 */
package com.solrator.mazustock.utils;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.schedulers.Schedulers;

public class WebSocketUtils extends BaseWSocketUtils {

    public WebSocketUtils(Context context) {
        super(context);
    }

    public boolean isConnect() {
        // Reports the STOMP client's own connection state.
        return mStompClient.isConnected();
    }

    @Override
    public void connectTopic(String topic) {
        if (mStompClient == null)
            return;

        // Here the topic is recorded before the subscription is made.
        checkIndex = checkIndex + topic + ",";
        mStompClient.topic(topic)
                .subscribeOn(Schedulers.io())
                .subscribe(topicMessage -> {
                    String topicPath = topicMessage.findHeader("destination");
                    changeToData(topicPath, topicMessage.getPayload());

                    // The key is the destination path, so each message overwrites the previous
                    // payload for that topic; commit writes synchronously on the io thread.
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putString(topicPath, topicMessage.getPayload());
                    editor.commit();
                });
    }

}
