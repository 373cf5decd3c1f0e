/*
 * Shows real-time transactions for one stock number in a RealTimeTransactionView. The number
 * travels in the arguments under "real_time_stock", is read into a field when the view is created,
 * and is handed to the view with a fixed code on each resume. onPause forwards the pause.
 */
package com.solrator.mazustock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.realTime.content.RealTimeTransactionView;

public class FragmentDetails extends Fragment
{
    private Context mContext;
    private RealTimeTransactionView mRealTimeTransactionView;
    /**
     * Filled in onCreateView and read by every later onResume, so the number survives repeated
     * pause and resume cycles of the same view.
     */
    private String stockNo;
    
    /**
     * Stored with putSerializable, and onCreateView can still read it with getString because the
     * stored value is a String. A null stockNo is read back as null and passed on as null.
     */
    public static Fragment newInstance(String stockNo)
    {
        Fragment fragment = new FragmentDetails();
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
        // Read here rather than in onResume, so the arguments are read once per created view and
        // not on every resume.
        stockNo = getArguments().getString("real_time_stock");
        View view = View.inflate(mContext, R.layout.fragment_transaction, null);
        mRealTimeTransactionView = (RealTimeTransactionView) view.findViewById(R.id.real_time_transactionview);
        return view;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Runs with the stored number on every resume; the matching pause is in onPause. Price
        // and the match queue (0x101), as in FragmentFifth: the trades come only on the queue.
        mRealTimeTransactionView.onResume(257, stockNo);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        mRealTimeTransactionView.onPause();
    }
}
