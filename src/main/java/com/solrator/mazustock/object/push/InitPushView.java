/*
 * Sets up the push screen. LayoutPushView adds a TagView and a fragment container to the PushView,
 * and initListener maps tag selections to fragments. init then calls FridgeUtil.sandFridgeData and
 * shows FragmentToday in the container. setView has to run first, because every transaction
 * targets the container's id.
 */
package com.solrator.mazustock.object.push;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.solrator.mazustock.R;
import com.solrator.mazustock.fragment.FragmentCalendar;
import com.solrator.mazustock.fragment.FragmentMorning;
import com.solrator.mazustock.fragment.FragmentPushNews;
import com.solrator.mazustock.fragment.FragmentToday;
import com.solrator.mazustock.object.push.tag.InitTagView;
import com.solrator.mazustock.object.push.tag.TagView;
import com.solrator.mazustock.utils.FridgeUtil;

public class InitPushView {

    private ClassVariable variable;
    private LayoutPushView layout;

    void init(Context mContext, PushView mPushView){
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mPushView = mPushView;

        layout = new LayoutPushView();
        layout.setView(variable);
        initListener();

        new FridgeUtil(variable.mContext).sandFridgeData("page", "push", "戰情推播", "");

        // The cast needs the context to be a FragmentActivity; any other context throws
        // ClassCastException here.
        FragmentTransaction transaction = ((FragmentActivity) variable.mContext).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.push_layout_fragment, FragmentToday.newInstance());
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, though that change may then not be restored.
        transaction.commitAllowingStateLoss();
    }
    private void initListener() {
        variable.mTagView.setOnSelectItemListener(new InitTagView.OnItemSelectListener() {
            @Override
            public void onSelect(int whereId) {
                FragmentTransaction transaction = ((FragmentActivity) variable.mContext).getSupportFragmentManager().beginTransaction();
                // Tag indexes 0 to 3 each replace the fragment being shown; index 0 brings back
                // the same FragmentToday that init shows first.
                switch (whereId) {
                    case 0: //來自tag
                        transaction.replace(R.id.push_layout_fragment, FragmentToday.newInstance());
                        break;
                    case 1: //來自tag
                        transaction.replace(R.id.push_layout_fragment, FragmentMorning.newInstance());
                        break;
                    case 2: //來自tag
                        transaction.replace(R.id.push_layout_fragment, FragmentPushNews.newInstance());
                        break;
                    case 3: //來自tag
                        transaction.replace(R.id.push_layout_fragment, FragmentCalendar.newInstance());
                        break;
                }
                // For an index outside 0 to 3 no replace was added, so an empty transaction is
                // committed and the current fragment stays.
                transaction.commitAllowingStateLoss();
            }
        });
    }
    class ClassVariable {
        Context mContext;
        PushView mPushView;

        TagView mTagView;
    }
}
