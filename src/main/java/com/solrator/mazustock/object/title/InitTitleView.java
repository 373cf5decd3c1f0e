/*
 * Runs the title bar of the stock and pool screens. init creates one ClassVariable that holds the
 * context, preferences, views and flags, hands it to LayoutTitleView to fill in the views, and
 * then initListener attaches the click handlers, which all read and write that shared state. The
 * pool buttons switch delete mode on whichever pool fragment matches the saved grid or list
 * choice, then swap between the function bar and the select bar. Every server call builds a
 * request item, records its values in a fresh AppUtil, adds a checksum, encrypts the JSON and
 * posts it through HttpApiUtil. Each call names a listener that checks the reply with AnalyzeJson.
 * init must run first, because every other member dereferences variable.
 */
package com.solrator.mazustock.object.title;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityAddGroup;
import com.solrator.mazustock.activity.ActivityAddStock;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.domain.result.ItemResultStock;
import com.solrator.mazustock.fragment.FragmentPoolGrid;
import com.solrator.mazustock.fragment.FragmentPoolList;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.PoolUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

/**
 * Exposes package-private hooks to its TitleView and keeps every piece of mutable state in the
 * inner ClassVariable, so the anonymous listeners share one object.
 */
public class InitTitleView {

    /**
     * Null until init runs; every later call depends on it.
     */
    ClassVariable variable;

    private LayoutTitleView layout;

    /**
     * Optional and may stay null; the diySelect handler checks for null before calling it.
     */
    private OnDiyChangeModeListener diyChangeListener;
    /**
     * onMode receives the new Boolean tag of diySelect after the toggle: true when the button now
     * shows the default-mode text, false when it shows the advanced-mode text.
     */
    public interface OnDiyChangeModeListener{
        void onMode(boolean diyMode);
    }


    /**
     * init start
     */
    void init(Context context, TitleView titleView){
        // Each init call replaces the whole state object, so any flags set earlier, such as
        // isAddStock or itemSD, are lost.
        variable = new ClassVariable();
        variable.mContext = context;
        variable.mTitleView = titleView;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        // Restores the last grid or list choice. The default of false selects list mode, which
        // means poolListFragment is used in place of poolGridFragment.
        variable.poolType = variable.mPrefs.getBoolean("pool_type",false);

        // setView gets the object after the context, prefs and poolType are filled. initListener
        // must come after it because it calls setOnClickListener on the view fields that setView
        // populates.
        layout = new LayoutTitleView();
        layout.setView(variable);
        initListener();
    }

    private void initListener() {
        // Shows the title and text stored by setlotteryInfo. If that setter was never called, both
        // dialog strings are null.
        variable.lotteryInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog();
                dialog.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok),
                        new AlertDialog.OnAlertClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, null, null, variable.lotteryTitle, variable.infoLottery);
            }
        });

        // Same pattern as the lottery icon, but it uses the values stored by setMissionInfo.
        variable.missionInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog();
                dialog.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok),
                        new AlertDialog.OnAlertClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, null, null, variable.missioinTitle, variable.infoMission);
            }
        });
        // The tag is unboxed as a boolean, so it must already hold a Boolean before the first tap;
        // a null tag would throw on unboxing.
        variable.diySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((boolean)v.getTag()){
                    v.setTag(false);
                    variable.diySelect.setText(variable.mContext.getString(R.string.diy_mode_advanced));
                    if(diyChangeListener != null)
                        diyChangeListener.onMode(false);
                }else{
                    v.setTag(true);
                    variable.diySelect.setText(variable.mContext.getString(R.string.diy_mode_defult));
                    if(diyChangeListener != null)
                        diyChangeListener.onMode(true);
                }
            }
        });
        // In the add-group or add-stock screens this button closes the activity. Otherwise it
        // leaves edit mode and then reloads the pool list.
        variable.poolCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(variable.isAddGroup){//返回
                    ((Activity) variable.mContext).finish();
                }else if(variable.isAddStock){//返回
                    ((Activity) variable.mContext).finish();
                }else{//取消
                    // poolType true means grid mode, false means list mode. The boolean returned
                    // by targetDeleteMode(false) picks the layout: true shows the function bar and
                    // edit title and hides back; false shows the select bar, back and the pool
                    // title.
                    if (variable.poolType) {
                        if (variable.poolGridFragment.targetDeleteMode(false)) {
                            variable.poolFunctionLayout.setVisibility(View.VISIBLE);
                            variable.poolSelectLayout.setVisibility(View.GONE);
                            variable.back.setVisibility(View.GONE);
                            variable.title.setText(R.string.title_pool_edit_title);
                        } else {
                            variable.poolFunctionLayout.setVisibility(View.GONE);
                            variable.poolSelectLayout.setVisibility(View.VISIBLE);
                            variable.back.setVisibility(View.VISIBLE);
                            variable.title.setText(R.string.pool_title);
                        }

                    } else {
                        if (variable.poolListFragment.targetDeleteMode(false)) {
                            variable.poolFunctionLayout.setVisibility(View.VISIBLE);
                            variable.poolSelectLayout.setVisibility(View.GONE);
                            variable.back.setVisibility(View.GONE);
                            variable.title.setText(R.string.title_pool_edit_title);
                        } else {
                            variable.poolFunctionLayout.setVisibility(View.GONE);
                            variable.poolSelectLayout.setVisibility(View.VISIBLE);
                            variable.back.setVisibility(View.VISIBLE);
                            variable.title.setText(R.string.pool_title);
                        }
                    }
                    // The pool list is fetched again after cancelling, and stockListener pushes
                    // the reply into the current fragment. An empty token skips the request.
                    String token = AppUtil.checkMemberToken(variable.mContext);
                    if(!"".equals(token)){
                        httpGetPoolList(token,true);
                    }
                }
            }
        });
        //完成
        variable.poolCheck.setOnClickListener(new View.OnClickListener() {
            // Confirms the current action. Add-group moves to the next step, add-stock saves, and
            // plain pool mode leaves edit mode the same way as cancel.
            @Override
            public void onClick(View v) {
                if(variable.isAddGroup){
                    ((ActivityAddGroup)variable.mContext).goNext();
                }else if(variable.isAddStock){
                    ((ActivityAddStock)variable.mContext).sandSave();
                }else{
                    if (variable.poolType) {
                        if (variable.poolGridFragment.targetDeleteMode(false)) {
                            variable.poolFunctionLayout.setVisibility(View.VISIBLE);
                            variable.poolSelectLayout.setVisibility(View.GONE);
                            variable.back.setVisibility(View.GONE);
                            variable.title.setText(R.string.title_pool_edit_title);
                        } else {
                            variable.poolFunctionLayout.setVisibility(View.GONE);
                            variable.poolSelectLayout.setVisibility(View.VISIBLE);
                            variable.back.setVisibility(View.VISIBLE);
                            variable.title.setText(R.string.pool_title);
                            // Only when targetDeleteMode reports false is the edited pool read
                            // from the active fragment and stored in itemPool before it is sent.
                            if (variable.poolType)
                                variable.itemPool = variable.poolGridFragment.getPoolData();
                            else
                                variable.itemPool = variable.poolListFragment.getPoolData();

                            // The finish listener is registered before sand is called, so
                            // savePoolListener can refetch the list once sending completes.
                            PoolUtil poolUtil = new PoolUtil(variable.mContext);
                            poolUtil.setOnSandPoolFinishListener(savePoolListener);
                            poolUtil.sand(variable.itemPool);
                        }

                    } else {
                        if (variable.poolListFragment.targetDeleteMode(false)) {
                            variable.poolFunctionLayout.setVisibility(View.VISIBLE);
                            variable.poolSelectLayout.setVisibility(View.GONE);
                            variable.back.setVisibility(View.GONE);
                            variable.title.setText(R.string.title_pool_edit_title);
                        } else {
                            variable.poolFunctionLayout.setVisibility(View.GONE);
                            variable.poolSelectLayout.setVisibility(View.VISIBLE);
                            variable.back.setVisibility(View.VISIBLE);
                            variable.title.setText(R.string.pool_title);
                            if (variable.poolType)
                                variable.itemPool = variable.poolGridFragment.getPoolData();
                            else
                                variable.itemPool = variable.poolListFragment.getPoolData();

                            PoolUtil poolUtil = new PoolUtil(variable.mContext);
                            poolUtil.setOnSandPoolFinishListener(savePoolListener);
                            poolUtil.sand(variable.itemPool);
                        }

                    }
                }

            }
        });
        // Runs the same edit-mode switch as cancel and check, but starts no network call and saves
        // nothing.
        variable.trash.setOnClickListener((View v) -> {
            if (variable.poolType) {
                if (variable.poolGridFragment.targetDeleteMode(false)) {
                    variable.poolFunctionLayout.setVisibility(View.VISIBLE);
                    variable.poolSelectLayout.setVisibility(View.GONE);
                    variable.back.setVisibility(View.GONE);
                    variable.title.setText(R.string.title_pool_edit_title);
                } else {
                    variable.poolFunctionLayout.setVisibility(View.GONE);
                    variable.poolSelectLayout.setVisibility(View.VISIBLE);
                    variable.back.setVisibility(View.VISIBLE);
                    variable.title.setText(R.string.pool_title);
                }

            } else {
                if (variable.poolListFragment.targetDeleteMode(false)) {
                    variable.poolFunctionLayout.setVisibility(View.VISIBLE);
                    variable.poolSelectLayout.setVisibility(View.GONE);
                    variable.back.setVisibility(View.GONE);
                    variable.title.setText(R.string.title_pool_edit_title);
                } else {
                    variable.poolFunctionLayout.setVisibility(View.GONE);
                    variable.poolSelectLayout.setVisibility(View.VISIBLE);
                    variable.back.setVisibility(View.VISIBLE);
                    variable.title.setText(R.string.pool_title);

                }
            }
        });
        // Uses itemSD.stockNo, so setDataItem must have been called before this view is tapped.
        variable.oder.setOnClickListener((View v) -> {
            AppUtil.gotoOrder(variable.mContext,variable.itemSD.stockNo);
        });
        // Account members go through a pool-list fetch that opens an add screen. For other members
        // the plus tag decides the action: "1" removes the stock from the pool and "0" adds it.
        variable.plus.setOnClickListener((View v) -> {
            if("account".equals(variable.mPrefs.getString("member_type", ""))){

                // The flag is set before the request so that stockListener opens the add screen
                // instead of refreshing a fragment, and then clears the flag.
                variable.addPoolState = true;
                String token = AppUtil.checkMemberToken(variable.mContext);
                if (!"".equals(token)) {
                    httpGetPoolList(token, true);
                }

            }else{
                // poolListener sets the tag from the server's check value. Example: tag "1" with a
                // non-empty token calls httpMinusPool, and minusListener later sets the tag to
                // "0". Any other tag does nothing.
                String tag = (String) variable.plus.getTag();
                String token = AppUtil.checkMemberToken(variable.mContext);
                if ("1".equals(tag)&&!"".equals(token)) {
                    httpMinusPool(token,variable.itemSD.stockNo);
                }
                if ("0".equals(tag)&&!"".equals(token)) {
                    httpPlusPool(token);
                }
            }

        });
        // When a stock is shown, its number and the plus tag (as "is_add") are written onto the
        // activity's own intent and returned with RESULT_OK, so the caller learns the stock's
        // current pool state. This needs a non-null plus tag.
        variable.back.setOnClickListener((View v) -> {
            if(variable.itemSD!=null){
                ((Activity)variable.mContext).getIntent().putExtra("stock_no",variable.itemSD.stockNo);
                ((Activity)variable.mContext).getIntent().putExtra("is_add",variable.plus.getTag().toString());
                ((Activity)variable.mContext).setResult(Activity.RESULT_OK,((Activity)variable.mContext).getIntent());
            }
            ((Activity)variable.mContext).finish();
            // When the stored title equals this fixed string, a custom exit animation is used. It
            // is applied right after finish, which is the point where overridePendingTransition
            // takes effect.
            if ("\u6703\u54e1\u4e2d\u5fc3".equals(variable.strTitle))
                ((Activity)variable.mContext).overridePendingTransition(R.anim.anim_nothing, R.anim.anim_right_out);

        });
        // The tag holds the mode to switch to. poolType takes that value, then the tag is inverted
        // for the next tap. Example: tag true turns on grid mode, sets the tag to false and shows
        // the list icon.
        variable.poolSelect.setOnClickListener((View v) -> {
            variable.poolType = (boolean) v.getTag();

            // If no pool data is cached yet, the list is fetched, and stockListener sets the tag
            // and icon if the matching fragment is null.
            if(variable.strPoolData==null){
                String token = AppUtil.checkMemberToken(variable.mContext);
                if (!"".equals(token)) {
                    httpGetPoolList(token,true);
                }
            }else{
                ((FragmentActivity) variable.mContext).getSupportFragmentManager().beginTransaction();

                if (variable.poolType) {
                    v.setTag(false);
                    variable.poolSelect.setBackgroundResource(R.mipmap.ico_lister);
                } else {
                    v.setTag(true);
                    variable.poolSelect.setBackgroundResource(R.mipmap.ico_block);
                }
            }
            // Written in both branches with commit, so the next init restores the same mode.
            SharedPreferences.Editor editor = variable.mPrefs.edit();
            editor.putBoolean("pool_type", variable.poolType);
            editor.commit();
        });

    }
    /**
     * local listener
     */
    void setOnDiyChangeModeListener(OnDiyChangeModeListener listener){
        // Replaces any earlier listener; passing null turns off the callbacks.
        this.diyChangeListener = listener;
    }

    /**
     * When true, the function bar replaces the select bar and back button, so the cancel and check
     * buttons act as back and save for ActivityAddStock. False only clears the flag. Both poolType
     * branches do the same thing.
     */
    void setIsAddStock(boolean isTrue){
        variable.isAddStock = isTrue;
        if(variable.poolType){
            if(variable.isAddStock){
                variable.poolFunctionLayout.setVisibility(View.VISIBLE);
                variable.poolSelectLayout.setVisibility(View.GONE);
                variable.back.setVisibility(View.GONE);
            }
        }else{
            if(variable.isAddStock){
                variable.poolFunctionLayout.setVisibility(View.VISIBLE);
                variable.poolSelectLayout.setVisibility(View.GONE);
                variable.back.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Same as setIsAddStock, but for the add-group flow, where the check button calls goNext.
     */
    void setIsAddGroup(boolean isTrue){
        variable.isAddGroup = isTrue;
        if(variable.poolType){
            if(variable.isAddGroup){
                variable.poolFunctionLayout.setVisibility(View.VISIBLE);
                variable.poolSelectLayout.setVisibility(View.GONE);
                variable.back.setVisibility(View.GONE);
            }
        }else{
            if(variable.isAddGroup){
                variable.poolFunctionLayout.setVisibility(View.VISIBLE);
                variable.poolSelectLayout.setVisibility(View.GONE);
                variable.back.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Provides the stock used by the order, plus and back handlers and by the onResume pool check.
     * It also reveals outpatientL.
     */
    void setDataItem(ItemStockData item){
        variable.itemSD = item;
        variable.outpatientL.setVisibility(View.VISIBLE);
    }
    void setVideoCount(int num){
        String format = variable.mContext.getString(R.string.video_count);
        // num is substituted into the video_count format string through String.format.
        variable.count.setText(String.format(format,num));
        variable.count.setVisibility(View.VISIBLE);
    }
    /**
     * Stores the dialog text for the lottery icon. The visibility change is skipped when the
     * layout has no such icon.
     */
    void setlotteryInfo(String title,String info){
        variable.lotteryTitle = title;
        variable.infoLottery = info;
        if(variable.lotteryInfo!=null){
            variable.lotteryInfo.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Mirrors setlotteryInfo for the mission icon; the field names are used as they appear.
     */
    void setMissionInfo(String title,String info){
        variable.missioinTitle = title;
        variable.infoMission = info;
        if(variable.missionInfo!=null){
            variable.missionInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server whether the current stock is in the member's pool. poolListener uses the
     * answer to set the plus button. This needs itemSD, which onResume checks.
     */
    private void HttpGetStockPool(String token) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);
        String api = variable.mContext.getString(R.string.api_check_stock_pool);
        // A new AppUtil for each request keeps the recorded values of different requests apart.
        // The fixed "A" entry is recorded without a matching field, and doEncrypt runs only after
        // all values are recorded.
        AppUtil _appUtil = new AppUtil();
        ItemResultStock stock = new ItemResultStock();
        stock.deviceToken = _appUtil.addListValue(AppUtil.getPushToken());
        stock.deviceUUID = _appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        _appUtil.addListValue("A");
        stock.memberToken = _appUtil.addListValue(token);
        stock.stock_no = _appUtil.addListValue(variable.itemSD.stockNo);
        stock.checksum = _appUtil.doEncrypt(api);
        RequestParams params = new RequestParams();
        // The item is serialised with Gson and encrypted with the api identifier. The same
        // identifier is also sent unencrypted as txid.
        params.put("data", AppUtil.Encrypt(new Gson().toJson(stock), api));
        params.put("txid", api);
        httpApiUtil.setOnHttpApiFinishListener(poolListener);
        // The third argument is the loading-view flag; httpGetPoolList passes its own
        // isLoadingView in that position.
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain),params, true,false);
    }
    /**
     * Fetches the member's code. memberListener then reads branchid and ivacno from the reply.
     */
    private void HttpGetMemberCode(String token) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);
        String api = variable.mContext.getString(R.string.api_get_member_code);
        AppUtil _appUtil = new AppUtil();
        ItemResultMember stock = new ItemResultStock();
        stock.deviceToken = _appUtil.addListValue(AppUtil.getPushToken());
        stock.deviceUUID = _appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        _appUtil.addListValue("A");
        stock.memberToken = _appUtil.addListValue(token);
        stock.checksum = _appUtil.doEncrypt(api);
        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(stock), api));
        params.put("txid", api);
        httpApiUtil.setOnHttpApiFinishListener(memberListener);
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * Removes the given stock from the pool; the stock number comes from the caller, not from
     * itemSD. The reply goes to minusListener.
     */
    private void httpMinusPool(String token,String stockNo) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);
        String api = variable.mContext.getString(R.string.api_pool_minus);
        AppUtil _appUtil = new AppUtil();
        ItemResultStock pool = new ItemResultStock();
        pool.deviceToken = _appUtil.addListValue(AppUtil.getPushToken());
        pool.deviceUUID = _appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        _appUtil.addListValue("A");
        pool.memberToken = _appUtil.addListValue(token);
        pool.stock_no = _appUtil.addListValue(stockNo);
        pool.checksum = _appUtil.doEncrypt(api);
        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(pool), api));
        params.put("txid", api);
        httpApiUtil.setOnHttpApiFinishListener(minusListener);
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain),params,true,false);
    }
    /**
     * Adds the current itemSD stock to the pool, storing it in the stockNo field. The reply goes
     * to addListener.
     */
    private void httpPlusPool(String token) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);
        String api = variable.mContext.getString(R.string.api_pool_add);
        AppUtil _appUtil = new AppUtil();
        ItemResultStock pool = new ItemResultStock();
        pool.deviceToken = _appUtil.addListValue(AppUtil.getPushToken());
        pool.deviceUUID = _appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        _appUtil.addListValue("A");
        pool.memberToken = _appUtil.addListValue(token);
        pool.stockNo = _appUtil.addListValue(variable.itemSD.stockNo);
        pool.checksum = _appUtil.doEncrypt(api);
        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(pool), api));
        params.put("txid", api);
        httpApiUtil.setOnHttpApiFinishListener(addListener);
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain),params,true,false);
    }
    /**
     * The one request not tied to a stock. stockListener handles its reply in two ways: it opens
     * an add screen when addPoolState is set, and otherwise refreshes the pool fragments.
     */
    final void httpGetPoolList(String token,boolean isLoadingView) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);
        String api = variable.mContext.getString(R.string.api_pool_list);
        AppUtil _appUtil = new AppUtil();
        ItemResultMember member = new ItemResultMember();
        member.deviceToken = _appUtil.addListValue(AppUtil.getPushToken());
        member.deviceUUID = _appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        _appUtil.addListValue("A");
        member.memberToken = _appUtil.addListValue(token);
        member.checksum = _appUtil.doEncrypt(api);
        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(member), api));
        params.put("txid", api);
        httpApiUtil.setOnHttpApiFinishListener(stockListener);
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain),params, isLoadingView,false);
    }

    //nexdoor oder
    private HttpApiUtil.OnHttpApiFinishListener memberListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String strJson, ApiHttpClient apiHttpClient) {
            // Declared final because the OK callback reads branchid and ivacno from it after the
            // user confirms.
            final AnalyzeJson aj = new AnalyzeJson(variable.mContext, apiHttpClient);
            // Nothing happens unless the reply parses. On OK the dialog closes and the app jumps
            // to the outside order flow with the branch and account values and the current stock.
            if (aj.analyzeJsonMemberCode(strJson, variable.mContext.getString(R.string.api_get_member_code))) {
                final AlertDialog dialog = new AlertDialog();
                dialog.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok),
                        new AlertDialog.OnAlertClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                AppUtil.gotoNexdoor(variable.mContext,aj.getValue("branchid"),aj.getValue("ivacno"),
                                        variable.itemSD.stockName,variable.itemSD.stockNo);
                            }
                        }, variable.mContext.getString(R.string.alert_button_cancel), new AlertDialog.OnAlertClickListener() {
                            @Override
                            public void onClick(Dialog clickedDialog) {
                                // Dismisses the outer AlertDialog through its captured reference,
                                // not the Dialog passed to the callback.
                                dialog.dismiss();
                            }
                        }, variable.mContext.getString(R.string.alert_goto_nexdoor_oder));
            }
        }
    };

    //pool list
    private HttpApiUtil.OnHttpApiFinishListener stockListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String strPoolData, ApiHttpClient apiHttpClient) {
            AnalyzeJson aj = new AnalyzeJson(variable.mContext, apiHttpClient);
            // Caches the raw JSON only after a successful parse. poolSelect treats a non-null
            // strPoolData as meaning the list is already loaded.
            if (aj.analyzeJsonSand(strPoolData, variable.mContext.getString(R.string.api_pool_list))) {
                variable.strPoolData = strPoolData;

                if(variable.addPoolState){
                    // Cleared before the activity starts, so later list replies go back to
                    // refreshing fragments.
                    variable.addPoolState = false;

                    ItemKnifeList pool = aj.analyzeJsonObject(variable.strPoolData, variable.mContext.getString(R.string.api_pool_list), ItemKnifeList.class);
                    Intent intent = null;
                        // The number of stocks picks the screen. Example: 0 stocks opens
                        // ActivityAddGroup; 3 stocks opens ActivityAddStock with the second
                        // add-stock title. Both get the current stock number.
                        if(pool.stocks.size()==0){
                            intent = new Intent(variable.mContext, ActivityAddGroup.class);
                            intent.putExtra("pool_stock",variable.itemSD.stockNo);
                        }else{
                            intent = new Intent(variable.mContext, ActivityAddStock.class);
                            intent.putExtra("add_stock_title",variable.mContext.getString(R.string.add_stock_title2));
                            intent.putExtra("pool_stock",variable.itemSD.stockNo);
                        }
                    // The parsed list is passed whole as an extra, which Intent allows only
                    // because ItemKnifeList is Serializable or Parcelable.
                    intent.putExtra("pool_data",pool);

                    variable.mContext.startActivity(intent);

                }else{
                    ((FragmentActivity) variable.mContext).getSupportFragmentManager().beginTransaction();
                    // If the fragment for the current mode exists, it gets the new JSON. Otherwise
                    // only the toggle tag and icon are reset for that mode.
                    if (variable.poolType) {
                        if (variable.poolGridFragment == null) {
                            variable.poolSelect.setTag(false);
                            variable.poolSelect.setBackgroundResource(R.mipmap.ico_lister);
                        } else {
                            variable.poolGridFragment.setUpdateData(variable.strPoolData);
                        }
                    } else {
                        if (variable.poolListFragment == null) {
                            variable.poolSelect.setTag(true);
                            variable.poolSelect.setBackgroundResource(R.mipmap.ico_block);
                        } else {
                            variable.poolListFragment.setUpdateData(variable.strPoolData);
                        }
                    }
                }
            }
        }
    };
    //stock plus list
    private HttpApiUtil.OnHttpApiFinishListener addListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String strJson, ApiHttpClient apiHttpClient) {
            AnalyzeJson aj = new AnalyzeJson(variable.mContext, apiHttpClient);
            // After a successful add, OK switches a visible plus button to the minus state with
            // tag "1". If the button is hidden, the pool list is fetched again.
            if (aj.analyzeJsonSand(strJson, variable.mContext.getString(R.string.api_pool_add))) {
                AlertDialog dialog = new AlertDialog();
                dialog.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok),
                        new AlertDialog.OnAlertClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                if(variable.plus.getVisibility()==View.VISIBLE){
                                    variable.plus.setTag("1");
                                    variable.plus.setBackgroundResource(R.mipmap.btn_minus);
                                }else{
                                    String token = AppUtil.checkMemberToken(variable.mContext);
                                    if (!"".equals(token)) {
                                        httpGetPoolList(token, true);
                                    }
                                }
                            }
                        }, null, null, variable.mContext.getString(R.string.alert_pool_add_ok));
            }
        }
    };
    //stock minus  list
    private HttpApiUtil.OnHttpApiFinishListener minusListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String strJson, ApiHttpClient apiHttpClient) {
            AnalyzeJson aj = new AnalyzeJson(variable.mContext, apiHttpClient);
            // The reverse of addListener. A visible button returns to the plus state with tag "0";
            // otherwise the pool list is reloaded.
            if (aj.analyzeJsonSand(strJson, variable.mContext.getString(R.string.api_pool_minus))) {
                AlertDialog dialog = new AlertDialog();
                dialog.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok),
                        new AlertDialog.OnAlertClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                if(variable.plus.getVisibility()==View.VISIBLE){
                                    variable.plus.setTag("0");
                                    variable.plus.setBackgroundResource(R.mipmap.btn_plus);
                                }else{
                                    String token = AppUtil.checkMemberToken(variable.mContext);
                                    if(!"".equals(token)){
                                        httpGetPoolList(token,true);
                                    }
                                }
                            }
                        }, null, null, variable.mContext.getString(R.string.alert_pool_minus_ok));
            }
        }
    };

    /**
     * Runs when PoolUtil finishes sending, so the fragments are reloaded from the server with the
     * saved pool.
     */
    private PoolUtil.OnSandPoolFinishListener savePoolListener = new PoolUtil.OnSandPoolFinishListener() {
        @Override
        public void onFinish() {
            String token = AppUtil.checkMemberToken(variable.mContext);
            if (!"".equals(token)) {
                httpGetPoolList(token, true);
            }
        }
    };
    private HttpApiUtil.OnHttpApiFinishListener poolListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String str, ApiHttpClient apiHttpClient) {
            AnalyzeJson aj = new AnalyzeJson(variable.mContext, apiHttpClient);
            // A check value of "1" shows the minus icon and "0" shows the plus icon. Any other
            // value still becomes the tag but leaves the button's icon and visibility unchanged.
            if (aj.analyzeJsonCheckStockPool(str, variable.mContext.getString(R.string.api_check_stock_pool))) {
                variable.plus.setTag(aj.getValue("check"));
                if("1".equals(aj.getValue("check"))){
                    variable.plus.setBackgroundResource(R.mipmap.btn_minus);
                    variable.plus.setVisibility(View.VISIBLE);
                }
                if("0".equals(aj.getValue("check"))){
                    variable.plus.setBackgroundResource(R.mipmap.btn_plus);
                    variable.plus.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * The stored title is compared later by the back handler to choose its exit animation.
     */
    void setTitle(String str) {
        variable.strTitle = str;
        variable.title.setText(str);
    }
    void showPoolSelectButton(boolean isShow){
        // The flag also controls whether onResume refreshes the pool list.
        variable.showPoolSelect = isShow;
        if(isShow){
            variable.poolSelectLayout.setVisibility(View.VISIBLE);
        }else{
            variable.poolSelectLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Only changes the visibility of the DIY toggle row; the toggle's tag and text stay as they
     * are.
     */
    void showDiyMode(boolean isShow){
        if(isShow){
            variable.diySelectLayout.setVisibility(View.VISIBLE);
        }else{
            variable.diySelectLayout.setVisibility(View.GONE);
        }
    }
    void onResume() {//refresh the pool list unless a fragment is in real-time mode
        // Example: with no fragments attached, both flags stay true, so a screen with the pool
        // selector visible refetches the list.
        boolean isListUpdate = true,isGridUpdate = true;
        if(variable.poolListFragment!=null&&variable.poolListFragment.getIsRealTime())
            isListUpdate = false;
        if(variable.poolGridFragment!=null&&variable.poolGridFragment.getIsRealTime())
            isGridUpdate = false;

        if(variable.showPoolSelect&&(isListUpdate&&isGridUpdate)){

            String token = AppUtil.checkMemberToken(variable.mContext);
            if (!"".equals(token)) {
                httpGetPoolList(token, true);
            }
        }else if(variable.showPoolSelect){
            if(variable.poolListFragment!=null)
                variable.poolListFragment.setIsRealTime(false);
            if(variable.poolGridFragment!=null)
                variable.poolGridFragment.setIsRealTime(false);
        }
        // Checks the stock's pool membership again on every resume whenever a stock is set,
        // independent of the pool-list branch above.
        if(variable.itemSD!=null){
            String token = AppUtil.checkMemberToken(variable.mContext);
            if(!"".equals(token)){
                HttpGetStockPool(token);
            }
        }
    }
    void onPause() {
    }
    /**
     * Entry point for the title view to force a pool-list reload with the loading view; it does
     * nothing when the token is empty.
     */
    void updatePoolData() {
        String token = AppUtil.checkMemberToken(variable.mContext);
        if (!"".equals(token)) {
            httpGetPoolList(token, true);
        }
    }


    /**
     * Inner, non-static holder. LayoutTitleView fills its view fields, and every listener reads
     * and changes the flags below.
     */
    class ClassVariable {
        // components
        Context mContext;
        TitleView mTitleView;
        TextView title,count;
        Button back, poolSelect;
        Button poolCancel;
        Button poolCheck;
        Button trash;
        TextView oder;
        Button plus;
        Button diySelect;
        RelativeLayout poolFunctionLayout;
        RelativeLayout diySelectLayout;
        LinearLayout poolSelectLayout;
        ImageView lotteryInfo,missionInfo;

        /**
         * true means grid mode and false means list mode; it mirrors the pool_type preference.
         */
        boolean poolType = false;
        String lotteryTitle;
        String infoLottery;
        String missioinTitle;
        String infoMission;
        String strTitle ;

        /**
         * At most one flow is expected at a time. In the cancel and check handlers, isAddGroup is
         * tested before isAddStock.
         */
        boolean isAddGroup = false;
        boolean isAddStock = false;

        LinearLayout outpatientL;
        ItemKnifeList itemPool;
        ItemStockData itemSD ;
        SharedPreferences mPrefs;

        /**
         * Either fragment may be null. onResume and stockListener check for null before using
         * them.
         */
        FragmentPoolList poolListFragment;
        FragmentPoolGrid poolGridFragment;
        /**
         * Stays null until the first successful pool-list reply.
         */
        String strPoolData ;
        boolean showPoolSelect = false;

        /**
         * Set only by the plus handler for account members, and cleared by stockListener.
         */
        boolean addPoolState = false;
    }
}
