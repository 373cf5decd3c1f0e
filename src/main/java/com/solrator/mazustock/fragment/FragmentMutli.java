/*
 * Shows a MutliView set up by a type string. newInstance stores the string in the arguments, and
 * onCreateView reads it back after inflating the layout and passes it to the view.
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
import com.solrator.mazustock.object.ai.fortuna.mutli.MutliView;

public class FragmentMutli extends Fragment{

    private Context mContext;

    public static Fragment newInstance(String type){
        FragmentMutli fragment =new FragmentMutli();
        Bundle bundle = new Bundle();
        // The string is stored with putSerializable but read with getString. This works because
        // the bundle keeps the String object, and getString returns any String value under the
        // key.
        bundle.putSerializable("type",type);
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
        String type = getArguments().getString("type");
        View view = View.inflate(mContext, R.layout.fragment_mutli,null);
        MutliView mutliView =  (MutliView)view.findViewById(R.id.mutli_view);
        mutliView.setType(type);
        return view;
    }
}
