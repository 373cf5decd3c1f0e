/*
 * Builds a vertical LinearLayout with a TagView strip on top, filled from the ai_fortuna_tag
 * string array, and a full-size RelativeLayout below it whose id is ai_fortuna_fragment_layout.
 * Subclasses reach the strip and the container through package-private fields, and the container
 * id is what their fragment transactions target.
 */
package com.solrator.mazustock.object.ai.fortuna;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.ai.tag.TagView;

public class LayoutHandler extends LinearLayout {

    Context mContext;
    RelativeLayout contentL;
    /**
     * Package-private so AiFortunaView in the same package can attach its selection listener.
     */
    TagView mTagView;

    public LayoutHandler(Context context) {
        super(context);
        init(context);
    }

    public LayoutHandler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        setLayout();
    }

    private void setLayout(){
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        // Adding the tag strip first puts it above the content, since LinearLayout stacks children
        // in the order they are added.
        setTagView();

        contentL = new RelativeLayout(mContext);
        // MATCH_PARENT lets the container fill the height below the strip.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        addView(contentL, params);
        contentL.setId(R.id.ai_fortuna_fragment_layout);
    }

    private void setTagView(){
        mTagView = new TagView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        addView(mTagView, params);
        // Item labels come from the ai_fortuna_tag resource array.
        mTagView.setItemData(mContext.getResources().getStringArray(R.array.ai_fortuna_tag));
    }

}
