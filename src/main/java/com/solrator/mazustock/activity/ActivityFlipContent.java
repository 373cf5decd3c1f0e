/*
 * Screen that keeps the display awake and shows FlipContentView for a stock number and an ETF flag
 * string. The two strings come from the intent on first launch and from the saved bundle after
 * recreation. The activity forwards resume, pause and destroy to the view.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.flip.content.FlipContentView;
import com.solrator.mazustock.object.title.TitleView;

public class ActivityFlipContent extends BaseActivity {
    private FlipContentView mFlipContentView;
    private String stockNo, strETF;
    private TitleView mTitleView;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("stock_no", stockNo);
        outState.putString("is_etf", strETF);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 防止螢幕休眠
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_flip_content);

        if (savedInstanceState == null) {
            stockNo = getIntent().getStringExtra("stock_no");
            // is_etf is read as a String, not a boolean, and is passed to the view unchanged;
            // missing extras give null.
            strETF = getIntent().getStringExtra("is_etf");
        } else {
            stockNo = savedInstanceState.getString("stock_no");
            strETF = savedInstanceState.getString("is_etf");
        }

        mTitleView = findViewById(R.id.title_view);
        mTitleView.setTitle(getString(R.string.ai_content_title));

        mFlipContentView = findViewById(R.id.flip_contentview);
        mFlipContentView.setItemData(stockNo, strETF);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFlipContentView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFlipContentView.onPause();
    }


    /**
     * The view's teardown runs after super.onDestroy, matching onResume and onPause, which also
     * call the view after the base method.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFlipContentView.onDestroy();
    }
}
