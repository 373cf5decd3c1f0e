/*
 * Wraps a PoolGridView for a pool of items. newInstance stores two strings in the arguments,
 * onCreateView hands both to the view's setItemData, and the public methods let the host query and
 * update the view afterwards. Edit state, delete mode, the real-time flag and the pool data are
 * all held by the view. The fragment keeps no copy, so each getter reads straight from the view.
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
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.object.pool.grid.PoolGridView;

public class FragmentPoolGrid extends Fragment{

    private Context mContext;
    private PoolGridView mPoolGridView;

    public static FragmentPoolGrid newInstance(String itemPricecontent, String itemKnifeList) {
        FragmentPoolGrid fragment = new FragmentPoolGrid();
        // Both strings are kept under "item_data" and "knife_data", and onCreateView reads the
        // same keys. Renaming a key on only one side loses that data.
        Bundle bundle=new Bundle();          //準備这个東西
        bundle.putString("item_data",itemPricecontent);  // 无论什么东西都要变成 key/value形式
        bundle.putString("knife_data",itemKnifeList);  // 无论什么东西都要变成 key/value形式

        fragment.setArguments(bundle);       //然後把它set 進去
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

        String itemPricecontent = getArguments().getString("item_data");
        String itemKnifeList = getArguments().getString("knife_data");
        View view = View.inflate(mContext, R.layout.fragment_pool_grid,null);
        mPoolGridView = (PoolGridView)view.findViewById(R.id.pool_gridview);
        mPoolGridView.setItemData(itemPricecontent,itemKnifeList);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        mPoolGridView.onPause();
    }

    /**
     * canEdit, targetDeleteMode, getPoolData and the real-time accessors use mPoolGridView without
     * a null check. They may be called only after onCreateView has run.
     */
    public boolean canEdit()
    {
       return mPoolGridView.canEdit();
    }

    public boolean targetDeleteMode(boolean blnDelete)
    {
        return mPoolGridView.targetDeleteMode(blnDelete);
    }

    /**
     * Both setUpdateData overloads skip the update while the view does not exist yet. An update
     * that arrives early is dropped, not queued.
     */
    public void setUpdateData(String itemContent)
    {
        if(mPoolGridView != null)
        {
            mPoolGridView.setItemData(itemContent);
        }
    }

    public void setUpdateData(ItemPriceContent itemPC)
    {
        if(mPoolGridView != null)
        {
            mPoolGridView.setItemData(itemPC);
        }
    }

    public ItemKnifeList getPoolData()
    {
       return mPoolGridView.getPoolData();
    }

    public void setIsRealTime(boolean isRealionTime)
    {
        mPoolGridView.setIsRealTime(isRealionTime);
    }

    public boolean getIsRealTime()
    {
        return mPoolGridView.getIsRealTime();
    }

}
