/*
 * Hosts a DayTradeView and forwards the fragment's resume and pause to it, so the view hears of
 * each lifecycle change. The fragment takes no arguments and holds no stock data of its own.
 */
package com.solrator.mazustock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.ai.fortuna.dayTrade.DayTradeView;

public class FragmentDayTrade extends Fragment
{
    private Context mContext;
    /**
     * Assigned in onCreateView, which the fragment lifecycle always runs before onResume and
     * onPause, so the forwarding calls find it set.
     */
    private DayTradeView mDayTradeView;
    
    /**
     * No bundle is attached, because onCreateView reads no arguments.
     */
    public static Fragment newInstance()
    {
        return new FragmentDayTrade();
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
        View view = View.inflate(mContext, R.layout.fragment_day_trade, null);
        mDayTradeView = (DayTradeView) view.findViewById(R.id.fragment_day_trade_list);
        return view;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        mDayTradeView.onResume();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        mDayTradeView.onPause();
    }
}
