/*
 * Hosts a TodayView, gives it a reference to this fragment, and relays resume and pause to it. A
 * permission result with request code 2000 delivered to this fragment makes the view run
 * saveImage. Other request codes only reach the superclass.
 */
package com.solrator.mazustock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.push.today.TodayView;

/*
AI(今日發現)F
 */
public class FragmentToday extends Fragment{

    private Context mContext;
    private TodayView mTodayView;

    public static Fragment newInstance(){
        FragmentToday fragment =new FragmentToday();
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
        View view = View.inflate(mContext,R.layout.fragment_today,null);
        mTodayView  = (TodayView)view.findViewById(R.id.todayview);
        mTodayView.setFragment(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mTodayView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mTodayView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // saveImage is called for code 2000 whatever grantResults holds, so it runs whether the
        // permission was granted or refused.
        if(requestCode == 2000)
        {
            mTodayView.saveImage();
        }
    }
}
