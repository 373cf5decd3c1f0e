/*
 * Hosts the stock pool screen, whose PoolTitleView does the work. On creation it keeps the screen
 * on, sets the title and calls FridgeUtil.sandFridgeData with a fixed page label. It then passes
 * the resume and pause events and update requests to that view.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.title.pool.PoolTitleView;
import com.solrator.mazustock.utils.FridgeUtil;

public class ActivityPool extends BaseActivity {

    private PoolTitleView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag applies to this activity's window only, so the screen may dim again once it
        // leaves.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_pool);

        mTitleView = findViewById(R.id.pool_title);
        mTitleView.setTitle(getString(R.string.pool_title));

        FridgeUtil fu = new FridgeUtil(this);
        fu.sandFridgeData("page", "pool", "我的股票池", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTitleView.onPause();
    }

    /**
     * Lets other code holding this activity refresh the pool; the flag is passed through
     * unchanged.
     */
    public void updatePoolData(boolean isUpdate) {
        mTitleView.updatePoolData(isUpdate);
    }
}
