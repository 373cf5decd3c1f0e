/*
 * Loads a K-line web page for one stock into an EscapeWebView. The address is built once in
 * onCreateView from a string resource plus a stockNo query, and the fragment then forwards its
 * pause and resume to the web view.
 */
package com.solrator.mazustock.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solrator.mazustock.R;
import com.project.util.web.EscapeWebView;

public class FragmentKLine extends Fragment
{
    private Context mContext;
    private EscapeWebView mWebView;
    
    /**
     * Stores the stock number with putString under "stock_no", the key onCreateView reads.
     */
    public static Fragment newInstance(String stockNo)
    {
        Fragment fragment = new FragmentKLine();
        Bundle bundle = new Bundle();
        bundle.putString("stock_no", stockNo);
        fragment.setArguments(bundle);
        return fragment;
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
        // Falls back to an empty string if the key is missing, giving a query of "?stockNo=" with
        // no value.
        String stockNo = getArguments().getString("stock_no", "");
        View view = View.inflate(mContext, R.layout.fragment_k_line, null);
        mWebView = (EscapeWebView) view.findViewById(R.id.k_line_webview);
        mWebView.setProgressEnable(false);
        mWebView.setProgressLayout(R.layout.view_progress);
        // The number is appended unencoded. For example, "2330" yields the resource URL followed
        // by "?stockNo=2330".
        mWebView.loadUrl(mContext.getString(R.string.url_k_line) + "?stockNo=" + stockNo);
        return view;
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        mWebView.onPause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        mWebView.onResume();
    }
}
