/*
 * Shows up to ten point rows and caches live price and kbar data for them by row position. Each
 * update passes through an AsyncTask whose onPostExecute, on the UI thread, maps the symbol to a
 * row via itemVIP.index, caches it and calls notifyItemChanged with the data as payload. Binding
 * then rebuilds a whole row from itemVIP and the caches, or applies only the payloads it receives.
 */
package com.solrator.mazustock.object.ai.fortuna.point.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemPriceKbar;
import com.solrator.mazustock.domain.ItemVipPerformance;
import com.solrator.mazustock.domain.ItemVipPoint;
import com.solrator.mazustock.object.ai.fortuna.point.PointView;

import java.util.List;

public class AdapterRecyclerView extends RecyclerView.Adapter<AdapterRecyclerView.ViewHolder> {
    private Context mContext;
    private ItemVipPoint itemVIP;
    private SparseArray<ItemPriceContent> listPrice = new SparseArray<>();
    /**
     * Single kbar updates are appended to the list cached here for their row.
     */
    private SparseArray<ListItem> listArrayKB = new SparseArray<>();

    public AdapterRecyclerView(Context mContext, ItemVipPoint itemVIP) {
        this.mContext = mContext;
        this.itemVIP = itemVIP;
    }

    /**
     * Clears both caches because their keys are rows of the previous data, where a symbol may have
     * sat at another position.
     */
    public void setDataUpdate(ItemVipPoint itemVIP) {
        this.itemVIP = itemVIP;
        listPrice.clear();
        listArrayKB.clear();
        notifyDataSetChanged();
    }

    public void setPriceKbar(List<ItemPriceKbar> item) {
        // An empty list is ignored; otherwise the whole list goes to the row of its first entry's
        // symbol.
        if (item.size() != 0) {
            ListItem listItem = new ListItem();
            listItem.item = item;
            new asyncKbarListTask(item.get(0).symbol).execute(listItem);
        }
    }

    public void setPriceKbar(ItemPriceKbar item) {
        new asyncKbarItemTask(item.symbol).execute(item);
    }

    public void setPriceContent(ItemPriceContent item) {
        new asyncUpdatePrice().execute(item);
    }

    @Override
    public AdapterRecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.adapter_point_list, null);
        return new AdapterRecyclerView.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full rebind, for example after setDataUpdate or when a holder is
        // reused, so the row is rebuilt from itemVIP and whatever the caches hold.
        if (payloads.isEmpty()) {
            holder.mPointView.setVipPoint(itemVIP.listArray.get(position));
            if (listPrice.get(position) != null)
                holder.mPointView.setPriceContent(listPrice.get(position), false);
            if (listArrayKB.get(position) != null)
                holder.mPointView.setPriceKbar(listArrayKB.get(position).item);
        } else {
            // RecyclerView may merge several updates into one bind, so each payload is applied by
            // its type; price payloads pass true here, where a full bind passes false.
            for (int i = 0; i < payloads.size(); i++) {
                if (payloads.get(i) instanceof ItemVipPerformance) {
                    holder.mPointView.setVipPoint(itemVIP.listArray.get(position));
                }
                if (payloads.get(i) instanceof ItemPriceContent) {
                    holder.mPointView.setPriceContent((ItemPriceContent) payloads.get(i), true);
                }
                if (payloads.get(i) instanceof ListItem) {
                    holder.mPointView.setPriceKbar(((ListItem) payloads.get(i)).item);
                }
                // A single-bar payload redraws the whole cached list, which already holds the
                // appended bar.
                if (payloads.get(i) instanceof ItemPriceKbar && listArrayKB.get(position) != null) {
                    holder.mPointView.setPriceKbar(listArrayKB.get(position).item);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // at most 10 rows are shown
        if (itemVIP.listArray.size() > 10) {
            return 10;
        }
        return itemVIP.listArray.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        PointView mPointView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast requires adapter_pointview in the row layout to be a PointView.
            mPointView = (PointView) itemView.findViewById(R.id.adapter_pointview);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class asyncUpdatePrice extends AsyncTask<ItemPriceContent, Integer, ItemPriceContent> {

        @Override
        protected ItemPriceContent doInBackground(ItemPriceContent... items) {
            // Returns the argument unchanged; the task only moves the update into onPostExecute on
            // the UI thread.
            return items[0];
        }

        @Override
        protected void onPostExecute(ItemPriceContent s) {
            // Prices for symbols outside the current rows are dropped; a symbol indexed at 3 is
            // cached under 3, and row 3 rebinds with the price as payload.
            if (itemVIP.index.containsKey(s.symbol)) {
                listPrice.put(itemVIP.index.get(s.symbol), s);
                notifyItemChanged(itemVIP.index.get(s.symbol), s);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class asyncKbarListTask extends AsyncTask<ListItem, Integer, ListItem> {
        private String symbol;

        public asyncKbarListTask(String symbol) {
            this.symbol = symbol;
        }

        @Override
        protected ListItem doInBackground(ListItem... items) {
            return items[0];
        }

        @Override
        protected void onPostExecute(ListItem s) {
            if (!itemVIP.index.containsKey(symbol)) return;
            // Replaces any list cached earlier for this row.
            listArrayKB.put(itemVIP.index.get(symbol), s);
            notifyItemChanged(itemVIP.index.get(symbol), s);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class asyncKbarItemTask extends AsyncTask<ItemPriceKbar, Integer, ItemPriceKbar> {
        private String symbol;

        public asyncKbarItemTask(String symbol) {
            this.symbol = symbol;
        }

        @Override
        protected ItemPriceKbar doInBackground(ItemPriceKbar... items) {
            return items[0];
        }

        @Override
        protected void onPostExecute(ItemPriceKbar s) {
            if (!itemVIP.index.containsKey(symbol)) return;
            // Without a list from an earlier full kbar update the bar is discarded, though the row
            // is still notified and its bind then draws nothing.
            if (listArrayKB.get(itemVIP.index.get(symbol)) != null) {
                listArrayKB.get(itemVIP.index.get(symbol)).item.add(s);
            }
            notifyItemChanged(itemVIP.index.get(symbol), s);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * Wraps a kbar list so onBindViewHolder can tell it apart by instanceof.
     */
    class ListItem {
        List<ItemPriceKbar> item;
    }
}
