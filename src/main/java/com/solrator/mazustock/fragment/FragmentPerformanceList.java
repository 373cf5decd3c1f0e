/*
 * Hosts a PerformanceListView that takes no arguments. The fragment's resume and pause events are
 * forwarded to it, so the view's own onResume and onPause follow the fragment's lifecycle.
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
import com.solrator.mazustock.object.ai.fortuna.performance.list.PerformanceListView;

/*
    績效表現F (總選股)
* */
public class FragmentPerformanceList extends Fragment{

    private Context mContext;
    /**
     * Kept as a field because the lifecycle callbacks need it after onCreateView; it is null until
     * then.
     */
    private PerformanceListView mListView;

    public static Fragment newInstance(){
        FragmentPerformanceList fragment =new FragmentPerformanceList();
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
        View view = View.inflate(mContext,R.layout.fragment_performance_list,null);
        mListView = (PerformanceListView)view.findViewById(R.id.performance_listview);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView always runs before the first onResume, so mListView is set by this point.
        mListView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mListView.onPause();
    }
}
