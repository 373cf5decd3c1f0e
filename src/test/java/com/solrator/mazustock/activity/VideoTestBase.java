package com.solrator.mazustock.activity;

import android.app.Activity;

import com.project.object.tag.AnimView;
import com.solrator.mazustock.AppTest;

/** Helpers of the video and live tests. */
public abstract class VideoTestBase extends AppTest {

    /** Logs in as the account member and opens 好神影音 from home. */
    static ActivityVideo videoScreen() {
        click(home(), "好神影音");
        return next(ActivityVideo.class);
    }

    static String[] tabs(Activity screen) {
        return (String[]) field(views(root(screen), AnimView.class).get(0), "tagItems");
    }
}
