/*
 * Wraps a PoolListView. newInstance puts the price-content and knife-list strings into the
 * arguments, onCreateView gives them to the view, and the host then drives the view through the
 * public methods. Updates come as a content string, an ItemPriceContent, or one or more
 * ItemPriceKbar records, and each kind is forwarded only once the view exists. Delete mode, edit
 * state, the real-time flag and the pool data are all read from or set on the view.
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
import com.solrator.mazustock.domain.ItemPriceKbar;
import com.solrator.mazustock.object.pool.list.PoolListView;

import java.util.List;

public class FragmentPoolList extends Fragment{

    private Context mContext;
    private PoolListView mPoolListView;

    public static FragmentPoolList newInstance(String itemPricecontent, String itemKnifeList) {
        FragmentPoolList fragment = new FragmentPoolList();
        Bundle bundle=new Bundle();          //準備这个東西
        bundle.putString("item_data",itemPricecontent);  // 无论什么東西都要变成 key/value形式
        bundle.putString("knife_data",itemKnifeList);  // 无论什么東西都要变成 key/value形式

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

        // If the caller passed null to newInstance, getString returns null here, and that null
        // goes to setItemData unchanged.
        String itemPricecontent = getArguments().getString("item_data");
        String itemKnifeList = getArguments().getString("knife_data");

        View view = View.inflate(mContext, R.layout.fragment_pool_list,null);
        mPoolListView = (PoolListView)view.findViewById(R.id.pool_listview);
        mPoolListView.setItemData(itemPricecontent,itemKnifeList);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        mPoolListView.onPause();
    }

    /**
     * setIsRealTime, getIsRealTime, targetDeleteMode, getPoolData and canEdit dereference
     * mPoolListView directly. The host must call them only after the view has been created.
     */
    public void setIsRealTime(boolean isRealionTime)
    {
        mPoolListView.setIsRealTime(isRealionTime);
    }

    public boolean getIsRealTime()
    {
        return mPoolListView.getIsRealTime();
    }

    public boolean targetDeleteMode(boolean blnDelete)
    {
        return mPoolListView.targetDeleteMode(blnDelete);
    }

    public void setUpdateData(String itemContent)
    {
        if(mPoolListView != null)
        {
            mPoolListView.setItemData(itemContent);
        }
    }

    public void setUpdateData(ItemPriceContent itemPC)
    {
        if(mPoolListView != null)
        {
            mPoolListView.setItemData(itemPC);
        }
    }

    public ItemKnifeList getPoolData()
    {
       return mPoolListView.getPoolData();
    }

    /**
     * The list overload and the single-bar overload both drop their input when the view does not
     * exist yet. Nothing is buffered for later.
     */
    public void setUpdateKB(List<ItemPriceKbar> kbars){
        if(mPoolListView != null)
        {
            mPoolListView.setUpdateKB(kbars);
        }
    }

    public void setUpdateKB(ItemPriceKbar kbar){
        if(mPoolListView != null)
        {
            mPoolListView.setUpdateKB(kbar);
        }
    }

    public boolean canEdit()
    {
        return mPoolListView.canEdit();
    }

}
