/*
 * Sets up and drives the contact popup. PopContactView creates it and calls init, which gathers
 * shared state into a ClassVariable and lets LayoutPopContactView inflate the views into it. init
 * then wires both buttons to close and turns three stretches of the message text into taps that
 * open the dialer. show and close check the popup's state before showing or dismissing it.
 */
package com.solrator.mazustock.object.pop.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrator.mazustock.R;

public class InitPopContactView {

	private LayoutPopContactView layout;
	private ClassVariable variable;

	/**
	 * The steps must stay in this order: setView fills the buttons and text view that initListener
	 * and the span code below use.
	 */
	void init(final Context mContext, View contentView, PopContactView mPopContactView) {
		variable = new ClassVariable();
		variable.mContext = mContext;
		variable.contentView = contentView;
		variable.mPopContactView = mPopContactView;
		
		layout = new LayoutPopContactView();
		layout.setView(variable);
		initListener();
		
		SpannableString spanString = new SpannableString(variable.mContext.getString(R.string.alert_contact_msg));
        //將需要做超連結的文字設置定義ClickableSpan來設置監聽事件
        ClickableSpan c1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    // ACTION_DIAL opens the dialer with the number filled in; if no app handles
                    // it, the exception is caught and the tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:025550100"));
                    variable.mContext.startActivity(intent);
                } catch (Exception ex) {}
            }

        };
        
        ClickableSpan c2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:025550199,9"));
                    variable.mContext.startActivity(intent);
                } catch (Exception ex) {}
            }
        };

        ClickableSpan c3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:025550199,8"));
                    variable.mContext.startActivity(intent);
                } catch (Exception ex) {}
            }
        };
        
        // The offsets are end-exclusive character positions in the alert_contact_msg text, eight
        // characters each; if that text changes these ranges must move with it, and text shorter
        // than 47 characters makes setSpan throw.
        spanString.setSpan(c1, 5, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(c2, 21, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(c3, 39, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		variable.text.setText(spanString);
		// Without LinkMovementMethod the text view does not pass taps on to the ClickableSpans.
		variable.text.setMovementMethod(LinkMovementMethod.getInstance());
		
	}

	private void initListener() {
		variable.ok.setOnClickListener(view -> {
            close();
        });
		variable.close.setOnClickListener(view -> {
            close();
        });
	}

	void show() {
		// The cast requires the popup to be created from an Activity; skipping a finishing
		// Activity avoids showing on a window that is going away.
		if(variable.mPopContactView.isShowing() || ((Activity) variable.mContext).isFinishing())
			return;

		variable.mPopContactView.showAtLocation(variable.contentView, Gravity.CENTER, 0, 0);
	}

	void close() {
		if(!variable.mPopContactView.isShowing() || ((Activity) variable.mContext).isFinishing())
			return;
		
		variable.mPopContactView.dismiss();
	}

	class ClassVariable {
		Context mContext;
		View contentView;
		PopContactView mPopContactView;
		
		Button close, ok;
		TextView text;
	}
}
