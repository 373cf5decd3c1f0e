/*
 * Shows one stock's performance. newInstance saves the ItemStockData in the arguments, and on view
 * creation it is read back and passed to the PerformanceView through setDataItme.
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
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.object.performance.PerformanceView;

/**
 * 績效表現F
 */
public class FragmentPerformance extends Fragment{

    private Context mContext;

    /**
     * Arguments are restored with the fragment when the system recreates it, so the stock item
     * survives that without any extra saving.
     */
    public static Fragment newInstance(ItemStockData itemSD){
        FragmentPerformance fragment =new FragmentPerformance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("stock_data",itemSD);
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
        // If the key is missing, getSerializable returns null, the cast passes null through, and
        // null is handed to the view as is.
        ItemStockData itemSD = (ItemStockData) getArguments().getSerializable("stock_data");

        View view = View.inflate(mContext, R.layout.fragment_performance,null);
        PerformanceView p = (PerformanceView) view.findViewById(R.id.performance_view);
        p.setDataItme(itemSD);
        return view;
    }
}
