/*
 * Hosts a PointListView built from a layout and takes no arguments. It relays the fragment's
 * onResume and onPause to the view, so the view is told each time the fragment becomes active or
 * inactive.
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
import com.solrator.mazustock.object.ai.fortuna.point.list.PointListView;

/*
  點數F
* */
public class FragmentPointList extends Fragment{

    private Context mContext;
    /**
     * Assigned in onCreateView and read by onResume and onPause. The Fragment lifecycle orders
     * these calls, so it is never read before it is assigned.
     */
    private PointListView mListView;

    public static Fragment newInstance(){
        FragmentPointList fragment =new FragmentPointList();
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
        View view = View.inflate(mContext,R.layout.fragment_point_list,null);
        mListView = (PointListView)view.findViewById(R.id.fragment_pointlistview);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mListView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mListView.onPause();
    }
}
