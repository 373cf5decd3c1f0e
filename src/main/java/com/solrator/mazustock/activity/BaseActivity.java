/*
 * Base activity that wraps each base context through AppUtil.attachBaseContext before
 * FragmentActivity receives it.
 */
package com.solrator.mazustock.activity;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.solrator.mazustock.utils.AppUtil;

public class BaseActivity extends FragmentActivity {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(AppUtil.attachBaseContext(base));
    }
}
