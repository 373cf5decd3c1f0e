/*
 * Shows a fortune-stick screen whose title and content come from a "sticks_data" string. On first
 * creation the string comes from the launching intent, and after recreation it comes from saved
 * state. onCreate resolves that string, sets the title and hands the string to FortuneView.
 * Resume, pause and stock-add results are then forwarded to that view.
 */
package com.solrator.mazustock.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.fortune_new.FortuneView;
import com.solrator.mazustock.object.title.TitleView;
import com.solrator.mazustock.utils.CountLimitUtils;
import com.solrator.mazustock.utils.KeyboardUtils;

@SuppressWarnings("ALL")
public class ActivityFortune extends BaseActivity {
    /**
     * Request code for the stock-add screen; onActivityResult forwards a result only when it
     * carries this code and RESULT_OK.
     */
    public static final int FUNC_STOCK_ADD = 1;
    private TitleView mTitleView;
    private FortuneView mFortuneView;
    private String data;

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the intent uses, so onCreate reads either source the same way.
        outState.putString("sticks_data", data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortune);
        mTitleView = (TitleView) findViewById(R.id.fortune_title);
        mFortuneView = (FortuneView) findViewById(R.id.fortune_view);

        if (savedInstanceState == null) {
            data = getIntent().getStringExtra("sticks_data");
        } else {
            data = savedInstanceState.getString("sticks_data");
        }

        if (data == null) {
            // With no data, the title falls back to the first entry of the function_name array.
            String[] sticks_list = getResources().getStringArray(R.array.function_name);
            mTitleView.setTitle(sticks_list[0]);
        } else {
            mTitleView.setTitle(data);
        }

        mFortuneView.initSticksView(data);

        KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count check runs before the view resumes, on every return to this screen.
        CountLimitUtils.checkCountLimit(this, 0);
        mFortuneView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFortuneView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FUNC_STOCK_ADD && resultCode == RESULT_OK && mFortuneView != null) {
            mFortuneView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
