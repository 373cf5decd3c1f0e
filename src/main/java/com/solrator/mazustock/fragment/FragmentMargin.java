/*
 * Shows one stock's data in a MarginView. newInstance stores the ItemStockData in the arguments
 * bundle, and onCreateView reads it back, inflates the layout and hands the item to the view.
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
import com.solrator.mazustock.object.margin.MarginView;

/**
 * 融資融券F
 */
public class FragmentMargin extends Fragment{

    private Context mContext;

    /**
     * The item goes through setArguments rather than a field because the arguments bundle is
     * restored with the fragment when the system recreates it.
     */
    public static Fragment newInstance(ItemStockData itemSD){
        FragmentMargin fragment =new FragmentMargin();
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
        // Needs the arguments set by newInstance, since getArguments() is used without a null
        // check.
        ItemStockData itemSD = (ItemStockData) getArguments().getSerializable("stock_data");

        View view = View.inflate(mContext, R.layout.fragment_margin,null);
        MarginView marginView = (MarginView) view.findViewById(R.id.margin_view);
        marginView.setDataItem(itemSD);
        return view;
    }
}
