/*
 * Fragment showing the fragment_morning layout, inflated with the Context saved when the fragment
 * attaches. onAttach always precedes onCreateView, so mContext is set before it is used. No
 * arguments are passed in.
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

public class FragmentMorning extends Fragment {

    private Context mContext;

    public static Fragment newInstance() {
        FragmentMorning fragment = new FragmentMorning();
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
        // The view in the layout builds its whole screen in its constructor.
        return View.inflate(mContext, R.layout.fragment_morning, null);
    }
}
