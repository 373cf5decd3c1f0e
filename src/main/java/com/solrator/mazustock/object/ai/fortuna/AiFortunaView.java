/*
 * Hosts a tab-switched fragment area. init takes the owning fragment, installs a FragmentMutli
 * built with "1" into the container that LayoutHandler creates, then listens on the tag bar. Each
 * new tab selection swaps the container's fragment through the host fragment's child
 * FragmentManager. The last chosen index is kept in intPosition, so a repeated tap on the same tab
 * does nothing.
 */
package com.solrator.mazustock.object.ai.fortuna;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrator.mazustock.R;
import com.solrator.mazustock.fragment.FragmentMutli;
import com.project.object.tag.AnimView;

public class AiFortunaView extends LayoutHandler {

    /**
     * Host whose child FragmentManager runs every swap; set by init, and the listener is attached
     * only inside init, so it is never read before then.
     */
    private Fragment mFragment;
    /**
     * Index of the tab shown; starts at 0, which matches the fragment init installs, so a first
     * tap on tab 0 returns false without a transaction.
     */
    private int intPosition;

    public AiFortunaView(Context context) {
        super(context);
    }

    public AiFortunaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call once after construction; the container id is resolved in the host fragment's view, so
     * this view has to sit inside that fragment's layout.
     */
    public void init(Fragment mFragment) {
        this.mFragment = mFragment;
        FragmentTransaction transaction = mFragment.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.ai_fortuna_fragment_layout, FragmentMutli.newInstance("1"));
        // commitAllowingStateLoss lets the swap run even after state is saved, with the risk that
        // it is not restored.
        transaction.commitAllowingStateLoss();
        initLisrener();
    }

    private void initLisrener(){
        mTagView.setOnItemSelectListener(new AnimView.OnItemSelectListener() {
            @Override
            public boolean onSelect(int i) {

                // Returning false reports the selection as not handled when the same tab is chosen
                // again.
                if (intPosition == i)
                    return false;

                intPosition = i;

                FragmentTransaction transaction = mFragment.getChildFragmentManager().beginTransaction();
                switch (intPosition) {
                    case 0:
                        transaction.replace(R.id.ai_fortuna_fragment_layout, FragmentMutli.newInstance("1"));
                        break;
                    case 1:
                        transaction.replace(R.id.ai_fortuna_fragment_layout, FragmentMutli.newInstance("-1"));
                        break;
                    // Indexes above 1 still record the new index and commit an empty transaction,
                    // and true is returned.
                    default:
                        break;
                }
                transaction.commitAllowingStateLoss();
                return true;
            }
        });
    }
}
