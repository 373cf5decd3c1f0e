/*
 * Switches the fragment in R.id.ai_fragment_layout between FragmentAiGod and FragmentAiFortuna
 * using the two buttons built by LayoutHandler. The superclass constructor runs first, so
 * godButton, fortunaButton and their frames exist before init attaches listeners. position tracks
 * the fragment being shown, 0 for god and 1 for fortuna. It starts at 0 to match both the god
 * fragment loaded in init and the frame LayoutHandler puts on godBG.
 */
package com.solrator.mazustock.object.ai.vip;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.solrator.mazustock.R;
import com.solrator.mazustock.fragment.FragmentAiFortuna;
import com.solrator.mazustock.fragment.FragmentAiGod;

/**
 * 神算智勝 / 金運大發 切換
 */
public class AiVIPView extends LayoutHandler {

    private int position =0;

    public AiVIPView(Context context) {
        super(context);
        init();
    }

    public AiVIPView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The context must be a FragmentActivity, or this cast throws ClassCastException during
        // construction.
        FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ai_fragment_layout, FragmentAiGod.newInstance() );
        transaction.commitAllowingStateLoss();

        initListener();
    }

    /**
     * 按鈕點擊監聽
     */
    private void initListener() {
        godButton.setOnClickListener( view -> {

            // Tapping the button that is already selected does nothing, so the same fragment is
            // not replaced again.
            if( position == 0 )
                return;

            position = 0;
            godBG.setImageResource(R.drawable.bg_frame_yellow2);
            fortunaBG.setImageDrawable(null);

            FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ai_fragment_layout, FragmentAiGod.newInstance() );
            transaction.commitAllowingStateLoss();
        });

        fortunaButton.setOnClickListener( view -> {

            if( position == 1 )
                return;

            position = 1;
            godBG.setImageDrawable(null);
            fortunaBG.setImageResource(R.drawable.bg_frame_yellow2);

            FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ai_fragment_layout, FragmentAiFortuna.newInstance() );
            transaction.commitAllowingStateLoss();
        });
    }
}
