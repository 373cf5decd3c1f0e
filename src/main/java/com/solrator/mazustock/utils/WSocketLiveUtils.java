/*
 * Subscribes to a STOMP topic and turns its messages into domain objects: payloads from
 * "/topic/greetings" become ItemRecord and those from "/user/queue/stock" become ItemRealTime.
 * Each object is handed to a new asyncObject, and other destinations are ignored.
 */
package com.solrator.mazustock.utils;

import android.content.Context;

import com.solrator.mazustock.domain.ItemRealTime;
import com.solrator.mazustock.domain.ItemRecord;
import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

public class WSocketLiveUtils extends BaseWSocketUtils {

    public WSocketLiveUtils(Context context) {
        super(context);
    }

    @Override
    public void connectTopic(String topic) {
        // Without a client the topic is neither subscribed nor recorded in checkIndex.
        if (mStompClient == null)
            return;

        mStompClient.topic(topic)
                .subscribeOn(Schedulers.io())
                .subscribe(topicMessage -> {
                    String topicPath = topicMessage.findHeader("destination");

                    // Both checks use contains, so a destination matching both paths is parsed
                    // twice.
                    if (topicPath.contains("/topic/greetings")) {
                        ItemRecord historyBar = new Gson().fromJson(topicMessage.getPayload(), ItemRecord.class);
                        new asyncObject().execute(historyBar);
                    }

                    if (topicPath.contains("/user/queue/stock")) {
                        ItemRealTime info = new Gson().fromJson(topicMessage.getPayload(), ItemRealTime.class);
                        new asyncObject().execute(info);
                    }
                });

        // Each topic is appended with a trailing comma, so "a" then "b" gives "a,b,". It is
        // recorded when subscribing, not when the first message arrives.
        checkIndex = checkIndex + topic + ",";
    }
}
