/*
 * Wraps an AdvancedView whose mode type, data values and AI flag the caller sets before the view
 * exists. The setters only store the values, onCreateView copies them into the newly inflated
 * view, and the getters read back from that view, so callers get whatever the user has since
 * changed there.
 */
package com.solrator.mazustock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.diy.advanced.AdvancedView;

public class FragmentDiyAdvanced extends Fragment
{
    private Context mContext;
    private AdvancedView mAdvancedView;
    
    /**
     * Pending values. A setter called after onCreateView changes only these fields and not the
     * live view, which sees them only when it is created again.
     */
    private String modeType;
    private int[] dataValue;
    private boolean isFromeAI;
    
    public static FragmentDiyAdvanced newInstance()
    {
        return new FragmentDiyAdvanced();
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
        View view = View.inflate(mContext, R.layout.fragment_diy_advanced, null);
        mAdvancedView = (AdvancedView) view.findViewById(R.id.diy_advancedview);
        mAdvancedView.setFromeAI(isFromeAI);
        mAdvancedView.setModeType(modeType);
        mAdvancedView.setDataValue(dataValue);
        return view;
    }
    
    /**
     * Reads from the view itself, so it requires onCreateView to have run first.
     */
    public String getModeType()
    {
        return mAdvancedView.getModeType();
    }
    
    public void setModeType(String modeType)
    {
        this.modeType = modeType;
    }
    
    public void setDataValue(int[] dataValue)
    {
        this.dataValue = dataValue;
    }
    
    public int[] getDataValue()
    {
        // Returns null until the view exists, not the pending array held by the fragment.
        return mAdvancedView == null ? null : mAdvancedView.getDataValue();
    }
    
    public void setFromeAI(boolean isFromeAI)
    {
        this.isFromeAI = isFromeAI;
    }
}
