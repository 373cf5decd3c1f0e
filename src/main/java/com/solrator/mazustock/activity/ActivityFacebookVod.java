package com.solrator.mazustock.activity;

import android.os.Bundle;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.video.facebook.FacebookVod;

public class ActivityFacebookVod extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_vod);

        String id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("video_url");
        String mark = getIntent().getStringExtra("book_mark");

        // video_url (the iframe snippet) is the view's link; id and book_mark ride along unused.
        // Missing extras are null.
        FacebookVod facebookVod = findViewById(R.id.facebook_void);
        facebookVod.setVideoLink(url, id, mark);
    }
}
