/*
 * Screen that keeps the display on and shows a title and an AI VIP view. It runs a usage-count
 * check each time it comes to the foreground.
 */
package com.solrator.mazustock.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.ai.vip.AiVIPView;
import com.solrator.mazustock.object.title.TitleView;
import com.solrator.mazustock.utils.CountLimitUtils;
import com.project.util.resolution.SetResolution;

public class ActivityAI extends BaseActivity {
    private SharedPreferences mPrefs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ai);

        mPrefs = getSharedPreferences(SetResolution.UserData, MODE_PRIVATE);

        TitleView titleView = findViewById(R.id.ai_title_view);
        titleView.setTitle(getString(R.string.ai_title));

        AiVIPView aiVIPView = findViewById(R.id.ai_vip_view);
        // The view height is 240 scaled by the stored RateX factor; if RateX was never saved, the
        // default of 0 makes the height 0.
        aiVIPView.getLayoutParams().height = (int) (240 * mPrefs.getFloat(SetResolution.RateX, 0));

    }

    @Override
    protected void onResume() {
        // Running the check in onResume repeats it whenever the user returns to this screen, not
        // only on first creation; this screen passes 1 as its argument.
        super.onResume();
        //確認次數用完沒
        CountLimitUtils.checkCountLimit(this, 1);
    }
}
