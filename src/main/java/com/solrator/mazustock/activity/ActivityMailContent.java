/*
 * Displays one mail message. Its title and body arrive as "title_string" and "content_text"
 * extras, are kept in saved state across recreation, and fill the title bar and the text view. The
 * close button ends the screen.
 */
package com.solrator.mazustock.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.title.TitleView;

@SuppressWarnings("ALL")
public class ActivityMailContent extends BaseActivity {
    /**
     * Holds the activity itself so the click listener can cast it back and call finish.
     */
    private Context mContext;

    private TitleView mTitleView;
    private TextView mTextView;
    private Button close;
    private String strTitle, strContent;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("title_string", strTitle);
        outState.putString("content_text", strContent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_mail_content);

        if (savedInstanceState == null) {
            strTitle = getIntent().getStringExtra("title_string");
            strContent = getIntent().getStringExtra("content_text");
        } else {
            // On restore a missing key yields an empty string rather than null, which the title
            // check below treats as no title.
            strTitle = savedInstanceState.getString("title_string", "");
            strContent = savedInstanceState.getString("content_text", "");
        }

        mTitleView = (TitleView) findViewById(R.id.mail_title_view);
        mTextView = (TextView) findViewById(R.id.mail_textview);
        close = (Button) findViewById(R.id.mail_button_close);

        // A null or empty title shows the default title string instead.
        if (strTitle != null && !"".equals(strTitle)) {
            mTitleView.setTitle(strTitle);
        } else {
            mTitleView.setTitle(getString(R.string.defult_title));
        }

        // Content is shown as is; a null body leaves the text view empty.
        mTextView.setText(strContent);
        initListener();
    }

    private void initListener() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) mContext).finish();
            }
        });
    }
}
