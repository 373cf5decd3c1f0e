/*
 * Wraps a DiyView in the same way as the advanced fragment. The mode type, data values and AI flag
 * are stored by the setters, pushed into the view when onCreateView inflates it, and read back
 * from the view by the getters, which return null while no view exists.
 */
package com.solrator.mazustock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.diy.DiyView;

public class FragmentDiyNormal extends Fragment
{
    private Context mContext;
    private DiyView mDiyView;
    
    /**
     * Only reach the view in onCreateView; setting them afterwards leaves the current view
     * unchanged.
     */
    private String modeType;
    private int[] dataValue;
    private boolean isFromeAI;
    
    public static FragmentDiyNormal newInstance()
    {
        return new FragmentDiyNormal();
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
        View view = View.inflate(mContext, R.layout.fragment_diy_normal, null);
        mDiyView = (DiyView) view.findViewById(R.id.diy_diyview);
        mDiyView.setFromeAI(isFromeAI);
        mDiyView.setModeType(modeType);
        mDiyView.setDataValue(dataValue);
        return view;
    }
    
    /**
     * Gives the view's current values, so edits made in the view are included, and gives null
     * before onCreateView has run.
     */
    public int[] getDataValue()
    {
        if (mDiyView == null) return null;
        return mDiyView.getDataValue();
    }
    
    public void setModeType(String modeType)
    {
        this.modeType = modeType;
    }
    
    public String getModeType()
    {
        if (mDiyView == null) return null;
        return mDiyView.getModeType();
    }
    
    /**
     * Keeps the caller's array reference without copying it, so changes the caller makes before
     * onCreateView are what the view receives.
     */
    public void setDataValue(int[] dataValue)
    {
        this.dataValue = dataValue;
    }
    
    public void setFromeAI(boolean isFromeAI)
    {
        this.isFromeAI = isFromeAI;
    }
}
