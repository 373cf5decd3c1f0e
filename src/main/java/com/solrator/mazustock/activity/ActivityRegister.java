package com.solrator.mazustock.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;

@SuppressWarnings("ALL")
public class ActivityRegister extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The RegisterView in the layout draws its own logo and title.
        setContentView(R.layout.activity_register);
    }
}
