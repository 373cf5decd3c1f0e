/*
 * Shows two real-time views for one stock, a RealTimeFifthView and a RealTimeTransactionView, both
 * given the same stock number. The number comes from the "real_time_stock" argument and is read in
 * onCreateView. On each resume both views are started with their own fixed codes, and onPause
 * forwards the pause to both.
 */
package com.solrator.mazustock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.realTime.content.RealTimeFifthView;
import com.solrator.mazustock.object.realTime.content.RealTimeTransactionView;

public class FragmentFifth extends Fragment
{
    private Context mContext;
    private RealTimeFifthView mRealTimeFifthView;
    private RealTimeTransactionView mRealTimeTransaction;
    private String stockNo;
    
    /**
     * Build the fragment through this factory: onCreateView reads the arguments without a null
     * check, so a fragment built with its constructor would throw there.
     */
    public static Fragment newInstance(String stockNo)
    {
        Fragment fragment = new FragmentFifth();
        Bundle bundle = new Bundle();
        bundle.putSerializable("real_time_stock", stockNo);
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
        // Kept in a field because both views receive it again on every resume, not just once.
        stockNo = getArguments().getString("real_time_stock");
        View view = View.inflate(mContext, R.layout.fragment_fifth, null);
        mRealTimeFifthView = (RealTimeFifthView) view.findViewById(R.id.real_time_fifthview);
        mRealTimeTransaction = (RealTimeTransactionView) view.findViewById(R.id.real_time_transactionview);
        return view;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // The fifth view gets code 17, while the transaction view gets 257, the same code
        // FragmentDetails passes to its transaction view.
        mRealTimeFifthView.onResume(17, stockNo);
        mRealTimeTransaction.onResume(257, stockNo);
    }
    
    @Override
    public void onPause()
    {
        // Both views are paused together, matching the pair started in onResume.
        super.onPause();
        mRealTimeFifthView.onPause();
        mRealTimeTransaction.onPause();
    }
}
