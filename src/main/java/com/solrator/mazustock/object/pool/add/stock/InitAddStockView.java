/*
 * Drives the add-stock screen: a number box with a suggestion popup, above a ticked list of the
 * pool's groups. Tick state lives in a SparseArray keyed by group index, and ClassVariable shares
 * it among the list adapter, the text watcher and the save path. checkStockGroup sets ticks from
 * which groups already hold a number. sandSave turns the ticks back into each group's stock list,
 * checks limits, sends the pool through PoolUtil and returns the number to the activity.
 * setItemData must run before the list can draw, since the adapter reads itemPool.
 */
package com.solrator.mazustock.object.pool.add.stock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.domain.ItemKnifeStocks;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.object.pop.stock.InitStockList;
import com.solrator.mazustock.object.pop.stock.PopStockList;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.PoolLimitUtils;
import com.solrator.mazustock.utils.PoolUtil;
import com.project.util.AlertDialog;
import com.project.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class InitAddStockView {
    private ClassVariable variable;
    private LayoutAddStockView layout;
    /**
     * Posts to the looper of the thread that built this object; it is used only for the delayed
     * text write below.
     */
    private Handler handler = new Handler();
    /**
     * Writing the stored number fires the text watcher, which opens the popup filtered by that
     * text when it has no space.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            variable.editText.setText(variable.addStock);
        }
    };

    /**
     * Order matters: the layout must create the box and the list before listeners attach to them.
     * The popup is anchored to the box at 300 dp, the box's own width.
     */
    void init(Context mContext, AddStockView mAddStockView) {
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mAddStockView = mAddStockView;
        layout = new LayoutAddStockView();
        layout.setView(variable);
        initListener();
        variable.mPopStockList = new PopStockList(
                variable.mContext,
                variable.editText,
                Utils.convertDpToPixel(300, variable.mContext));
        variable.mPopStockList.setOnSelectStockListener(itemListener);
    }

    private void initListener() {
        variable.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A missing entry counts as unticked, so the first tap on row 2 stores true and
                // the next tap stores false.
                if (variable.listState.get(position) != null && variable.listState.get(position)) {
                    variable.listState.put(position, false);
                } else {
                    variable.listState.put(position, true);
                }
                variable.adapter.notifyDataSetChanged();
            }
        });
        variable.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus empties the box, which also closes the popup through the watcher's
                // empty-text branch.
                if (hasFocus) {
                    variable.editText.setText("");
                }
            }
        });
        variable.editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ("".equals(s.toString())) {
                    variable.mPopStockList.close();
                } else {
                    // Trimming first means a trailing space alone does not count: "1234 " becomes
                    // "1234" and keeps the popup open, while "1234 Foo" closes it and recomputes
                    // ticks for "1234".
                    String key = s.toString().trim();
                    if (key.contains(" ")) {
                        variable.mPopStockList.close();
                        String[] array = key.split(" ");
                        checkStockGroup(array[0]);
                    } else {
                        variable.mPopStockList.show(key);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Saves the typed number into the ticked groups. It rejects empty text, cuts "number name"
     * down to the number, checks it with AppUtil.checkStock, edits every group's list, checks the
     * pool limit and then sends the pool; the activity finishes only in the send callback.
     */
    void sandSave() {
        String stockNo = variable.editText.getText().toString().trim();
        if ("".equals(stockNo)) {
            new AlertDialog().showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok),
                    new AlertDialog.OnAlertClickListener() {

                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }
                    , null, null, variable.mContext.getString(
                            R.string.alert_add_stock_name_empty));
            return;
        }
        // Only a value with exactly two parts is cut: "1234 Foo" gives "1234", but "1234 Foo Bar"
        // stays whole and goes to checkStock as it is.
        if (stockNo.contains(" ")) {
            String[] array = stockNo.split(" ");
            if (array.length == 2) {
                stockNo = array[0];
            }
        }
        for (int i = 0; i < variable.itemPool.stocks.size(); i++) {
            boolean isAdd = false;
            if (variable.listState.get(i) != null) {
                isAdd = variable.listState.get(i);
            }
        }
        if (!AppUtil.checkStock(variable.mContext, stockNo)) {
            return;
        }
        // Ticked groups gain the number once, and unticked groups lose every copy of it. Example:
        // with groups 0 and 2 of three ticked and group 1 holding the number, it is added to 0 and
        // 2 where absent and removed from 1.
        for (int i = 0; i < variable.itemPool.stocks.size(); i++) {
            if (variable.listState.get(i) != null && variable.listState.get(i)) {
                boolean isAdd = true;
                for (int j = 0; j < variable.itemPool.stocks.get(i).stock.size(); j++) {
                    if (stockNo.equals(variable.itemPool.stocks.get(i).stock.get(j).stockNo)) {
                        isAdd = false;
                    }
                }
                if (isAdd) {
                    ItemStockData item = new ItemStockData();
                    item.stockNo = stockNo;
                    variable.itemPool.stocks.get(i).stock.add(item);
                }
            } else {
                // Walks backwards so that a removal does not shift entries still to be checked:
                // for [A, B, A] and A, index 2 goes, then index 0.
                for (int j = variable.itemPool.stocks.get(i).stock.size() - 1; j >= 0; j--) {
                    if (stockNo.equals(variable.itemPool.stocks.get(i).stock.get(j).stockNo)) {
                        variable.itemPool.stocks.get(i).stock.remove(j);
                    }
                }
            }
        }
        // Runs after the edits above, so when the limit check stops here those edits stay in
        // itemPool.
        if (!PoolLimitUtils.checkPoolStockLimit(variable.mContext, variable.itemPool)) return;
        final String mStockNo = stockNo;
        PoolUtil util = new PoolUtil(variable.mContext);
        util.setOnSandPoolFinishListener(new PoolUtil.OnSandPoolFinishListener() {
            @Override
            public void onFinish() {
                // The result goes on the Activity's own intent: stock_no, plus is_add "1" if any
                // group is ticked, else "0". It is returned as RESULT_OK and the
                // Activity finishes.
                boolean isAdd = false;
                for (int i = 0; i < variable.itemPool.stocks.size(); i++) {
                    if (variable.listState.get(i) != null && variable.listState.get(i)) {
                        isAdd = true;
                    }
                }
                ((Activity) variable.mContext).getIntent().putExtra("stock_no", mStockNo);
                if (isAdd) {
                    ((Activity) variable.mContext).getIntent().putExtra("is_add", "1");
                } else {
                    ((Activity) variable.mContext).getIntent().putExtra("is_add", "0");
                }
                ((Activity) variable.mContext).setResult(Activity.RESULT_OK, ((Activity) variable.mContext).getIntent());
                ((Activity) variable.mContext).finish();
            }
        });
        util.sand(variable.itemPool);
    }

    /**
     * Drops groups whose names are blank after trimming. It walks backwards so removals keep the
     * remaining indices valid, and it changes the caller's list in place. Example: names "A", " "
     * and "" leave only "A", at index 0. Ticks are then set from addStock.
     */
    void setItemData(String addStock, ItemKnifeList itemPool) {
        for (int i = itemPool.stocks.size() - 1; i >= 0; i--) {
            if ("".equals(itemPool.stocks.get(i).groupName.trim())) {
                itemPool.stocks.remove(i);
            }
        }
        variable.itemPool = itemPool;
        checkStockGroup(addStock);
    }

    /**
     * Empty input clears every tick. Otherwise a group is ticked when any entry matches, and
     * unticked when its scan meets a non-match before any match; a group with no entries keeps its
     * earlier tick. Example: for [X, S] and S, j=0 stores false, then j=1 stores true and breaks.
     */
    private void checkStockGroup(String addStock) {
        if ("".equals(addStock)) {
            variable.listState = new SparseArray<>();
        } else {
            for (int i = 0; i < variable.itemPool.stocks.size(); i++) {
                for (int j = 0; j < variable.itemPool.stocks.get(i).stock.size(); j++) {
                    if (variable.itemPool.stocks.get(i).stock.get(j).stockNo.equals(addStock)) {
                        variable.listState.put(i, true);
                        // group contains the stock; later entries must not reset it
                        break;
                    } else {
                        variable.listState.put(i, false);
                    }
                }
            }
        }
        // The adapter is created on the first call and only refreshed after that.
        if (variable.adapter == null) {
            variable.adapter = new AdapterListView();
            variable.mListView.setAdapter(variable.adapter);
        } else {
            variable.adapter.notifyDataSetChanged();
        }
        // The box is rewritten only for a non-empty number that differs from the stored one, and
        // only after 500 ms. The number is stored first, so repeated calls with the same number
        // post nothing.
        if (addStock != null && !"".equals(addStock) && !addStock.equals(variable.addStock)) {
            variable.addStock = addStock;
            handler.postDelayed(runnable, 500);
        }
    }

    /**
     * One row per group in itemPool.stocks; getItem and getItemId both return the position, so
     * rows are known by index.
     */
    class AdapterListView extends BaseAdapter {
        public List<ViewHolder> holders;

        AdapterListView() {
            holders = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return variable.itemPool.stocks.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layout.setAdapterView(variable, holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ItemKnifeStocks item = variable.itemPool.stocks.get(position);
            // Each holder is recorded once, recycled holders included.
            if (!holders.contains(holder)) {
                holders.add(holder);
            }
            holder.groupName.setText(item.groupName);
            // An absent tick means unticked, the same rule the click toggle and the save path use.
            if (variable.listState.get(position) != null && variable.listState.get(position)) {
                holder.check.setBackgroundResource(R.mipmap.btn_check);
                holder.isChecked = true;
            } else {
                holder.check.setBackgroundResource(R.mipmap.btn_checkout);
                holder.isChecked = false;
            }
            return convertView;
        }

        class ViewHolder {
            TextView groupName;
            View check;
            boolean isChecked = false;
        }
    }

    /**
     * State shared by this class, the layout builder and the adapter. listState keys are indices
     * into itemPool.stocks, so they stay valid only while that list is not reordered.
     */
    class ClassVariable {
        SparseArray<Boolean> listState = new SparseArray<>();
        String addStock;
        ItemKnifeList itemPool;
        ListView mListView;
        EditText editText;
        Context mContext;
        AddStockView mAddStockView;
        AdapterListView adapter;
        PopStockList mPopStockList;
    }

    /**
     * Writes "number name" so the watcher takes the space path. It then moves focus to the
     * container, because regaining focus would empty the box.
     */
    private InitStockList.OnSelectStockListener itemListener = new InitStockList.OnSelectStockListener() {
        @Override
        public void onStock(String no, String name) {
            variable.editText.setText(no + " " + name);
            variable.mAddStockView.setFocusable(true);
            variable.mAddStockView.setFocusableInTouchMode(true);
            variable.mAddStockView.requestFocus();
        }
    };

}
