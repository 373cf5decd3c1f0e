/*
 * Drives a two-tab stock pool list. setItemData parses JSON strings into ItemKnifeList objects:
 * itemPool for tab 0 and itemKL for tab 1. getAdapterList flattens the shown one into group
 * headers and stock rows for the RecyclerView adapter. Each rebuild joins the shown stock numbers
 * into one string for StockDataUtils.topicData. The current tab lives in the static
 * PoolTitleView.intPosition, shared with other views; expand state per group is kept in
 * AppApplication.expandList, keyed by group name. Edit (delete) mode changes divider spacing, plus
 * button visibility and adapter behaviour, and init must run before anything else because it
 * creates the views the rest uses.
 */
package com.solrator.mazustock.object.pool.list;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityPool;
import com.solrator.mazustock.activity.ActivityRealTime;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.domain.ItemKnifeStocks;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemPriceKbar;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.object.pool.OnItemClickListener;
import com.solrator.mazustock.object.pop.pool.PopPoolFunction;
import com.solrator.mazustock.object.pop.pool.plus.InitPoolPlus;
import com.solrator.mazustock.object.pop.pool.plus.PopPoolPlus;
import com.solrator.mazustock.object.pop.warning.PopWarning;
import com.solrator.mazustock.object.title.pool.PoolTitleView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.DataFile;
import com.solrator.mazustock.utils.StockDataUtils;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.project.object.tag.AnimView;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

import java.util.ArrayList;
import java.util.List;

public class InitPoolView extends LayoutPoolView implements OnItemClickListener {

    public InitPoolView(Context context) {
        super(context);
    }

    public InitPoolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called first: setView needs mContext and mPrefs to build the child views, and
     * initListener attaches to mTagView and plus, which only exist after setView, so the order of
     * these calls matters.
     */
    public void init(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        setView();
        initListener();
    }

    public void setIsRealTime(boolean isRealTime){
        this.isRealTime=isRealTime;
    }

    public boolean getIsRealTime(){
        return isRealTime;
    }

    /**
     * Forwards the pause only to the most recent add-stock popup, and only if the plus button has
     * opened one.
     */
    public void onPause() {
        if(popPlus!=null)
            popPlus.onPause();
    }

    public void setItemData(String stockInfo) {
        setItemData(stockInfo, null);
    }

    /**
     * Always leaves edit mode first via offEdit. itemKL is replaced only when a non-null string is
     * given, so the one-argument overload keeps the previous knife list; both strings are parsed
     * under the same api_pool_list key.
     */
    public void setItemData(String itemPoolList, String itemKL) {
        offEdit();
        AnalyzeJson analyze = new AnalyzeJson(mContext, null);
        this.itemPool = analyze.analyzeJsonObject(itemPoolList, mContext.getString(R.string.api_pool_list), ItemKnifeList.class);

        if (itemKL != null)
            this.itemKL = analyze.analyzeJsonObject(itemKL, mContext.getString(R.string.api_pool_list), ItemKnifeList.class);

        setAdapterList();
    }

    /**
     * Rebuilds the list for the current tab; when the shown list has no stocks, only the empty
     * view is shown and the adapter and topic subscription are left untouched.
     */
    private void setAdapterList() {
        // Tab 0 shows the user's pool, tab 1 shows the knife list
        if (PoolTitleView.intPosition == 0 && itemPool.stocks == null) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            return;
        }

        if (PoolTitleView.intPosition == 1 && (itemKL == null || itemKL.stocks == null)) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            return;
        }

        mEmptyView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);

        ArrayList<Object> adapterList = null;
        if (PoolTitleView.intPosition == 1)
            adapterList = getAdapterList(itemKL);

        if (PoolTitleView.intPosition == 0)
            adapterList = getAdapterList(itemPool);

        // The decoration is replaced rather than edited so the row gap follows the mode, 0 dp in
        // edit mode and 3 dp otherwise, and it is handed the same flattened list the adapter
        // shows.
        mListView.removeItemDecoration(itemDecoration);
        itemDecoration = new DividerItemDecoration(mContext, Utils.convertDpToPixel(isDeleteMode ? 0 : 3, mContext), new ColorDrawable(Color.TRANSPARENT));
        itemDecoration.setItemPool(adapterList);
        mListView.addItemDecoration(itemDecoration);
        // The adapter is created once with all click listeners; later rebuilds only swap its list,
        // so the listeners stay attached.
        if (adapter == null) {
            adapter = new AdapterPoolList(mContext, adapterList, itemPool);
            adapter.setOnItemClickListener(this);
            adapter.setOnGroupNameListener(groupNameListener);
            adapter.setOnGroupEyeListener(groupEyeListener);
            adapter.setOnGroupDelListener(groupDelListener);
            adapter.setOnChildDelListener(deleteClickListener);
            mListView.setAdapter(adapter);
        } else {
            adapter.setItemPool(adapterList);
        }

        // Joins every stock number of the shown tab into one comma-terminated string, e.g. groups
        // [2330, 2317] and [2454] give "2330,2317,2454,"; the trailing comma is kept here.
        String topic = "";

        if (PoolTitleView.intPosition == 1) {
            for (int i = 0; i < itemKL.stocks.size(); i++) {
                for (int j = 0; j < itemKL.stocks.get(i).stock.size(); j++) {
                    topic += itemKL.stocks.get(i).stock.get(j).stockNo + ",";
                }
            }
        }

        if (PoolTitleView.intPosition == 0) {
            for (int i = 0; i < itemPool.stocks.size(); i++) {
                for (int j = 0; j < itemPool.stocks.get(i).stock.size(); j++) {
                    topic += itemPool.stocks.get(i).stock.get(j).stockNo + ",";
                }
            }
        }

        StockDataUtils.newInstance(mContext).topicData(topic);

    }

    /**
     * Flattens groups into one list of each ItemKnifeStocks header followed by its ItemStockData
     * rows, so groups of 2 and 1 stocks give 5 entries: H0, S, S, H1, S. It writes back poisition
     * on each group and groupPosition/childPosition on each stock, which the listeners and adapter
     * read. A group whose id equals the pool_knife_id string, and its stocks, get enableEdit
     * false. Every group is marked expanded in expandList, so a rebuild reopens collapsed groups.
     */
    public ArrayList<Object> getAdapterList(ItemKnifeList itemKnifeList) {
        String kName = mContext.getString(R.string.pool_knife_id);
        ArrayList<Object> list = new ArrayList<>();

        for (int i = 0; i < itemKnifeList.stocks.size(); i++) {
            itemKnifeList.stocks.get(i).poisition = i;
            ItemKnifeStocks knifeStocks = itemKnifeList.stocks.get(i);
            knifeStocks.enableEdit = !kName.equals(knifeStocks.id);
            list.add(knifeStocks);
            AppApplication.expandList.put(itemKnifeList.stocks.get(i).groupName, true);
            for (int j = 0; j < itemKnifeList.stocks.get(i).stock.size(); j++) {
                ItemStockData itemStockData = itemKnifeList.stocks.get(i).stock.get(j);
                itemStockData.groupPosition = i;
                itemStockData.childPosition = j;
                itemStockData.enableEdit = !kName.equals(knifeStocks.id);
                list.add(itemStockData);
            }
        }

        return list;
    }

    /**
     * Opens ActivityRealTime with every stock of the tapped group, taken from whichever tab is
     * shown; the group index comes from the view tag R.id.pool_group_id. It also sets isRealTime,
     * which getIsRealTime reports.
     */
    private OnClickListener groupEyeListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            isRealTime=true;
            int position = (int) v.getTag(R.id.pool_group_id);
            String kName = "";
            ItemKnifeList shown = PoolTitleView.intPosition == 1 ? itemKL : itemPool;
            for (int i = 0; i < shown.stocks.get(position).stock.size(); i++) {
                kName += shown.stocks.get(position).stock.get(i).stockNo + ",";
            }

            // An empty group gives an empty string and no activity; otherwise the trailing comma
            // is cut, so "2330,2317," becomes "2330,2317".
            if (kName.equals("")) return;

            kName = kName.substring(0, kName.length() - 1);
            Intent intent = new Intent(mContext, ActivityRealTime.class);
            intent.putExtra("real_time_stock", kName);
            mContext.startActivity(intent);

        }
    };

    /**
     * Acts only in edit mode. It asks for confirmation with the group name formatted into
     * pool_check_delete; on OK it removes the group from itemPool and re-flattens, which renumbers
     * all positions, while Cancel only dismisses.
     */
    private OnClickListener groupDelListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            final int position = (int) v.getTag(R.id.pool_group_id);
            if (isDeleteMode) {
                String message = mContext.getString(R.string.pool_check_delete);
                message = String.format(message, itemPool.stocks.get(position).groupName);
                new AlertDialog().showAlartDialog(mContext, mContext.getString(R.string.alert_button_ok), new AlertDialog.OnAlertClickListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        itemPool.stocks.remove(position);
                        ArrayList<Object> adapterList = null;

                        if (PoolTitleView.intPosition == 0)
                            adapterList = getAdapterList(itemPool);

                        if (PoolTitleView.intPosition == 1)
                            adapterList = getAdapterList(itemKL);

                        adapter.setItemPool(adapterList);
                    }
                }, mContext.getString(R.string.alert_button_cancel), new AlertDialog.OnAlertClickListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, message);
            }

        }
    };

    /**
     * Removes one stock from itemPool using the group and child indices stored as view tags. It
     * then rebuilds through setAdapterList, which renumbers indices and resends the topic string.
     */
    private OnClickListener deleteClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int stockPosition = (int) v.getTag(R.id.pool_group_id);
            int itemPosition = (int) v.getTag(R.id.pool_child_id);
            itemPool.stocks.get(stockPosition).stock.remove(itemPosition);
            setAdapterList();

        }
    };

    /**
     * In edit mode a tap opens a rename dialog prefilled with the current name, with input capped
     * at 20 characters plus the AppUtil filters. Outside edit mode the same tap toggles expand and
     * collapse, as onItem does.
     */
    private OnClickListener groupNameListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            final int stockPosition = (int) v.getTag(R.id.pool_group_id);
            final int position = (int) v.getTag(R.id.pool_position);
            if (isDeleteMode) {
                new AlertDialog().showEditAlartDialog(mContext, mContext.getString(R.string.alert_button_ok), new AlertDialog.OnEditAlertClickListener() {

                    @Override
                    public void onClick(Dialog dialog, String edit) {
                        // Because expandList is keyed by name, the new name first inherits the old
                        // name's expand state. Only that one adapter row is then refreshed.
                        if (adapter.getItem(position) instanceof ItemKnifeStocks) {
                            ItemKnifeStocks knifeStocks = (ItemKnifeStocks) adapter.getItem(position);
                            if (AppApplication.expandList.containsKey(knifeStocks.groupName))
                                AppApplication.expandList.put(edit, AppApplication.expandList.get(knifeStocks.groupName));
                            itemPool.stocks.get(knifeStocks.poisition).groupName = edit;
                            adapter.setItemData(position, itemPool.stocks.get(knifeStocks.poisition));
                        }

                    }
                }, mContext.getString(R.string.alert_button_cancel), new AlertDialog.OnEditAlertClickListener() {

                    @Override
                    public void onClick(Dialog dialog, String edit) {
                        dialog.dismiss();
                    }
                }, mContext.getString(R.string.alert_edit_group_name_title), mContext.getString(R.string.alert_add_group_name_empty), itemPool.stocks.get(stockPosition).groupName).setFilters(new
                        InputFilter[]{new InputFilter.LengthFilter(20), AppUtil.typeFilter, AppUtil.specialCharFilter});
            } else {
                if (adapter.getItem(position) instanceof ItemKnifeStocks) {
                    ItemKnifeStocks knifeStocks = (ItemKnifeStocks) adapter.getItem(position);
                    // An expanded group loses the rows right after its header, starting at
                    // position + 1 and spanning its stock count; a collapsed group gets them
                    // reinserted from the shown tab's list.
                    if (AppApplication.expandList.containsKey(knifeStocks.groupName)) {
                        if (AppApplication.expandList.get(knifeStocks.groupName)) {
                            adapter.deleteAllChild(position + 1, knifeStocks.stock.size());
                            AppApplication.expandList.put(knifeStocks.groupName, false);
                        } else {
                            adapter.addAllChild((PoolTitleView.intPosition == 1 ? itemKL : itemPool).stocks.get(knifeStocks.poisition), position + 1);
                            AppApplication.expandList.put(knifeStocks.groupName, true);
                        }
                    } else {
                        if (isDeleteMode) return;
                        adapter.addAllChild((PoolTitleView.intPosition == 1 ? itemKL : itemPool).stocks.get(knifeStocks.poisition), position + 1);
                        AppApplication.expandList.put(knifeStocks.groupName, true);
                    }
                }
            }
        }
    };

    /**
     * Price and K-bar updates go straight to the adapter and are dropped until the first
     * setAdapterList has created it.
     */
    public void setItemData(ItemPriceContent itemPriceContent) {
        if (adapter != null)
            adapter.setItemData(itemPriceContent);
    }

    public void setUpdateKB(List<ItemPriceKbar> itemKbars) {
        if (adapter != null)
            adapter.setUpdateKB(itemKbars);
    }

    public void setUpdateKB(ItemPriceKbar itemPriceKbar) {
        if (adapter != null)
            adapter.setUpdateKB(itemPriceKbar);
    }

    private void initListener() {
        // A tab switch stores the index in the shared static field and rebuilds the list.
        // Switching to tab 1 shows PopWarning when the "pool_warning_time" check reports over
        // time, and asks ActivityPool to reload with true, so mContext must be an ActivityPool.
        mTagView.setOnItemSelectListener(new AnimView.OnItemSelectListener() {

            @Override
            public boolean onSelect(int position) {
                // Only tab 0 can be edited (canEdit), so the tab stays while edit mode is on.
                if (isDeleteMode) return false;
                PoolTitleView.intPosition = position;
                if (PoolTitleView.intPosition == 1) {
                    if (new DataFile().isOverTime(mContext, "pool_warning_time"))
                        new PopWarning(mContext, InitPoolView.this).show();
                    ((ActivityPool) mContext).updatePoolData(true);
                }
                setAdapterList();
                return true;
            }
        });

        // Each tap creates a new PopPoolPlus, kept in popPlus so onPause reaches it, and shows it
        // with itemPool. When the popup reports an update, ActivityPool reloads with false.
        plus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popPlus = new PopPoolPlus(mContext, v);
                popPlus.setOnUpdateListener(new InitPoolPlus.OnUpdateListener() {

                    @Override
                    public void onUpdate() {
                        ((ActivityPool) mContext).updatePoolData(false);
                    }
                });
                popPlus.show(itemPool);
            }
        });

    }

    /**
     * A header tap toggles its stock rows the same way groupNameListener does outside edit mode. A
     * stock tap opens PopPoolFunction for that stock, anchored on the list.
     */
    @Override
    public void onItem(int position, Object object) {

        if (object instanceof ItemKnifeStocks) {
            ItemKnifeStocks knifeStocks = (ItemKnifeStocks) object;

            if (AppApplication.expandList.containsKey(knifeStocks.groupName)) {
                if (AppApplication.expandList.get(knifeStocks.groupName)) {
                    adapter.deleteAllChild(position + 1, knifeStocks.stock.size());
                    AppApplication.expandList.put(knifeStocks.groupName, false);
                } else {
                    adapter.addAllChild((PoolTitleView.intPosition == 1 ? itemKL : itemPool).stocks.get(knifeStocks.poisition), position + 1);
                    AppApplication.expandList.put(knifeStocks.groupName, true);
                }
            } else {
                if (isDeleteMode) return;
                adapter.addAllChild((PoolTitleView.intPosition == 1 ? itemKL : itemPool).stocks.get(knifeStocks.poisition), position + 1);
                AppApplication.expandList.put(knifeStocks.groupName, true);
            }
        }

        if (object instanceof ItemStockData) {
            new PopPoolFunction(mContext, mListView).show((ItemStockData) object);
        }
    }

    /**
     * offEdit and onEdit differ only in the mode flag, plus button visibility and row gap (3 dp vs
     * 0 dp). Each removes the old decoration before adding a new one so gaps do not stack, and
     * skips the adapter before the first list is built.
     */
    private void offEdit() {
        if (itemDecoration != null)
            mListView.removeItemDecoration(itemDecoration);
        isDeleteMode = false;
        plus.setVisibility(View.GONE);
        itemDecoration = new DividerItemDecoration(mContext, Utils.convertDpToPixel(3, mContext), new ColorDrawable(Color.TRANSPARENT));
        mListView.addItemDecoration(itemDecoration);
        if (adapter != null) adapter.setDeleteMode(isDeleteMode);
    }

    private void onEdit() {
        if (itemDecoration != null)
            mListView.removeItemDecoration(itemDecoration);
        isDeleteMode = true;
        plus.setVisibility(View.VISIBLE);
        itemDecoration = new DividerItemDecoration(mContext, Utils.convertDpToPixel(0, mContext), new ColorDrawable(Color.TRANSPARENT));
        mListView.addItemDecoration(itemDecoration);
        if (adapter != null) adapter.setDeleteMode(isDeleteMode);
    }

    /**
     * Passing true forces edit mode off, while false toggles it. The new mode is returned, so
     * toggling from off returns true.
     */
    public boolean targetDeleteMode(boolean isOff) {
        if (isOff) offEdit();
        else {
            if (isDeleteMode)
                offEdit();
            else
                onEdit();
        }

        return isDeleteMode;
    }

    public ItemKnifeList getPoolData() {
        return itemPool;
    }

    /**
     * Tab 1 is read-only; every other index counts as editable.
     */
    public boolean canEdit() {
        return PoolTitleView.intPosition != 1;
    }
}
