/*
 * Shows an info page with a fixed title and scales its image height from a ratio stored in shared
 * preferences.
 */
package com.solrator.mazustock.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.title.TitleView;
import com.project.util.resolution.SetResolution;

@SuppressWarnings("ALL")
public class ActivityInfo extends BaseActivity {
    private TitleView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        mTitleView = (TitleView) findViewById(R.id.info_title);
        mTitleView.setTitle(getString(R.string.home_info));

        SharedPreferences preferences = getSharedPreferences(SetResolution.UserData, 0);
        ImageView mImageView = (ImageView) findViewById(R.id.info_image);
        ViewGroup.LayoutParams mImageViewParams = mImageView.getLayoutParams();
        // Height is 1900 times the stored RateX factor; a factor of 0.5 gives 950 pixels, and if
        // RateX was never stored the default 0 gives 0.
        mImageViewParams.height = (int) (1900 * preferences.getFloat(SetResolution.RateX, 0));
    }
}
