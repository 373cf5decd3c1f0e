/*
 * Shows basic data for one stock. The item goes into the arguments at creation, and once the
 * layout is inflated it is read back and passed to the StockTextView through setDataItem.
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
import com.solrator.mazustock.object.stock.text.StockTextView;

/**
 * 基本資料F
 */
public class FragmentStockText extends Fragment{

    private Context mContext;

    public static Fragment newInstance(ItemStockData itemSD){
        FragmentStockText fragment =new FragmentStockText();
        Bundle bundle = new Bundle();
        // The key "stock_data" here and in onCreateView must stay equal, with the ItemStockData
        // carried as a Serializable.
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
        ItemStockData itemSD = (ItemStockData) getArguments().getSerializable("stock_data");

        // mContext comes from onAttach, which the lifecycle calls before onCreateView, so it is
        // set here.
        View view = View.inflate(mContext, R.layout.fragment_stock_text,null);
        StockTextView stockTextView = (StockTextView) view.findViewById(R.id.stock_textview);
        stockTextView.setDataItem(itemSD);
        return view;
    }
}
