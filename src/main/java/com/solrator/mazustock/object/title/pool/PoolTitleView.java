/*
 * Drives the pool screen's title bar, switching between a grid and a list fragment and between a
 * normal and an edit mode. Clicks on the four inherited buttons reach onClick, which routes them
 * to the cancel, check, edit and view-type handlers. Each handler asks the fragment chosen by the
 * inherited poolType flag for its delete-mode result, then shows either the edit pair (check,
 * cancel) or the normal pair (select, edit) together with the back button and a matching title.
 * Cancel, check and a view-type change without cached data all end in httpGetPoolList with the
 * member token. The check path first hands the current pool data to PoolUtil, whose finish
 * callback reloads the list again.
 */
package com.solrator.mazustock.object.title.pool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.fragment.FragmentPoolGrid;
import com.solrator.mazustock.fragment.FragmentPoolList;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.PoolUtil;
import com.project.util.AlertDialog;

/**
 * Implementing OnSandPoolFinishListener lets clickPoolCheck register this view, so PoolUtil can
 * call onFinish back after sending.
 */
public class PoolTitleView extends ConnectHolder implements View.OnClickListener, PoolUtil.OnSandPoolFinishListener {
    public static int intPosition;

    public PoolTitleView(Context context) {
        super(context);
        // The super constructor runs first, and the four buttons used by initListener are
        // inherited fields that must exist once it returns.
        initListener();
    }

    public PoolTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    private void initListener() {
        poolSelect.setOnClickListener(this);
        edit.setOnClickListener(this);
        poolCancel.setOnClickListener(this);
        poolCheck.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume puts the title back in its normal state: edit buttons hidden, select, edit
        // and back shown, and the default pool title.
        offEdit();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The flag goes to clickPoolCancel as isUpdate: true calls targetDeleteMode(true) on each
     * existing fragment, false toggles only the active one. The reload request is sent with true
     * either way.
     */
    public void updatePoolData(boolean showLoading) {
        clickPoolCancel(showLoading);
    }

    @Override
    public void onClick(View v) {
        // The superclass handles every click first; only the ids below are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pool_cancel:
                clickPoolCancel(false);
                break;
            case R.id.pool_check:
                clickPoolCheck();
                break;
            case R.id.pool_edit:
                changePoolEdit(v);
                break;
            case R.id.pool_select:
                changePoolType(v);
                break;
            default:
                break;
        }
    }

    private void offEdit() {
        showPoolEdit(false);
        showPoolSelect(true);
        showBack(true);
        setTitle(mContext.getString(R.string.pool_title));
    }

    private void onEdit() {
        showPoolEdit(true);
        showPoolSelect(false);
        showBack(false);
        setTitle(mContext.getString(R.string.title_pool_edit_title));
    }

    /**
     * If the active fragment's targetDeleteMode(false) returns true, the title stays in edit mode.
     * Otherwise it returns to normal and that fragment's pool data goes through PoolUtil.sand, and
     * the list is reloaded later in onFinish.
     */
    private void clickPoolCheck() {
        if (poolType) {
            if (poolGridFragment.targetDeleteMode(false))
                onEdit();
            else {
                offEdit();
                // Inside this branch poolType is true, so item comes from the grid fragment; in
                // the else branch below it comes from the list fragment.
                ItemKnifeList item = (poolType) ? poolGridFragment.getPoolData() : poolListFragment.getPoolData();

                // A new PoolUtil is made for each confirm, with this view set as its finish
                // listener before sand is called.
                PoolUtil mPoolUtil = new PoolUtil(mContext);
                mPoolUtil.setOnSandPoolFinishListener(this);
                mPoolUtil.sand(item);
            }
        }else {
            if (poolListFragment.targetDeleteMode(false))
                onEdit();
            else {
                offEdit();
                ItemKnifeList item = (poolType) ? poolGridFragment.getPoolData() : poolListFragment.getPoolData();

                PoolUtil mPoolUtil = new PoolUtil(mContext);
                mPoolUtil.setOnSandPoolFinishListener(this);
                mPoolUtil.sand(item);
            }
        }

    }

    /**
     * With isUpdate true, targetDeleteMode(true) runs on each fragment that is not null and the
     * title returns to normal. With false, the active fragment's toggle result picks edit or
     * normal mode, as in clickPoolCheck.
     */
    private void clickPoolCancel(boolean isUpdate) {
        if (isUpdate) {
            if (poolGridFragment != null)
                poolGridFragment.targetDeleteMode(true);
            if (poolListFragment != null)
                poolListFragment.targetDeleteMode(true);
            offEdit();
        } else {
            if (poolType) {
                // No null check is made on this path, so the fragment selected by poolType must
                // already exist.
                if (poolGridFragment.targetDeleteMode( false))
                    onEdit();
                else
                    offEdit();
            } else {
                if (poolListFragment.targetDeleteMode(false)) {
                    onEdit();
                } else {
                    offEdit();
                }
            }

        }

        // The reload follows both branches; no request is sent when checkMemberToken returns an
        // empty string.
        String token = AppUtil.checkMemberToken(mContext);
        if(!"".equals(token))
        httpGetPoolList(token,true);
    }

    /**
     * The active fragment must report canEdit before edit mode can toggle. Otherwise an OK-only
     * dialog shows the cant-edit message and returns with nothing changed. The two branches repeat
     * the onEdit and offEdit steps inline, one for the grid and one for the list.
     */
    private void changePoolEdit(View v) {
        if(poolType){
            if(!poolGridFragment.canEdit()){
                new AlertDialog().showAlartDialog(
                        mContext,
                        mContext.getString(R.string.alert_button_ok),
                        dialog -> dialog.dismiss(),
                        null,
                        null,
                        mContext.getString(R.string.alert_pool_cant_edit)
                );
                return;
            }

            if (poolGridFragment.targetDeleteMode(false)) {
                showPoolEdit(true);
                showPoolSelect(false);
                showBack(false);
                setTitle(mContext.getString(R.string.title_pool_edit_title));
            } else {
                showPoolEdit(false);
                showPoolSelect(true);
                showBack(true);
                setTitle(mContext.getString(R.string.pool_title));
            }
        }else {
            if(!poolListFragment.canEdit()){
                new AlertDialog().showAlartDialog(
                        mContext,
                        mContext.getString(R.string.alert_button_ok),
                        dialog -> dialog.dismiss(),
                        null,
                        null,
                        mContext.getString(R.string.alert_pool_cant_edit)
                );
                return;
            }

            if (poolListFragment.targetDeleteMode(false)) {
                showPoolEdit(true);
                showPoolSelect(false);
                showBack(false);
                setTitle(mContext.getString(R.string.title_pool_edit_title));
            } else {
                showPoolEdit(false);
                showPoolSelect(true);
                showBack(true);
                setTitle(mContext.getString(R.string.pool_title));
            }
        }
    }

    /**
     * Check and cancel are shown or hidden together. onEdit and offEdit always pass opposite
     * values here and to showPoolSelect, so only one button pair is visible at a time.
     */
    private void showPoolEdit(boolean isShow) {
        if (isShow) {
            poolCheck.setVisibility(View.VISIBLE);
            poolCancel.setVisibility(View.VISIBLE);
        } else {
            poolCheck.setVisibility(View.GONE);
            poolCancel.setVisibility(View.GONE);
        }
    }

    private void showPoolSelect(boolean isShow) {
        if (isShow) {
            poolSelect.setVisibility(View.VISIBLE);
            edit.setVisibility(View.VISIBLE);
        } else {
            poolSelect.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
        }
    }

    /**
     * The clicked view's tag holds the type to switch to and must be a Boolean, or the cast fails.
     * Example: tag true sets poolType true, shows the grid, swaps the icon to the list icon and
     * flips the tag to false. The next click then shows the list and sets the tag back to true.
     */
    private void changePoolType(View v) {

        poolType = (boolean) v.getTag();
        // Without cached pool data no fragment is built: the list is fetched instead and the tag
        // is left unflipped.
        if(strPoolData == null){
            String token = AppUtil.checkMemberToken(mContext);
            if(!"".equals(token))
                httpGetPoolList(token,true);

        }else {
            // The context must be a FragmentActivity for this cast. commitAllowingStateLoss lets
            // the swap run even after the activity has saved its state, but such a change may not
            // be restored.
            FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
            if (poolType) {
                v.setTag(false);
                poolSelect.setBackgroundResource(R.mipmap.ico_lister);
                // Each switch builds a new fragment from the cached pool and knife strings,
                // replacing whatever was in pool_layout_fragment.
                poolGridFragment = FragmentPoolGrid.newInstance(strPoolData,strKnifeData);
                transaction.replace(R.id.pool_layout_fragment, poolGridFragment);
                transaction.commitAllowingStateLoss();
            } else {
                v.setTag(true);
                poolSelect.setBackgroundResource(R.mipmap.ico_block);
                poolListFragment = FragmentPoolList.newInstance(strPoolData,strKnifeData);
                transaction.replace(R.id.pool_layout_fragment, poolListFragment);
                transaction.commitAllowingStateLoss();
            }
        }

        // The chosen type is saved under pool_type even when only a fetch was started; commit
        // writes it synchronously.
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("pool_type", poolType);
        editor.commit();

        connectWS();
    }

    @Override
    public void onFinish() {

        String token = AppUtil.checkMemberToken(mContext);
        if(!"".equals(token))
        httpGetPoolList(token,true);
    }

}
