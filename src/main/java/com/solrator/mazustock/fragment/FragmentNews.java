/*
 * Shows news for one stock. The ItemStockData goes into the arguments bundle at creation, and each
 * time the view is created it is read back and given to the NewsView through setStockData.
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
import com.solrator.mazustock.object.news.NewsView;

/**
 * 新聞
 */
public class FragmentNews extends Fragment{

    private Context mContext;

    public static Fragment newInstance(ItemStockData itemSD){
        FragmentNews fragment =new FragmentNews();
        Bundle bundle = new Bundle();
        // The key "stock_data" must match the key read in onCreateView, or the view receives null.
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
        // Inflates with mContext, which is saved in onAttach and so is set by this point. The
        // passed inflater and container go unused, and the layout is built without a parent.
        View view = View.inflate(mContext, R.layout.fragment_news,null);
        NewsView mView = view.findViewById(R.id.news_view);
        mView.setStockData(itemSD);
        return view;
    }
}
