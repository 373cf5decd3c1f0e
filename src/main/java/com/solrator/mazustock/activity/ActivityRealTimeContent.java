/*
 * Shows one real-time view for a single stock, picking the fragment from the type in the launching
 * intent and placing it in the content layout under a title bar.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solrator.mazustock.R;
import com.solrator.mazustock.fragment.FragmentDetails;
import com.solrator.mazustock.fragment.FragmentFifth;
import com.solrator.mazustock.fragment.FragmentKLine2;
import com.solrator.mazustock.fragment.FragmentTrend;
import com.solrator.mazustock.object.title.TitleView;
import com.solrator.mazustock.utils.Constant;

@SuppressWarnings("ALL")
public class ActivityRealTimeContent extends BaseActivity {
    private TitleView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_content);
        mTitleView = (TitleView) findViewById(R.id.real_time_content_title_view);
        mTitleView.setTitle(getString(R.string.real_time_title));

        // May be null when the intent lacks the extra; it is passed on to the fragment as is.
        String stockNo = getIntent().getStringExtra(Constant.REAL_TIME_STOCK);
        Fragment fragment;
        // A missing extra or an unknown type takes the default branch, so both show FragmentTrend.
        switch (getIntent().getIntExtra(Constant.REAL_TIME_TYPE, Constant.TrendType)) {
            case Constant.FifthType:
                fragment = FragmentFifth.newInstance(stockNo);
                break;
            case Constant.KLineType:
                fragment = FragmentKLine2.newInstance(stockNo);
                break;
            case Constant.TransactionType:
                fragment = FragmentDetails.newInstance(stockNo);
                break;
            default:
                fragment = FragmentTrend.newInstance(stockNo);
                break;
        }
        // replace removes any fragment already in the layout, so when the activity is recreated
        // the restored fragment is swapped for a new one. commitAllowingStateLoss lets the commit
        // go through even after the state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.real_time_content_layout, fragment)
                .commitAllowingStateLoss();
    }
}
