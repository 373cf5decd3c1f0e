/*
 * Shows a RealTimeTrendView for one stock number. newInstance stores the number in the arguments,
 * and onCreateView reads it into stockNo. Resume and pause are forwarded to the view, with the
 * number supplied again on each resume.
 */
package com.solrator.mazustock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.realTime.content.RealTimeTrendView;

/**
 * 分時圖
 */
public class FragmentTrend extends Fragment {

    private Context mContext;

    /**
     * Kept in a field because onResume, not onCreateView, hands it to the view.
     */
    private String stockNo;

    private RealTimeTrendView mRealTimeTrendView;

    public static Fragment newInstance(String strStockNo) {
        Fragment fragment = new FragmentTrend();
        Bundle bundle = new Bundle();
        // Stored with putSerializable yet read with getString, which still returns it because the
        // stored value is a String.
        bundle.putSerializable("real_time_stock", strStockNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stockNo = getArguments().getString("real_time_stock");
        View view = View.inflate(mContext, R.layout.fragment_trend, null);
        mRealTimeTrendView =(RealTimeTrendView)view.findViewById(R.id.real_time_trendview);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView runs before onResume, so stockNo and the view are already set. Every resume
        // passes the stock number again, paired with onPause below.
        mRealTimeTrendView.onResume(4097,stockNo);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Takes no stock number, because the next onResume supplies it again.
        mRealTimeTrendView.onPause();
    }
}
