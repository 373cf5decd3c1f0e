/*
 * Shows one stock's data in a BaseView. newInstance stores an ItemStockData in the arguments under
 * "stock_data", onAttach keeps the context, and onCreateView reads the data back, inflates the
 * layout and hands the data to the view.
 */
package com.solrator.mazustock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.object.base.BaseView;

public class FragmentBase extends Fragment
{
    private Context mContext;
    
    /**
     * Build the fragment through this factory: onCreateView reads getArguments() without a null
     * check, so a fragment built with its constructor would throw there.
     */
    public static Fragment newInstance(ItemStockData stockData)
    {
        Fragment fragment = new FragmentBase();
        Bundle bundle = new Bundle();
        bundle.putSerializable("stock_data", stockData);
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
        ItemStockData stockData = (ItemStockData) getArguments().getSerializable("stock_data");
        // Inflated with the context saved in onAttach and no parent; the fragment manager attaches
        // the returned view to its container.
        View view = View.inflate(mContext, R.layout.fragment_base, null);
        BaseView baseView = (BaseView) view.findViewById(R.id.base_id);
        baseView.setDataItem(stockData);
        return view;
    }
}
