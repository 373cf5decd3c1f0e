/*
 * RecyclerView adapter for performance entries whose chart data arrives later, one stock at a
 * time. index maps each stock code to its row, rebuilt from the list in the constructor and in
 * setPerformanceData. setKbarData parses a raw bar string on an AsyncTask for codes that are
 * listed but not yet cached; the result is cached in mapKB and pushed to its row as a
 * partial-update payload. generation rises whenever the list is replaced, so tasks started for an
 * older list drop their results. All binding happens in the payload overload; the two-argument
 * onBindViewHolder has an empty body.
 */
package com.solrator.mazustock.object.ai.fortuna.performance.list;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemPriceKbar;
import com.solrator.mazustock.domain.ItemVipPerformance;
import com.solrator.mazustock.object.ai.fortuna.performance.PerformanceView;
import com.talrevex.graphview.ItemOwlData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterVipPerformance extends RecyclerView.Adapter<AdapterVipPerformance.ViewHolder> {
    private Context mContext;
    private ItemVipPerformance itemVP;
    /**
     * Parsed chart data per stock code; a cached code is not parsed again by setKbarData.
     */
    private Map<String, ItemOwlData> mapKB = new HashMap<String, ItemOwlData>();
    /**
     * Stock code to row position; if a code appears twice, the later position wins.
     */
    private Map<String, Integer> index = new HashMap<String, Integer>();
    /**
     * Counts list replacements; each task captures it at creation and compares it again in
     * onPostExecute.
     */
    private int generation = 0;
    public AdapterVipPerformance(Context context, ItemVipPerformance itemVP){
        this.mContext = context;
        this.itemVP = itemVP;
        for(int i = 0;i<this.itemVP.stock.size();i++){
            index.put(this.itemVP.stock.get(i).stock_no, i);
        }
    }
    public void setPerformanceData(ItemVipPerformance itemVP){
        this.itemVP= itemVP;
        // clearData must run before the new positions are indexed, so old positions and charts are
        // dropped and pending tasks become stale before the whole list is rebound.
        clearData();
        for(int i = 0;i<this.itemVP.stock.size();i++){
            index.put(this.itemVP.stock.get(i).stock_no, i);
        }
        notifyDataSetChanged();
    }
    private void clearData() {
        index.clear();
        mapKB.clear();
        generation++;
    }
    public void setKbarData(ItemPriceKbar kbar){
        // Bars for codes not in the list, or already cached, are ignored.
        if(index.containsKey(kbar.symbol)&&!mapKB.containsKey(kbar.symbol)){
            new KbarArrayTask(kbar.symbol).execute(kbar);
        }
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        PerformanceView mPerformanceView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mPerformanceView = (PerformanceView)itemView.findViewById(R.id.adapter_vip_performanceview);
        }
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item layout's root are not
        // applied.
        View itemView = View.inflate(mContext, R.layout.adapter_vip_performance, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads){
        ItemVipPerformance.Item Item = itemVP.stock.get(position);
        // An empty payload list means a full bind: texts, then the chart if one is cached.
        // Otherwise each payload updates only its own part, an Item the texts and an ItemOwlData
        // the chart, using this position's entry for start and end times.
        if(payloads.isEmpty()){
            holder.mPerformanceView.setItemVipPerformance(Item);
            if(mapKB.containsKey(Item.stock_no)){
                ItemOwlData ItemKB = mapKB.get(Item.stock_no);
                holder.mPerformanceView.setItemOwlData(ItemKB, Item);
            }
        }else{
            for(int i=0;i<payloads.size();i++) {
                if (payloads.get(i) instanceof ItemVipPerformance.Item)
                    holder.mPerformanceView.setItemVipPerformance((ItemVipPerformance.Item) payloads.get(i));
                if (payloads.get(i) instanceof ItemOwlData)
                    holder.mPerformanceView.setItemOwlData((ItemOwlData) payloads.get(i), Item);
            }
        }
    }
    @Override
    public int getItemCount() {
        return itemVP.stock.size();
    }
    private class KbarArrayTask extends AsyncTask<ItemPriceKbar, Integer, ItemOwlData> {
        private String symbol;
        /**
         * Captured when setKbarData creates the task, before any later list replacement can bump
         * the counter.
         */
        private int taskGeneration = generation;
        public KbarArrayTask(String symbol){
            this.symbol = symbol;
        }
        @Override
        protected ItemOwlData doInBackground(ItemPriceKbar... params) {
            // Bars are comma separated and their fields caret separated: date, open, high, low,
            // close, volume. Prices arrive scaled by 100, so a field of 5250 is stored as 52.5; a
            // bar with fewer than six fields or a non-numeric price throws.
            String[] kbars = params[0].kbars.split(",");
            ItemOwlData ItemOwlData = new ItemOwlData();
            // Titles follow the same order as the values added to each row below.
            ItemOwlData.addTitle("日期");
            ItemOwlData.addTitle("股票代號");
            ItemOwlData.addTitle("開盤價");
            ItemOwlData.addTitle("最高價");
            ItemOwlData.addTitle("最低價");
            ItemOwlData.addTitle("收盤價");
            ItemOwlData.addTitle("成交量");
            ArrayList<ArrayList<String>> data = new ArrayList<>();
            for(int i = 0;i<kbars.length;i++){
                String[] bar = kbars[i].split("\\^");
                ArrayList<String> item = new ArrayList<>();
                item.add(bar[0]);
                item.add(params[0].symbol);
                item.add(String.valueOf(Float.valueOf(bar[1])/100));
                item.add(String.valueOf(Float.valueOf(bar[2])/100));
                item.add(String.valueOf(Float.valueOf(bar[3])/100));
                item.add(String.valueOf(Float.valueOf(bar[4])/100));
                item.add(bar[5]);
                data.add(item);
            }
            ItemOwlData.setData(data);
            return ItemOwlData;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(ItemOwlData oItemwlData) {
            // A result from a task started before the last list replacement is discarded, so it
            // neither fills the cache nor reaches a row of the new list.
            if (taskGeneration != generation) return;
            try {
                mapKB.put(symbol, oItemwlData);
                // If the symbol has no position, unboxing throws and the empty catch skips the
                // refresh; the chart has already been cached by then.
                int i = index.get(symbol);
                // Sending the chart as a payload makes onBindViewHolder take the partial path and
                // redraw only the chart.
                notifyItemChanged(i, oItemwlData);
            }catch (Exception e){
            }
        }
    }
}
