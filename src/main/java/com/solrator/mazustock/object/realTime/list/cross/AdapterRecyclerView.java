/*
 * Drives a RecyclerView of RealTimeView rows, one per stock number, and routes live quote items to
 * the row of their symbol. Each setter starts an AsyncTask that returns its input unchanged. Its
 * onPostExecute runs on the main thread, stores the item in that row's SparseArray slot and calls
 * notifyItemChanged with the item as payload. A payload bind applies just that item. A full bind
 * replays every stored item, so a row rebuilt after scrolling gets its data back. Touch reports
 * collect row positions, which are later sent a "clear" payload.
 */
package com.solrator.mazustock.object.realTime.list.cross;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemPriceDepth;
import com.solrator.mazustock.domain.ItemPriceKbar;
import com.solrator.mazustock.object.realTime.RealTimeView;
import com.talrevex.graphview.ItemPriceMatch;
import com.talrevex.graphview.OnTouchEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterRecyclerView extends RecyclerView.Adapter<AdapterRecyclerView.ViewHolder> {
  /**
   * Maps each symbol to its row position; a repeated symbol keeps its later position, e.g.
   * {"A","B","A"} gives A→2.
   */
  private Map<String,Integer> index = new HashMap();
  private SparseArray<ItemPriceMatch> listPriceMatch = new SparseArray();
  private SparseArray<ItemPriceDepth> listPriceDepth = new SparseArray();
  private SparseArray<ItemPriceContent> listPriceContent = new SparseArray();
  /**
   * Holds the list reference that was passed in, and single-bar updates append to that same list.
   */
  private SparseArray<List<ItemPriceKbar>> listArrayKB = new SparseArray();
  private Context mContext;
  private String[] stockNos;
  private OnTouchEventListener touchListener;
  /**
   * Row positions reported during a touch; the same row can appear more than once, and each entry
   * sends one "clear" notification.
   */
  private List<Integer> focesList = new ArrayList();
  private RecyclerView mRecyclerView;

  public AdapterRecyclerView(Context mContext, String[] stockNos, RecyclerView mRecyclerView) {
    this.mContext = mContext;
    this.stockNos = stockNos;
    this.mRecyclerView = mRecyclerView;
    for (int i = 0; i < this.stockNos.length; i++) {
      index.put(this.stockNos[i], i);
    }
  }

  public void setOnTouchEventListener(OnTouchEventListener touchListener) {
    this.touchListener = touchListener;
  }

  public void setPriceContent(ItemPriceContent item) {
    // The symbol is read here, and onPostExecute uses it to look up the row, so it must be one of
    // stockNos.
    new PriceContentTask(item.symbol).execute(item);
  }

  private class PriceContentTask extends AsyncTask<ItemPriceContent, Integer, ItemPriceContent> {

    private String symbol;

    public PriceContentTask(String symbol) {
      this.symbol = symbol;
    }

    @Override
    protected ItemPriceContent doInBackground(ItemPriceContent... strings) {
      // Does no work in the background; the task exists so that storing and notifying happen in
      // onPostExecute on the main thread.
      return strings[0];
    }

    @Override
    protected void onProgressUpdate(Integer... progresses) {
    }

    @Override
    protected void onPostExecute(ItemPriceContent result) {
      // Storing the item lets a later full bind replay it, while the payload lets an already bound
      // row apply only this item.
      listPriceContent.put(index.get(symbol), result);
      notifyItemChanged(index.get(symbol), result);
    }
  }

  public void setPriceMatch(ItemPriceMatch itemMatch) {
    new PriceMatchTask(itemMatch.symbol).execute(itemMatch);
  }

  private class PriceMatchTask extends AsyncTask<ItemPriceMatch, Integer, ItemPriceMatch> {
    private String symbol;

    public PriceMatchTask(String symbol) {
      this.symbol = symbol;
    }

    @Override
    protected ItemPriceMatch doInBackground(ItemPriceMatch... matchs) {
      return matchs[0];
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(ItemPriceMatch result) {
      listPriceMatch.put(index.get(symbol), result);
      notifyItemChanged(index.get(symbol), result);
    }
  }

  public void setPriceKbar(List<ItemPriceKbar> array) {
    // The symbol comes from the first bar, so the list must not be empty; CrossView drops null or
    // empty lists before calling.
    new KbarListTask(array.get(0).symbol).execute(array);
  }

  private class KbarListTask extends AsyncTask<List<ItemPriceKbar>, Integer, List<ItemPriceKbar>> {
    private String symbol;

    public KbarListTask(String symbol) {
      this.symbol = symbol;
    }

    @Override
    protected List<ItemPriceKbar> doInBackground(List<ItemPriceKbar>... items) {
      return items[0];
    }

    @Override
    protected void onProgressUpdate(Integer... progresses) {
    }

    @Override
    protected void onPostExecute(List<ItemPriceKbar> result) {
      listArrayKB.put(index.get(symbol), result);
      notifyItemChanged(index.get(symbol), result);
    }
  }

  public void setPriceDepth(ItemPriceDepth depth) {
    new PriceDepthTask(depth.symbol).execute(depth);
  }

  private class PriceDepthTask extends AsyncTask<ItemPriceDepth, Integer, ItemPriceDepth> {
    private String symbol;

    public PriceDepthTask(String symbol) {
      this.symbol = symbol;
    }

    @Override
    protected ItemPriceDepth doInBackground(ItemPriceDepth... depts) {
      return depts[0];
    }

    @Override
    protected void onProgressUpdate(Integer... progresses) {
    }

    @Override
    protected void onPostExecute(ItemPriceDepth result) {
      listPriceDepth.put(index.get(symbol), result);
      notifyItemChanged(index.get(symbol), result);
    }
  }

  public void setPriceKbar(ItemPriceKbar kb) {
    new KbarItemTask(kb.symbol).execute(kb);
  }

  private class KbarItemTask extends AsyncTask<ItemPriceKbar, Integer, ItemPriceKbar> {
    private String symbol;

    public KbarItemTask(String symbol) {
      this.symbol = symbol;
    }

    @Override
    protected ItemPriceKbar doInBackground(ItemPriceKbar... matchs) {
      return matchs[0];
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(ItemPriceKbar r) {
      // A bar is appended only if the row already has a stored list; before any list arrives, the
      // bar is sent as a payload but not kept for full binds.
      if (listArrayKB.get(index.get(symbol)) != null) {
        listArrayKB.get(index.get(symbol)).add(r);
      }
      notifyItemChanged(index.get(symbol), r);
    }
  }

  // Remembers touched rows; once the touch ends, each of them is told to clear its frame.
  public void onEvent(boolean b, int col) {
    // A true flag flushes: each remembered row gets a "clear" payload and the list is emptied. A
    // false flag records col unless it is -1.
    if (b) {
      if (focesList.size() == 0) {
        return;
      }

      for(int i = 0; i < focesList.size(); i++) {
        notifyItemChanged(focesList.get(i), "clear");
      }

      focesList.clear();

    } else {
      if(col!=-1) {
        focesList.add(col);
      }
    }
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    RealTimeView mRealTimeView;

    public ViewHolder(View itemView) {
      super(itemView);
      mRealTimeView = (RealTimeView) itemView;
      // The row view is the holder's item view itself and is given the enclosing RecyclerView.
      mRealTimeView.setRecyclerView(mRecyclerView);
    }
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RealTimeView itemView = new RealTimeView(mContext);
    // The listener is read when a view is created, so setOnTouchEventListener has to be called
    // before rows are built; views created earlier keep the earlier value.
    itemView.setOnTouchEventListener(touchListener);
    return new ViewHolder(itemView);
  }

  /**
   * Left empty because the payload overload below replaces the one RecyclerView calls, so all
   * binding happens there.
   */
  @Override public void onBindViewHolder(ViewHolder holder, int position) {

  }

  @Override public void onBindViewHolder(ViewHolder holder, int position, List<Object> list) {
    // The position is set on every bind, full or partial.
    holder.mRealTimeView.setPosition(position);
    // An empty payload list means a full bind, as when a row is first shown or a recycled view is
    // bound to another row.
    if (list.isEmpty()) {
      holder.mRealTimeView.setStockNo(stockNos[position]);
      if (listPriceMatch.get(position) != null) {
        holder.mRealTimeView.setPriceMatch(listPriceMatch.get(position));
      }
      if (listPriceDepth.get(position) != null) {
        holder.mRealTimeView.setPriceDepth(listPriceDepth.get(position));
      }
      if (listPriceContent.get(position) != null) {
        holder.mRealTimeView.setPriceContent(listPriceContent.get(position));
      }
      // The bar list is passed even when it is null, so the view always receives this row's list
      // or null.
      if (listArrayKB.get(position) == null) {
        holder.mRealTimeView.setPriceKbarList(null);
      } else {
        holder.mRealTimeView.setPriceKbarList(listArrayKB.get(position));
      }
    } else {
      // Several payloads can arrive together, so each is applied in order according to its type.
      for (int i = 0; i < list.size(); i++) {

        if (list.get(i) instanceof ItemPriceMatch) {
          holder.mRealTimeView.setPriceMatch((ItemPriceMatch) list.get(i));
        } else if (list.get(i) instanceof ItemPriceDepth) {
          holder.mRealTimeView.setPriceDepth((ItemPriceDepth) list.get(i));
        } else if (list.get(i) instanceof ItemPriceKbar) {
          holder.mRealTimeView.setPriceKbar((ItemPriceKbar) list.get(i));
        } else if (list.get(i) instanceof ItemPriceContent) {
          holder.mRealTimeView.setPriceContent((ItemPriceContent) list.get(i));
        } else if (list.get(i) instanceof String) {
          if("clear".equals(String.valueOf(list.get(i)))){
            holder.mRealTimeView.clearFrame();
          }
        } else {
          // Any other payload is treated as a bar list; if the cast throws, that payload is
          // skipped.
          try {
            holder.mRealTimeView.setPriceKbarList((List<ItemPriceKbar>) list.get(i));
          } catch (Exception e) {
          }
        }
      }
    }
  }

  @Override public int getItemCount() {
    // One row per entry of stockNos, repeated symbols included.
    return stockNos.length;
  }
}
