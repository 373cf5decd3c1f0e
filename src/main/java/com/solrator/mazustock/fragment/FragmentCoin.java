/*
 * Fragment that inflates the fragment_coin layout and initialises the CoinView inside it with the
 * attached Context and with itself. It then forwards its onResume, onPause and onActivityResult
 * calls to that view. mCoinView is only assigned in onCreateView, so these forwarded calls rely on
 * the view having been created first.
 */
package com.solrator.mazustock.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.coin.CoinView;

public class FragmentCoin extends Fragment {

    private Context mContext;
    private CoinView mCoinView;

    public static Fragment newInstance() {
        FragmentCoin fragment = new FragmentCoin();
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
        View view = View.inflate(mContext, R.layout.fragment_coin, null);
        mCoinView = (CoinView) view.findViewById(R.id.coin_view);
        // The Facebook share dialog is opened from this fragment, so its result comes back here.
        mCoinView.init(mContext, this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // super runs first, then the view, in both resume and pause.
        mCoinView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCoinView.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code reaches the view unfiltered; any matching on requestCode is left to
        // CoinView.
        mCoinView.onActivityResult(requestCode, resultCode, data);
    }
}
