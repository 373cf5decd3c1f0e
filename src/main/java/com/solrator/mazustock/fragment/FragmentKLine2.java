/*
 * Shows a real-time K-line view for one stock. The stock number is stored under "real_time_stock",
 * read into a field in onCreateView, and passed to RealTimeKLineView with a fixed code on each
 * resume, while onPause forwards the pause.
 */
package com.solrator.mazustock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.realTime.content.RealTimeKLineView;

public class FragmentKLine2 extends Fragment
{
    private Context mContext;
    private RealTimeKLineView mRealTimeKLineView;
    /**
     * Set in onCreateView and reused on every resume of the same view.
     */
    private String stockNo;
    
    public static Fragment newInstance(String stockNo)
    {
        Fragment fragment = new FragmentKLine2();
        Bundle bundle = new Bundle();
        bundle.putString("real_time_stock", stockNo);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onAttach(Context mContext)
    {
        super.onAttach(mContext);
        this.mContext = mContext;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        stockNo = getArguments().getString("real_time_stock");
        View view = View.inflate(mContext, R.layout.fragment_k_line2, null);
        mRealTimeKLineView = (RealTimeKLineView) view.findViewById(R.id.real_time_klineview);
        return view;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Passes code 4097 together with the stored number, which is null if the argument was
        // stored as null.
        mRealTimeKLineView.onResume(4097, stockNo);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        mRealTimeKLineView.onPause();
    }
}
