package com.solrator.mazustock.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.select.SelectView;

@SuppressWarnings("ALL")
public class ActivitySelect extends BaseActivity {
    private SelectView mSelectView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        // SelectView draws its own title. go_next is true on the first login, where a save
        // opens the home screen instead of returning.
        mSelectView = (SelectView) findViewById(R.id.select_view);
        mSelectView.init(this, getIntent().getBooleanExtra("go_next", false));
    }
}
