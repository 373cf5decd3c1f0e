/*
 * Backs a RecyclerView of stock holdings in which group header rows (ItemKnifeStocks) and holding
 * rows (ItemStockData) sit together in one flat list. Full binds show one of three stacked
 * sub-views per row. Live quotes and K-bar data arrive through the public update methods and pass
 * through small AsyncTasks. On the main thread, those tasks find the rows with the matching stock
 * number and call notifyItemChanged with a payload, which redraws only the price view or the trend
 * chart. K-bar data is cached per stock number in listOwlData, so recycled rows can redraw their
 * chart on a full bind.
 */
package com.solrator.mazustock.object.pool.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.domain.ItemKnifeStocks;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemPriceKbar;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.object.pool.OnItemClickListener;
import com.solrator.mazustock.object.price.PriceView;
import com.solrator.mazustock.utils.AppUtil;
import com.talrevex.graphview.ItemOwlData;
import com.talrevex.graphview.trend.TrendView;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterPoolList extends RecyclerView.Adapter<AdapterPoolList.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Group headers and their holdings in display order, where each header is followed by its
     * expanded children. The reference is kept as given, so the caller and the divider decoration
     * can share the same list.
     */
    private List<Object> listStock;

    private OnItemClickListener itemListener;
    /**
     * These listeners are read only when a ViewHolder is created, so each setter must run before
     * the first holders are built to reach every row.
     */
    private View.OnClickListener groupEyeListener, groupDelListener, groupNameListener, childDelListener;

    private SharedPreferences mPrefs;
    private boolean isDeleteMode = false;
    /**
     * Per-symbol K-bar cache, written only in the tasks' onPostExecute on the main thread and read
     * by setChildData for full binds.
     */
    private Map<String, ItemOwlData> listOwlData = new HashMap<>();
    /**
     * Used only to decide whether a group header shows its no-data view.
     */
    private ItemKnifeList itemPool;

    public AdapterPoolList(Context context, ArrayList<Object> list, ItemKnifeList poolList) {
        this.mContext = context;
        // Opened with mode 0 (MODE_PRIVATE) to read the resolution scale factor that sizes the row
        // sub-views.
        mPrefs = this.mContext.getSharedPreferences(SetResolution.UserData, 0);
        this.listStock = list;
        this.itemPool = poolList;
    }

    @Override
    public void onClick(View v) {
        try {
            // The position comes from the tag that setChildData puts on the child view. A missing
            // tag, a null listener or a stale index throws, and the catch ignores it.
            int position = (int) v.getTag(R.id.pool_position);
            if (itemListener != null)
                itemListener.onItem(position, listStock.get(position));
        } catch (Exception ignored) {
        }
    }

    /*
    普通更新更新庫存
     */
    public void setItemPool(List<Object> list) {
        // The new list replaces the old one without being copied, and every row is rebound with
        // empty payloads.
        this.listStock = list;
        notifyDataSetChanged();
    }

    public void setItemData(int pos, Object object) {
        // This has no payload, so it does a full rebind of this row.
        listStock.set(pos, object);
        notifyItemChanged(pos);
    }

    /*
       更新K棒
        */
    public void setUpdateKB(List<ItemPriceKbar> list) {
        // Each kbar string is '^'-separated as date, open, high, low, close, volume, and the four
        // prices are stored in hundredths. For example, "D^12345^12400^12300^12350^800" becomes
        // the row [D, symbol, 123.45, 124.0, 123.0, 123.5, 800]. A short or non-numeric entry
        // throws, and the whole batch is dropped with nothing posted.
        try {
            ItemOwlData owl = new ItemOwlData();
            owl.addTitle("日期");//日期
            owl.addTitle("股票代號");//股票代號
            owl.addTitle("開盤價");//開盤價
            owl.addTitle("最高價");//最高價
            owl.addTitle("最低價");//最低價
            owl.addTitle("收盤價");//收盤價
            owl.addTitle("成交量");//成交量

            ArrayList<ArrayList<String>> data = new ArrayList<>(); //所有資料
            for (int i = 0; i < list.size(); i++) {
                String[] kbar = list.get(i).kbar.split("\\^");
                ArrayList<String> price = new ArrayList<>();
                price.add(kbar[0]);//0.日期
                price.add(list.get(i).symbol);//1.股票代號
                price.add(String.valueOf(Float.valueOf(kbar[1]) / 100));//2.開盤價
                price.add(String.valueOf(Float.valueOf(kbar[2]) / 100));//3.最高價
                price.add(String.valueOf(Float.valueOf(kbar[3]) / 100));//4.最低價
                price.add(String.valueOf(Float.valueOf(kbar[4]) / 100));//5.收盤價
                price.add(kbar[5]);//6.成交量
                data.add(price);
            }
            owl.setData(data);
            // The batch is handed to the task only if it has at least one bar. The task replaces
            // the cached series for the matching symbol instead of appending to it.
            if (list.size() != 0)
                new KbarArrayTask(list.get(0).symbol).execute(owl);
        } catch (Exception ignored) {
        }
    }

    /*
    歷史K棒處理
     */
    public void setUpdateKB(ItemPriceKbar kbar) {
        // A single bar is parsed like one batch entry. KbarTask then appends it to that symbol's
        // cached series or starts a new one.
        try {
            String[] price = kbar.kbar.split("\\^");
            ArrayList<String> data = new ArrayList<>();
            data.add(price[0]);//0.日期
            data.add(kbar.symbol);//1.股票代號
            data.add(String.valueOf(Float.valueOf(price[1]) / 100));//2.開盤價
            data.add(String.valueOf(Float.valueOf(price[2]) / 100));//3.最高價
            data.add(String.valueOf(Float.valueOf(price[3]) / 100));//4.最低價
            data.add(String.valueOf(Float.valueOf(price[4]) / 100));//5.收盤價
            data.add(price[5]);//6.成交量
            new KbarTask(kbar.symbol).execute(data);
        } catch (Exception ignored) {
        }
    }


    //更新報價
    public void setItemData(Object object) {
        // Other object types are ignored. The quote is checked off the main thread, and the
        // matching rows are updated in onPostExecute.
        if (object instanceof ItemPriceContent) {
            ItemPriceContent content = (ItemPriceContent) object;
            new PriceTask(content.symbol).execute(content);
        }
    }

    public void setDeleteMode(boolean isDelate) {
        // Every row is rebound, so delete buttons and edit backgrounds switch at once.
        this.isDeleteMode = isDelate;
        notifyDataSetChanged();
    }


    public void setOnGroupEyeListener(View.OnClickListener onClickListener) {
        this.groupEyeListener = onClickListener;
    }

    public void setOnGroupDelListener(View.OnClickListener onClickListener) {
        this.groupDelListener = onClickListener;
    }

    public void setOnGroupNameListener(View.OnClickListener onClickListener) {
        this.groupNameListener = onClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.itemListener = onClickListener;
    }

    public void setOnChildDelListener(View.OnClickListener onClickListener) {
        this.childDelListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return listStock.size();
    }

    public Object getItem(int pos) {
        return listStock.get(pos);
    }

    /*
    新增庫存
     */
    public void addAllChild(ItemKnifeStocks groupStock, int childPoisition) {
        // The group's holdings are inserted starting at childPosition, which is normally the index
        // just after the group header, and the whole list is then rebound.
        listStock.addAll(childPoisition, groupStock.stock);
        notifyDataSetChanged();
    }

    /*
      刪除庫存
       */
    public void deleteAllChild(int childPosition, int allChildCount) {
        // Each remove at the same index shifts the next child into place. With childPosition 3 and
        // count 2, the items first at 3 and 4 are removed. A count larger than the remaining items
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < allChildCount; i++)
            listStock.remove(childPosition);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every holder holds all three sub-views, and
        // binding chooses which ones are visible.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);

        View groupNameView = View.inflate(mContext, R.layout.adapter_pool_group_name, null);
        View childView = View.inflate(mContext, R.layout.adapter_pool_list, null);
        View noDataView = View.inflate(mContext, R.layout.adapter_pool_nodata, null);

        layout.addView(groupNameView);
        layout.addView(childView);
        layout.addView(noDataView);

        return new ViewHolder(layout, groupNameView, childView, noDataView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, List<Object> payloads) {
        //只改變KBar或現價

        if (payloads.isEmpty()) {
            // An empty payload list means a full bind, in which the row's type chooses between the
            // header and the holding layout.
            if (listStock.get(position) instanceof ItemKnifeStocks)
                setGroupData(holder, (ItemKnifeStocks) listStock.get(position), position, itemPool);
            if (listStock.get(position) instanceof ItemStockData)
                setChildData(holder, (ItemStockData) listStock.get(position), position);
        } else {
            // Payloads are set only for holding rows, and RecyclerView may merge several into one
            // list, so each one is applied in order. preData is already the updated item, because
            // PriceTask stores it in listStock before notifying.
            if (listStock.get(position) instanceof ItemStockData) {
                ItemStockData preData = (ItemStockData) listStock.get(position);
                for (int i = 0; i < payloads.size(); i++) {
                    if (payloads.get(i) instanceof ItemStockData) {
                        ItemStockData data = (ItemStockData) payloads.get(i);
                        // The true flag marks a quote-only refresh of the price view. A full bind
                        // passes false.
                        holder.mPriceView.setItemData(data, true);
                        holder.mTrendView.setOpenPrice(preData.reference, preData.bullBearSell, preData.bullBearBuy, false);
                    }
                    if (payloads.get(i) instanceof ItemOwlData) {
                        holder.mTrendView.setOpenPrice(preData.reference, preData.bullBearSell, preData.bullBearBuy, false);
                        holder.mTrendView.setItemOwlData((ItemOwlData) payloads.get(i));
                    }
                }
            }
        }
    }


    /**
     * A recycled holder may have shown a header, so all three sub-views have their visibility
     * reset here.
     */
    private void setChildData(ViewHolder holder, ItemStockData childData, int position) {
        holder.childView.setVisibility(View.VISIBLE);
        holder.groupView.setVisibility(View.GONE);
        holder.noDataView.setVisibility(View.GONE);
        // The stock name is shown only for numbers present in AppApplication.mapStock. Otherwise a
        // not-supported label replaces it.
        if (AppApplication.mapStock.containsKey(childData.stockNo))
            holder.childName.setText(childData.stockName);
        else
            holder.childName.setText(R.string.pool_non_support);
        holder.code.setText(childData.stockNo);
        // The delete view carries the flat position plus the group and child indices, and these
        // are what childDelListener reads to find the item to remove.
        holder.delete.setTag(R.id.pool_position, position);
        holder.delete.setTag(R.id.pool_group_id, childData.groupPosition);
        holder.delete.setTag(R.id.pool_child_id, childData.childPosition);
        holder.childView.setTag(R.id.pool_position, position);
        //設値
        holder.mPriceView.setItemData(childData, false);

        // A "-" return shows a plain white " -- ". Otherwise the value is formatted into the
        // my_roi string.
        if ("-".equals(childData.roi)) {
            holder.myRate.setText(" -- ");
            holder.myRate.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            String myRate = mContext.getString(R.string.my_roi);
            holder.myRate.setText(String.format(myRate, childData.roi));
        }
        if ("-".equals(childData.evaluation)) {
            String number = mContext.getString(R.string.evaluation);
            holder.number.setText(String.format(number, " -- "));
        } else {
            String number = mContext.getString(R.string.evaluation);
            holder.number.setText(String.format(number, childData.evaluation));
        }
        //可以編輯刪除
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
        // Edit styling applies only when delete mode is on and the item allows editing. That
        // styling is a list background with 10dp side margins and a 15dp top margin, against 10dp
        // sides and no top margin otherwise.
        if (isDeleteMode && childData.enableEdit) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.nextpage.setVisibility(View.GONE);
            holder.layout.setBackgroundResource(R.drawable.bg_pool_list);
            layoutParams.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(15, mContext), Utils.convertDpToPixel(10, mContext), 0);
        } else {
            holder.delete.setVisibility(View.GONE);
            holder.nextpage.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                holder.layout.setBackground(null);
            else
                holder.layout.setBackgroundDrawable(null);

            layoutParams.setMargins(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);
        }
        holder.layout.setLayoutParams(layoutParams);

        /*K線圖*/
        //前日收盤價，底價，高價
        holder.mTrendView.setOpenPrice(childData.reference, childData.bullBearSell, childData.bullBearBuy, false);
        //判斷是否空K
        if (listOwlData.containsKey(childData.stockNo))
            holder.mTrendView.setItemOwlData(listOwlData.get(childData.stockNo));
        else
            holder.mTrendView.clearDraw();
    }

    private void setChildDataNoData() {

    }

    private void setGroupData(ViewHolder holder, ItemKnifeStocks groupData, int position, ItemKnifeList knifeList) {
        // noDataView is reset further down, after the tags are set, because its visibility depends
        // on the pool lookup.
        holder.groupView.setVisibility(View.VISIBLE);
        holder.childView.setVisibility(View.GONE);
        holder.groupName.setText(groupData.groupName);
        /*
        是否在編輯庫存 展開與珍藏庫存 Button替換
         */
        if (isDeleteMode && groupData.enableEdit) {
            holder.del.setBackgroundResource(R.mipmap.btn_cancel_br);
            holder.groupView.setBackgroundResource(R.drawable.bg_red2);
        } else {

            if (AppApplication.expandList.containsKey(groupData.groupName)) {
                if (AppApplication.expandList.get(groupData.groupName))
                    holder.del.setBackgroundResource(R.mipmap.btn_up);
                else
                    holder.del.setBackgroundResource(R.mipmap.btn_down);
            } else {
                holder.del.setBackgroundResource(R.mipmap.btn_down);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                holder.groupView.setBackground(null);
            else
                holder.groupView.setBackgroundDrawable(null);
        }
        holder.groupName.setTag(R.id.pool_group_id, groupData.poisition);
        holder.groupName.setTag(R.id.pool_position, position);
        holder.del.setTag(R.id.pool_group_id, groupData.poisition);
        holder.del.setTag(R.id.pool_position, position);
        holder.eye.setTag(R.id.pool_group_id, groupData.poisition);
        holder.eye.setTag(R.id.pool_position, position);

        holder.noDataView.setVisibility(View.GONE);
        // The header shows its no-data view when a pool group with the same name has a null or
        // empty stock list.
        for (ItemKnifeStocks itemKnifeStocks : knifeList.stocks) {
            if (itemKnifeStocks.groupName.equals(groupData.groupName)) {
                if (itemKnifeStocks.stock == null || itemKnifeStocks.stock.size() == 0) {
                    holder.noDataView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * RecyclerView calls the payload overload above for every bind, so this required override has
     * nothing to do.
     */
    @Override
    public void onBindViewHolder(AdapterPoolList.ViewHolder viewHolder, int i) {

    }


    class ViewHolder extends RecyclerView.ViewHolder {
        /*
        GroupView
         */
        TextView groupName;//群組名稱
        View del;//刪除
        View eye;//眼睛

        /*
        ChildView
         */
        AutoResizeTextView childName;//名稱
        TextView code;//代號
        PriceView mPriceView;//報價View
        TrendView mTrendView;//K線
        TextView myRate;//報酬率
        TextView number;
        View nextpage;//下一頁
        RelativeLayout layout;
        View delete;
        View groupView, childView, noDataView;

        /**
         * The group, child and no-data views are the three sub-views added to the outer layout in
         * onCreateViewHolder. Row clicks go to the adapter's onClick.
         */
        public ViewHolder(View view, View group, View child, View nodata) {
            super(view);
            groupView = group;
            childView = child;
            noDataView = nodata;
            noDataView.setVisibility(View.GONE);
            childView.setOnClickListener(AdapterPoolList.this);
            setGroupView();
            setChildView();
        }

        private void setChildView() {
            layout = (RelativeLayout) childView.findViewById(R.id.adpter_pool_list_layout);
            childName = (AutoResizeTextView) childView.findViewById(R.id.adapter_pool_list_name);
            code = (TextView) childView.findViewById(R.id.adapter_pool_list_code);
            mPriceView = (PriceView) childView.findViewById(R.id.adpter_pool_list_priceview);
            myRate = (TextView) childView.findViewById(R.id.adapter_pool_list_myrate);
            number = (TextView) childView.findViewById(R.id.adapter_pool_list_number);
            nextpage = childView.findViewById(R.id.adapter_pool_list_nextpage);
            delete = childView.findViewById(R.id.adapter_pool_list_del);

            RelativeLayout nameLayout = (RelativeLayout) childView.findViewById(R.id.adapter_pool_list_layout_name);
            // Sizes are design pixels multiplied by the stored RateX factor. With RateX 0.5 the
            // name row is 40px high and the price view 157 by 80px, and with no stored factor they
            // fall to 0.
            nameLayout.getLayoutParams().height = (int) (80 * mPrefs.getFloat(SetResolution.RateX, 0));
            mPriceView.getLayoutParams().width = (int) (315 * mPrefs.getFloat(SetResolution.RateX, 0));
            mPriceView.getLayoutParams().height = (int) (160 * mPrefs.getFloat(SetResolution.RateX, 0));

            LinearLayout myRateLayoyt = (LinearLayout) childView.findViewById(R.id.adpter_pool_list_layout_myrate);
            myRateLayoyt.getLayoutParams().width = (int) (250 * mPrefs.getFloat(SetResolution.RateX, 0));
            myRateLayoyt.getLayoutParams().height = (int) (120 * mPrefs.getFloat(SetResolution.RateX, 0));

            RelativeLayout trendLayout = (RelativeLayout) childView.findViewById(R.id.adapter_pool_layout_trend);
            trendLayout.getLayoutParams().height = (int) (150 * mPrefs.getFloat(SetResolution.RateX, 0));

            mTrendView = (TrendView) childView.findViewById(R.id.adapter_pool_trendview);
            mTrendView.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
            mTrendView.showLight(false);
            mTrendView.setTrendBGLine(Color.GRAY);
            mTrendView.setHaveScroll(false);
            mTrendView.showTime(false);
            mTrendView.showMaxMinPrice(false);
            mTrendView.setPriceMode(0);
            mTrendView.setRiseLineColor(ContextCompat.getColor(mContext, R.color.price_rise4));
            mTrendView.setFallenLineColor(ContextCompat.getColor(mContext, R.color.price_fallen3));
            mTrendView.setShaderRiseColor(0, 0);
            mTrendView.setShaderFallenColor(0, 0);
            mTrendView.showBGLine(2);
            mTrendView.setTrendBGLine(ContextCompat.getColor(mContext, R.color.while_color));
            mTrendView.setDottedLine(true);
            // childDelListener is whatever was set when this holder was built.
            childName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            /*刪除*/
            delete.setOnClickListener(childDelListener);
        }

        private void setGroupView() {
            groupName = (TextView) groupView.findViewById(R.id.adapter_pool_group_name_text);
            del = groupView.findViewById(R.id.adapter_pool_group_name_del);
            eye = groupView.findViewById(R.id.adapter_pool_group_name_eye);

            RelativeLayout layout = (RelativeLayout) groupView.findViewById(R.id.adapter_pool_group_name_layout);
            // The group header height is fixed at 40dp and is not scaled by RateX.
            layout.getLayoutParams().height = Utils.convertDpToPixel(40, mContext);

            groupName.setOnClickListener(groupNameListener);
            del.setOnClickListener(groupDelListener);
            eye.setOnClickListener(groupEyeListener);
        }
    }


    private class PriceTask extends AsyncTask<ItemPriceContent, Integer, ItemPriceContent> {
        private String symbol;

        public PriceTask(String symbol) {
            this.symbol = symbol;
        }

        protected ItemPriceContent doInBackground(ItemPriceContent... ary) {
            // AppUtil.setCheckData runs on the background thread, and the same content object is
            // passed on to onPostExecute.
            AppUtil.setCheckData(ary[0]);
            return ary[0];
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        protected void onPostExecute(ItemPriceContent content) {
            for (int i = 0; i < listStock.size(); i++) {
                if (listStock.get(i) instanceof ItemStockData) {
                    ItemStockData itemStockData = (ItemStockData) listStock.get(i);
                    if (itemStockData.stockNo.equals(symbol)) {
                        // Every row with this stock number is checked. A null result from
                        // setChangeData leaves the row as it was, and otherwise the new item
                        // replaces it and is sent as the payload for a price-only rebind.
                        ItemStockData itemStockData2 = AppUtil.setChangeData(content, itemStockData);
                        if (itemStockData2 != null) {
                            listStock.set(i, itemStockData2);
                            notifyItemChanged(i, itemStockData2);
                        }
                    }
                }
            }
        }

    }

    private class KbarTask extends AsyncTask<ArrayList<String>, Integer, ItemOwlData> {
        private String symbol;
        private ArrayList<String> bar;

        public KbarTask(String symbol) {
            this.symbol = symbol;
        }

        /**
         * The bar is kept here and merged on the main thread in onPostExecute.
         */
        protected ItemOwlData doInBackground(ArrayList<String>... array) {
            bar = array[0];
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /**
         * The first bar for a symbol creates its entry and later bars are appended, so the
         * posted data holds every bar collected since.
         */
        protected void onPostExecute(ItemOwlData owlData) {
            if (listOwlData.containsKey(symbol))
                listOwlData.get(symbol).addItem(bar);
            else {
                ItemOwlData itemOwlData = new ItemOwlData();
                ArrayList<ArrayList<String>> arrayList = new ArrayList<>();
                arrayList.add(bar);
                itemOwlData.setData(arrayList);
                listOwlData.put(symbol, itemOwlData);
            }
            // The same cached instance is sent as the payload to every row holding this symbol, so
            // those rows draw the whole series and not just the new bar.
            owlData = listOwlData.get(symbol);
            for (int i = 0; i < listStock.size(); i++) {
                if (listStock.get(i) instanceof ItemStockData) {
                    ItemStockData itemStock = (ItemStockData) listStock.get(i);
                    if (itemStock.stockNo.equals(symbol)) {
                        notifyItemChanged(i, owlData);
                    }
                }
            }
        }

    }


    private class KbarArrayTask extends AsyncTask<ItemOwlData, Integer, ItemOwlData> {
        private String symbol;

        public KbarArrayTask(String symbol) {
            this.symbol = symbol;
        }

        protected ItemOwlData doInBackground(ItemOwlData... array) {
            // The data passes through unchanged, and all the work happens on the main thread.
            return array[0];
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        protected void onPostExecute(ItemOwlData owlData) {
            for (int i = 0; i < listStock.size(); i++) {
                if (listStock.get(i) instanceof ItemStockData) {
                    ItemStockData itemStock = (ItemStockData) listStock.get(i);
                    // An empty series stops the loop at the first holding row, so nothing is
                    // cached or redrawn.
                    if (owlData.getCount() == 0) {
                        return;
                    }
                    if (itemStock.stockNo.equals(owlData.getSymbol(0))) {
                        // The batch replaces any earlier series for that symbol, and then each
                        // matching row is redrawn with it.
                        listOwlData.put(owlData.getSymbol(0), owlData);
                        notifyItemChanged(i, owlData);
                    }
                }
            }
        }

    }
}
