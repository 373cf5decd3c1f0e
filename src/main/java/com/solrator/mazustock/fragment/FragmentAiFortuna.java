/*
 * Fragment whose whole screen is the fragment_ai_fortuna layout. onCreateView inflates it with the
 * Context saved in onAttach, finds the AiFortunaView inside it and passes this fragment to that
 * view's init before returning the view.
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
import com.solrator.mazustock.object.ai.fortuna.AiFortunaView;

public class FragmentAiFortuna extends Fragment {

    private Context mContext;

    public static Fragment newInstance() {
        FragmentAiFortuna fragment = new FragmentAiFortuna();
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
        // A null root means no parent's layout params are applied while inflating; the framework
        // adds the returned view to the container itself.
        View view = View.inflate(mContext, R.layout.fragment_ai_fortuna, null);
        AiFortunaView aiFortunaView = (AiFortunaView) view.findViewById(R.id.ai_fortuna_view);
        // The tabs' lists are child fragments of this one.
        aiFortunaView.init(this);
        return view;
    }
}
