/*
 * Subscribes to a STOMP topic and passes only messages whose destination contains the ws_api_point
 * string, parsed as ItemVipPerformance, to a new asyncObject.
 */
package com.solrator.mazustock.utils;

import android.content.Context;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemVipPerformance;
import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

public class WSocketVIPUtils extends BaseWSocketUtils {

    public WSocketVIPUtils(Context context) {
        super(context);
    }

    @Override
    public void connectTopic(String topic) {
        if (mStompClient == null)
            return;

        // Subscribed on the io scheduler; messages for any other destination are dropped.
        mStompClient.topic(topic)
                .subscribeOn(Schedulers.io())
                .subscribe(topicMessage -> {
                    if (topicMessage.findHeader("destination").contains(mContext.getString(R.string.ws_api_point))) {
                        ItemVipPerformance vipInfo = new Gson().fromJson(topicMessage.getPayload(), ItemVipPerformance.class);
                        new asyncObject().execute(vipInfo);
                    }
                });

        // Recorded only when a client exists, after the subscription is made.
        checkIndex = checkIndex + topic + ",";
    }
}
