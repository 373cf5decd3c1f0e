package com.solrator.mazustock.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.domain.ItemPushData;

/**
 * Opened alone in a new task when a push notification is tapped. The push's page type is kept for
 * AppUtil.gotoPage, which the home screen runs after the login screen.
 */
@SuppressWarnings("ALL")
public class ActivityPushInfo extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Notification-payload messages carry no item_data.
        ItemPushData itemPushData = (ItemPushData) getIntent().getSerializableExtra("item_data");
        if (itemPushData != null) {
            AppApplication.pushType = itemPushData.type;
        }
        startActivity(new Intent(this, ActivityNewLogin.class));
        finish();
    }
}
