/*
 * Displays the login layout; the activity adds no logic of its own beyond inflating it.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import com.solrator.mazustock.R;

@SuppressWarnings("ALL")
public class ActivityLogin extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

    }
}
