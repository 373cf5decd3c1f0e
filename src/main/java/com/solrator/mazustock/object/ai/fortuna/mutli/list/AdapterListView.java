/*
 * Turns the stock list of an ItemMutliTactics into RecyclerView rows, each showing a name label
 * with the stock id and market type, a price view and the total volume. The constructor maps each
 * stock id to its row, so setItemData can store a price in mapPrice and refresh only that row
 * through a partial payload, while full binds read the stored prices back. Tapping a row moves the
 * yellow frame (intPosition) and reports the row and its price to the listener. Tapping a plus
 * button records plusPosition and, when a member token exists, requests the pool list; onFinish
 * then opens an add-group or add-stock screen for that row's stock.
 */
package com.solrator.mazustock.object.ai.fortuna.mutli.list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityAddGroup;
import com.solrator.mazustock.activity.ActivityAddStock;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.domain.ItemMutliTactics;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.object.price.PriceView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterListView extends RecyclerView.Adapter<AdapterListView.ViewHolder> implements View.OnClickListener, HttpApiUtil.OnHttpApiFinishListener {
    private Context mContext;
    private SharedPreferences mPrefs;
    private ItemMutliTactics itemMT;
    /**
     * Stock id to row position, filled only in the constructor; if two rows share an id, the later
     * row wins and setItemData refreshes only that one.
     */
    private Map<String, Integer> index = new HashMap<>();
    /**
     * Latest price per stock id as pushed through setItemData; read on full binds and when a row
     * is selected.
     */
    private Map<String, ItemPriceContent> mapPrice = new HashMap<>();
    /**
     * Selected row; as an int field it starts at 0, so the first row is framed before any tap.
     */
    private int intPosition;
    /**
     * Row whose plus button was tapped, kept until onFinish handles the pool-list reply.
     */
    private int plusPosition;
    private OnItemSelectedListener listener;

    public AdapterListView(Context context, ItemMutliTactics item) {
        this.mContext = context;
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        itemMT = item;
        for (int i = 0; i < itemMT.stock.size(); i++) {
            index.put(itemMT.stock.get(i).id, i);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = View.inflate(mContext, R.layout.adapter_mutli_list_item, null);
        return new ViewHolder(v);
    }

    /**
     * Left empty because the payload overload below does all the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind, so every part of the row is rebuilt; for
        // example title "Foo", id "1234" and marketType "TWSE" give "Foo 1234 上市". A marketType
        // outside the three cases adds no id, while a lookup that throws falls into the catch and
        // adds the bare id.
        if (payloads.isEmpty()) {
            String entry = itemMT.stock.get(position).title + " ";

            try {
                if (AppApplication.mapStock.containsKey(itemMT.stock.get(position).id)) {
                    String marketType = AppApplication.mapStock.get(itemMT.stock.get(position).id).marketType;

                    switch (marketType) {
                        case "OTC":
                            entry = entry + itemMT.stock.get(position).id + " 上櫃";
                            break;
                        case "TWSE":
                            entry = entry + itemMT.stock.get(position).id + " 上市";
                            break;
                        case "EMG":
                            entry = entry + itemMT.stock.get(position).id + " 興櫃";
                            break;
                    }
                } else {
                    entry = entry + itemMT.stock.get(position).id;
                }
            } catch (Exception e) {
                entry = entry + itemMT.stock.get(position).id;
            }
            holder.stockName.setText(entry);

            // Clearing the price view matters because holders are recycled and would otherwise
            // keep another stock's price.
            if (mapPrice.containsKey(itemMT.stock.get(position).id)) {
                ItemPriceContent item = mapPrice.get(itemMT.stock.get(position).id);
                holder.mPriceView.setItemData(item, true);
                holder.totalAmount.setText("總量 " + item.totalAmount);
            } else {
                holder.mPriceView.clearItemData();
                holder.totalAmount.setText("");
            }
            // The position is stored as a tag on both clickable views so onClick can read back
            // which row was tapped.
            holder.plus.setTag(position);
            holder.viewItem.setTag(position);

            if (position == intPosition) {
                holder.layout.setBackgroundResource(R.drawable.bg_frame_yellow);
            } else {
                // setBackground exists from API 16; older devices use setBackgroundDrawable for
                // the same effect.
                if (Build.VERSION.SDK_INT >= 16) {
                    holder.layout.setBackground(null);
                } else {
                    holder.layout.setBackgroundDrawable(null);
                }
            }
        } else {
            // Partial bind: a price payload updates only the price view and total, and the
            // "frame_change" string redraws only the frame; the loop handles each payload because
            // RecyclerView may deliver several together.
            for (int i = 0; i < payloads.size(); i++) {
                if (payloads.get(i) instanceof ItemPriceContent) {
                    ItemPriceContent item = (ItemPriceContent) payloads.get(i);
                    holder.mPriceView.setItemData(item, true);
                    holder.totalAmount.setText("總量 " + item.totalAmount);
                } else if (payloads.get(i) instanceof String) {
                    if ("frame_change".equals((String) payloads.get(i))) {
                        if (position == intPosition) {
                            holder.layout.setBackgroundResource(R.drawable.bg_frame_yellow);
                        } else {
                            if (Build.VERSION.SDK_INT >= 16) {
                                holder.layout.setBackground(null);
                            } else {
                                holder.layout.setBackgroundDrawable(null);
                            }
                        }
                    }
                }
            }
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Ids not in the list are ignored; the price is stored first so a later full bind sees it,
     * then passed as the payload so only the price part rebinds.
     */
    public void setItemData(String id, ItemPriceContent item) {
        if (index.containsKey(id)) {
            mapPrice.put(id, item);
            notifyItemChanged(index.get(id), item);
        }
    }

    @Override
    public int getItemCount() {
        return itemMT.stock.size();
    }

    @Override
    public void onClick(View v) {
        // The plus button and the row share this listener, so the view id decides the action.
        if (v.getId() == R.id.adapter_mutli_list_plus) {
            plusPosition = (int) v.getTag();
            String memberToken = AppUtil.checkMemberToken(mContext);
            // An empty token means no request is made and nothing happens.
            if (!"".equals(memberToken)) {
                httpGetPoolList(memberToken, true);
            }
        } else {
            // The old selection is kept so both rows get a "frame_change" refresh: selecting row 5
            // while row 2 is framed refreshes 2 (frame removed) and 5 (frame added). The listener
            // gets null as the price when none has arrived for that stock yet.
            int temp = intPosition;
            intPosition = (int) v.getTag();
            ItemMutliTactics.Item item = itemMT.stock.get(intPosition);
            ItemPriceContent itemContent = mapPrice.get(item.id);

            if (listener != null) {
                listener.onSelected(intPosition, itemContent);
            }

            notifyItemChanged(temp, "frame_change");
            notifyItemChanged(intPosition, "frame_change");
        }
    }

    /**
     * Builds the member request: the push token, device UUID, "A" and the member token all go
     * through one AppUtil instance before doEncrypt(txid) makes the checksum, with "A" kept in no
     * field. The JSON is encrypted with txid and sent with txid as a separate parameter; this
     * adapter receives the reply in onFinish.
     */
    private void httpGetPoolList(String memberToken, boolean show) {
        HttpApiUtil httpApiClient = new HttpApiUtil(mContext);
        String txid = mContext.getString(R.string.api_pool_list);

        AppUtil mAppUtil = new AppUtil();
        ItemResultMember itemGroup = new ItemResultMember();
        itemGroup.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
        itemGroup.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(mContext));
        mAppUtil.addListValue("A");
        itemGroup.memberToken = mAppUtil.addListValue(memberToken);
        itemGroup.checksum = mAppUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(itemGroup), txid));
        params.put("txid", txid);

        httpApiClient.setOnHttpApiFinishListener(this);
        httpApiClient.httpRequestParams(mContext.getString(R.string.server_domain), params, show, false);
    }

    /**
     * The reply is parsed as an ItemKnifeList; when its stocks list is null, no screen is opened.
     */
    @Override
    public void onFinish(String jsonString, ApiHttpClient orderHttpClient) {
        AnalyzeJson mAnalyzeJson = new AnalyzeJson(mContext, orderHttpClient);
        ItemKnifeList mItemKnifeList = mAnalyzeJson.analyzeJsonObject(jsonString, mContext.getString(R.string.api_pool_list), ItemKnifeList.class);
        if (mItemKnifeList.stocks != null) {
            // plusPosition holds the row whose plus was tapped before the request.
            ItemMutliTactics.Item item = itemMT.stock.get(plusPosition);

            Intent mIntent;
            // An empty pool list opens ActivityAddGroup and a non-empty one opens
            // ActivityAddStock; both get the tapped stock's id and the whole parsed list.
            if (mItemKnifeList.stocks.size() == 0) {
                mIntent = new Intent(mContext, ActivityAddGroup.class);
                mIntent.putExtra("pool_stock", item.id);
            } else {
                mIntent = new Intent(mContext, ActivityAddStock.class);
                mIntent.putExtra("pool_stock", item.id);
            }
            mIntent.putExtra("pool_data", mItemKnifeList);
            mContext.startActivity(mIntent);
        }
    }

    /**
     * Sizes scale with the stored RateX factor: at 1.5 the row is 200 × 1.5 = 300 px high and the
     * plus button 75 px square; if RateX was never stored, the default 0 makes these sizes 0.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public View viewItem;
        public RelativeLayout layout;
        public PriceView mPriceView;
        public View plus;
        public TextView stockCode, totalAmount;
        public AutoResizeTextView stockName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.viewItem = itemView;

            layout = itemView.findViewById(R.id.adapter_mutli_list_layout);
            layout.getLayoutParams().height = (int) (200 * mPrefs.getFloat(SetResolution.RateX, 0));
            mPriceView = itemView.findViewById(R.id.adapter_mutli_list_priceview);
            plus = itemView.findViewById(R.id.adapter_mutli_list_plus);
            plus.getLayoutParams().width = (int) (50 * mPrefs.getFloat(SetResolution.RateX, 0));
            plus.getLayoutParams().height = (int) (50 * mPrefs.getFloat(SetResolution.RateX, 0));

            stockCode = itemView.findViewById(R.id.adapter_mutli_list_code);
            stockName = itemView.findViewById(R.id.adapter_mutli_list_name);
            totalAmount = itemView.findViewById(R.id.adapter_mutli_list_total_amount);

            // Both clickable views report to the adapter, whose onClick tells them apart by id.
            viewItem.setOnClickListener(AdapterListView.this);
            plus.setOnClickListener(AdapterListView.this);
        }
    }

    /**
     * Called from onClick with the newly selected row and its stored price, which may be null.
     */
    public interface OnItemSelectedListener {
        void onSelected(int position, ItemPriceContent itemPrice);
    }
}
