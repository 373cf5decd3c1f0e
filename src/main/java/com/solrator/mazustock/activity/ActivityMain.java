/*
 * Hosts MainView, passing it two launch extras once and forwarding pause events and every activity
 * result to it.
 */
package com.solrator.mazustock.activity;

import android.content.Intent;
import android.os.Bundle;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.main.MainView;

@SuppressWarnings("ALL")
public class ActivityMain extends BaseActivity {
    private MainView mMainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The empty defaults hold only when there is no intent; getStringExtra returns null for an
        // absent key, so the view can receive null.
        String testing_msg = "";
        String verify_state = "";
        if (getIntent() != null) {
            testing_msg = getIntent().getStringExtra("testing_msg");
            verify_state = getIntent().getStringExtra("verify_state");
        }

        mMainView = (MainView) findViewById(R.id.main_view);
        mMainView.setTestMsg(testing_msg, verify_state);
    }

    protected void onPause() {
        super.onPause();
        mMainView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go through without filtering, so MainView decides by request and result code.
        mMainView.onActivityResult(requestCode, resultCode, data);
    }
}
