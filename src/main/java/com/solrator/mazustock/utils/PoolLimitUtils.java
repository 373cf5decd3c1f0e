/*
 * Enforces per-member-type limits on a stock pool, reading the member type from the UserData
 * preferences. checkPoolStockLimit caps the stocks in any single group, and checkPoolGroupLimit
 * caps the number of groups. Each shows an alert and returns false at the first breach, otherwise
 * true. showDialog fills the alert text and, for every type except "account", adds a second button
 * that opens an online URL.
 */
package com.solrator.mazustock.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.project.util.AlertDialog;
import com.project.util.resolution.SetResolution;

public class PoolLimitUtils {

    /**
     * Per-group caps are 5 for device, 10 for facebook and google, and 50 for account; a group
     * exactly at its cap passes. A facebook pool with a group of 11 stocks fails. Any other member
     * type, including the default "", always passes.
     */
    public static boolean checkPoolStockLimit(Context mContext, ItemKnifeList itemPool) {
        SharedPreferences mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        String member_type = mPrefs.getString("member_type", "");

        // Returns at the first offending group, so at most one dialog appears.
        for (int i = 0; i < itemPool.stocks.size(); i++) {
            if ("device".equals(member_type) && itemPool.stocks.get(i).stock.size() > 5) {
                showDialog(mContext, "試用", "1", "5", false);
                return false;
            }

            if ("facebook".equals(member_type) && itemPool.stocks.get(i).stock.size() > 10) {
                showDialog(mContext, "FB", "1", "10", false);
                return false;
            }

            if ("google".equals(member_type) && itemPool.stocks.get(i).stock.size() > 10) {
                showDialog(mContext, "G", "1", "10", false);
                return false;
            }

            if ("account".equals(member_type) && itemPool.stocks.get(i).stock.size() > 50) {
                showDialog(mContext, "客戶", "10", "50", true);
                return false;
            }
        }

        return true;
    }

    /**
     * Fails once the pool already holds its cap: one group for device, facebook and google, ten
     * for account. An account pool with 9 groups passes, with 10 fails.
     */
    public static boolean checkPoolGroupLimit(Context mContext, ItemKnifeList itemPoolGroup) {

        int mGroupSize = itemPoolGroup.stocks.size();

        SharedPreferences mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        String member_type = mPrefs.getString("member_type", "");

        if ("device".equals(member_type) && mGroupSize >= 1) {
            showDialog(mContext, "試用", "1", "5", false);
            return false;
        }

        if ("facebook".equals(member_type) && mGroupSize >= 1) {
            showDialog(mContext, "FB", "1", "10", false);
            return false;
        }

        if ("google".equals(member_type) && mGroupSize >= 1) {
            showDialog(mContext, "G", "1", "10", false);
            return false;
        }

        if ("account".equals(member_type) && mGroupSize >= 10) {
            showDialog(mContext, "客戶", "10", "50", true);
            return false;
        }

        return true;
    }

    /**
     * typeName, num1 and num2 fill the alert_pool_limit placeholders in order; callers pass the
     * group cap as num1 and the stock cap as num2. isIgnore true shows only the OK button.
     */
    private static void showDialog(Context mContext, String typeName, String num1, String num2, boolean isIgnore) {

        String msg = String.format(mContext.getString(R.string.alert_pool_limit), typeName, num1, num2);
        final AlertDialog dialog = new AlertDialog();

        if (isIgnore) {
            dialog.showAlartDialog(mContext, mContext.getString(R.string.alert_button_ok), new AlertDialog.OnAlertClickListener() {
                        @Override
                        public void onClick(Dialog view) {
                            view.dismiss();
                        }
                    }
                    , null, null, msg
            );
        } else {
            // Non-account types get a second button that dismisses the dialog and opens
            // online_open_url with an ACTION_VIEW intent.
            dialog.showAlartDialog(mContext, mContext.getString(R.string.alert_button_ok), new AlertDialog.OnAlertClickListener() {
                        @Override
                        public void onClick(Dialog view) {
                            view.dismiss();
                        }
                    }
                    , mContext.getString(R.string.alert_button_go2), new AlertDialog.OnAlertClickListener() {
                        @Override
                        public void onClick(Dialog view) {
                            view.dismiss();

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(mContext.getString(R.string.online_open_url)));
                            mContext.startActivity(intent);
                        }
                    }, msg
            );
        }
    }
}
