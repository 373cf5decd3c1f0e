/*
 * Activity that only calls the base onCreate; it sets no layout and reads no extras.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class ActivityFacebook extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
