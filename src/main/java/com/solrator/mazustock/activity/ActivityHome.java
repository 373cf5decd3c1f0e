/*
 * Hosts HomeView, passing it resume and pause events and asking it to refresh the user image after
 * a launched screen returns successfully.
 */
package com.solrator.mazustock.activity;

import android.content.Intent;
import android.os.Bundle;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.home.HomeView;

@SuppressWarnings("ALL")
public class ActivityHome extends BaseActivity {
    private HomeView mHomeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mHomeView = (HomeView) findViewById(R.id.home_view);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mHomeView.onResume();
    }

    protected void onPause() {
        super.onPause();
        mHomeView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK triggers the refresh whatever the request code or returned data, so every
        // child screen that succeeds causes a reload.
        if (resultCode == RESULT_OK) {
            mHomeView.updateUserImage();
        }
    }
}
