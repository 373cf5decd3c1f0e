/*
 * A TextView whose links respond to taps, because each constructor installs the shared
 * LinkMovementMethod, so links set by android:autoLink work without calling setMovementMethod by
 * hand.
 */
package com.solrator.mazustock.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class AutoLinkTextView extends TextView {
    //如果需要监听autoLinkMask则需要在xml里面加入  android:autoLink="all"
    //另外要实现转向web功能，要加上 android:linksClickable="true"
    //如果没有则需要手动加入  setMovementMethod(LinkMovementMethod.getInstance());

    public AutoLinkTextView(Context context) {
        super(context);
        // Both constructors set the movement method after super returns, so a view inflated from
        // XML gets it as well.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public AutoLinkTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
