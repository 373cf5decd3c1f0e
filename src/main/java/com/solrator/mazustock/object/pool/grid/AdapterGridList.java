/*
 * Binds a list of ItemStockData to stock grid cells in a RecyclerView. It paints price, change,
 * change rate, return and evaluation text in colours chosen by the sign of the change and by an
 * optional bull/bear price band. A full bind fills every view from the list entry. A partial bind
 * runs when setItemData(int, ItemPriceContent) posts a merged record as the change payload, and it
 * repaints only the price, change and rate views. Cell clicks reach onClick, which finds the entry
 * by the position stored in the cell's tag, while delete buttons share one external listener and
 * carry a group-and-position tag.
 */
package com.solrator.mazustock.object.pool.grid;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.object.StockJumpLayout;
import com.solrator.mazustock.object.pool.OnItemClickListener;
import com.solrator.mazustock.utils.AppUtil;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.resolution.SetResolution;

import java.util.List;

public class AdapterGridList extends RecyclerView.Adapter<AdapterGridList.ViewHolder> implements View.OnClickListener{
    private Context mContext;
    private SharedPreferences mPrefs;
    private List<ItemStockData> stackList;
    /**
     * Index of the group this grid belongs to. It is used only to build each delete button's tag,
     * so a new value reaches existing cells only through a full rebind.
     */
    private int groupPosition;
    private boolean isDeleteMode = false;
    private OnItemClickListener itemListener;
    private View.OnClickListener deleteClickListener;
    private Handler handler = new Handler();


    public AdapterGridList(Context context, int groupPosition, List<ItemStockData> stackList) {
        mContext = context;
        // Holds the RateX factor that each ViewHolder uses to size its price view.
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        this.stackList = stackList;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag is the position written by onBindViewHolder on every bind, full or partial,
            // so it follows the cell as it is recycled.
            int position = (int)v.getTag();
            if (itemListener != null)
                itemListener.onItem(position, stackList.get(position));
        } catch (Exception e) {
        }
    }

    /**
     * Only sets the flag and repaints nothing by itself; delete buttons follow it on the next full
     * bind of each cell.
     */
    public void setDeleteMode(boolean flag) {
        isDeleteMode = flag;
    }

    /**
     * Attached to every delete button during a full bind; the clicked button's tag holds the group
     * and position.
     */
    public void setOnChildDelListener(View.OnClickListener deleteListener) {
        deleteClickListener = deleteListener;
    }

    /**
     * The listener receives the clicked position together with the list entry at that position.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        StockJumpLayout rateLayout;
        AutoResizeTextView name, point;
        TextView number;
        TextView myRate;
        TextView rate;
        View delete;
        View arrow;
        TextView spreads;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            rateLayout = view.findViewById(R.id.adapter_pool_grid_layout_rate);
            name = view.findViewById(R.id.adapter_pool_grid_name);
            point = view.findViewById(R.id.adapter_pool_grid_point);
            arrow = view.findViewById(R.id.adapter_pool_grid_arrow);
            rate = view.findViewById(R.id.adapter_pool_grid_rate);
            myRate = view.findViewById(R.id.adapter_pool_grid_myrate);
            number = view.findViewById(R.id.adapter_pool_grid_number);
            delete = view.findViewById(R.id.adapter_pool_grid_delete);
            spreads = view.findViewById(R.id.adapter_pool_grid_spreads);
            view.setOnClickListener(AdapterGridList.this);

            // Scales the price view height by the stored RateX factor, so a factor of 1.5 gives
            // 135 px. With no stored value the default of 0 makes the height 0.
            point.getLayoutParams().height = (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 90);
            //set font
            name.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            point.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the layout root's own layout params are not applied;
        // RecyclerView gives the view default params when it attaches it.
        View itemView = View.inflate(mContext, R.layout.adapter_pool_grid, null);
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Set before the payload check so that both full and partial binds refresh the position
        // that onClick reads.
        holder.view.setTag(position);
        // An empty payload list means a full rebind. Otherwise each payload is meant to be an
        // ItemStockData posted by setItemData(int, ItemPriceContent).
        if(payloads.isEmpty()) {
            //全部重綁
            ItemStockData data = stackList.get(position);
            try {
                holder.name.setText(data.stockName + " " + data.stockNo);
                // "0", "-" and " -- " all count as no price. The price view then shows the
                // placeholder if the stock number is a key of AppApplication.mapStock, and the
                // not-supported string if it isn't.
                if ("0".equals(data.price) || "-".equals(data.price) || " -- ".equals(data.price)) {
                    if (AppApplication.mapStock.containsKey(data.stockNo))
                        holder.point.setText(" -- ");
                    else
                        holder.point.setText(R.string.pool_non_support);
                    holder.point.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else
                    holder.point.setText(data.price);
                // A placeholder change hides the arrow and clears any band colour, because the
                // band rule below is evaluated only for a numeric change.
                if ("-".equals(data.spreads) || " -- ".equals(data.spreads)) {
                    holder.spreads.setText(" -- ");
                    holder.spreads.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.arrow.setVisibility(View.GONE);
                    holder.point.setBackgroundColor(0);
                } else {
                    // A null change skips both the colouring and the change text, leaving the
                    // recycled cell's previous values.
                    if (data.spreads != null) {
                        // The sign of the change sets the arrow and one colour shared by price,
                        // rate and change: above 0 gives rising and red3, below 0 gives dropping
                        // and green2, and exactly 0 gives no arrow and white.
                        if (Float.valueOf(data.spreads) > 0) {
                            holder.arrow.setVisibility(View.VISIBLE);
                            holder.arrow.setBackgroundResource(R.mipmap.icon_rising);
                            holder.point.setTextColor(ContextCompat.getColor(mContext, R.color.red3));
                            holder.rate.setTextColor(ContextCompat.getColor(mContext, R.color.red3));
                            holder.spreads.setTextColor(ContextCompat.getColor(mContext, R.color.red3));
                        } else if (Float.valueOf(data.spreads) < 0) {
                            holder.arrow.setVisibility(View.VISIBLE);
                            holder.arrow.setBackgroundResource(R.mipmap.icon_dropping);
                            holder.point.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
                            holder.rate.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
                            holder.spreads.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
                        } else {
                            holder.arrow.setVisibility(View.GONE);
                            holder.point.setTextColor(Color.WHITE);
                            holder.rate.setTextColor(Color.WHITE);
                            holder.spreads.setTextColor(Color.WHITE);
                        }
                    }
                    // Only positive changes get an explicit sign, so "1.5" shows as "+1.5" while
                    // "-0.8" and "0" show as given.
                    if (data.spreads != null) {
                        if (Float.valueOf(data.spreads) > 0) {
                            holder.spreads.setText("+" + data.spreads);
                        }
                        else {
                            holder.spreads.setText(data.spreads);
                        }
                    }
                    // The band applies only when both thresholds are non-zero and a price is
                    // given. A price at or above the sell level takes the sell colour, at or below
                    // the buy level takes the buy colour. Every other case resets the background
                    // to transparent so a recycled cell drops the old colour.
                    if(data.bullBearSell != 0 && data.bullBearBuy != 0 && !"-".equals(data.price) && !" -- ".equals(data.price)){
                        // With sell 100 and buy 90, a price of "101.5" takes the sell colour, "88"
                        // takes the buy colour and "95" gets a clear background.
                        if(Float.valueOf(data.price) >= data.bullBearSell){
                            holder.point.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bull_bear_sell));
                            holder.point.setTextColor(Color.WHITE);
                        }else if(Float.valueOf(data.price) <= data.bullBearBuy){
                            holder.point.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bull_bear_buy));
                            holder.point.setTextColor(Color.WHITE);
                        }else{
                            holder.point.setBackgroundColor(0);
                        }
                    }else {
                        holder.point.setBackgroundColor(0);
                    }
                }
                if ("-".equals(data.pxSpreadRate) || " -- ".equals(data.pxSpreadRate)) {
                    holder.rate.setText("( -- %)");
                    holder.rate.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    // The rate may or may not carry its own percent sign; "1.25" and "1.25%" both
                    // end up as "(1.25%)".
                    if (data.pxSpreadRate.contains("%"))
                        holder.rate.setText("(" + data.pxSpreadRate + ")");
                    else
                        holder.rate.setText("(" + data.pxSpreadRate + "%)");
                }
                if ("-".equals(data.roi)) {
                    holder.myRate.setText(" -- ");
                    holder.myRate.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    String text = mContext.getString(R.string.my_roi);
                    holder.myRate.setText(String.format(text, data.roi));
                }
                // Both branches use the same format string; only "-" is swapped for the " -- "
                // placeholder.
                if ("-".equals(data.evaluation)) {
                    String text = mContext.getString(R.string.evaluation);
                    holder.number.setText(String.format(text, " -- "));
                } else {
                    String text = mContext.getString(R.string.evaluation);
                    holder.number.setText(String.format(text, data.evaluation));
                }

                // Runs after all the price and change painting so that, when totalAmount is 0, its
                // placeholders and white text replace whatever those steps set.
                if (data.totalAmount == 0) {
                    if (AppApplication.mapStock.containsKey(data.stockNo))
                        holder.point.setText(" -- ");
                    else
                        holder.point.setText(R.string.pool_non_support);
                    holder.point.setTextColor(Color.WHITE);
                    holder.point.setBackgroundColor(0);
                    holder.spreads.setText(" -- ");
                    holder.spreads.setTextColor(Color.WHITE);
                    holder.rate.setText(" -- %");
                    holder.rate.setTextColor(Color.WHITE);
                    holder.arrow.setVisibility(View.GONE);
                }

                // The tag joins group and position, e.g. "2_5" for the sixth cell of group 2, so a
                // single listener shared by every cell can tell which entry was tapped.
                holder.delete.setTag(groupPosition + "_" + position);
                holder.delete.setOnClickListener(deleteClickListener);
                // Visibility follows isDeleteMode only here, during a full bind.
                if (isDeleteMode) {
                    holder.delete.setVisibility(View.VISIBLE);
                } else {
                    holder.delete.setVisibility(View.GONE);
                }
            } catch (Exception e) {}
        }else{
            //局部重绑
            for(int i = 0 ; i < payloads.size(); i++) {
                // Payloads of any other type are ignored. A partial bind never touches name,
                // return, evaluation or the delete button.
                if(payloads.get(i) instanceof ItemStockData){
                    ItemStockData data = (ItemStockData) payloads.get(i);
                    if ("0".equals(data.price) || "-".equals(data.price) || " -- ".equals(data.price)) {
                        if (AppApplication.mapStock.containsKey(data.stockNo))
                            holder.point.setText(" -- ");
                        else
                            holder.point.setText(R.string.pool_non_support);
                        holder.point.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    } else
                        holder.point.setText(data.price);

                    if ("-".equals(data.pxSpreadRate) || " -- ".equals(data.pxSpreadRate)) {
                        holder.rate.setText("( -- %)");
                        holder.rate.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    } else {
                        if (data.pxSpreadRate.contains("%"))
                            holder.rate.setText("(" + data.pxSpreadRate + ")");
                        else
                            holder.rate.setText("(" + data.pxSpreadRate + "%)");
                    }

                    // Unlike the full bind, a placeholder change here leaves the arrow and the
                    // band background as they were.
                    if ("-".equals(data.spreads) || " -- ".equals(data.spreads)) {
                        holder.spreads.setText(" -- ");
                        holder.spreads.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    } else {
                        if (Float.valueOf(data.spreads) > 0) {
                            holder.arrow.setVisibility(View.VISIBLE);
                            holder.arrow.setBackgroundResource(R.mipmap.icon_rising);
                            holder.point.setTextColor(ContextCompat.getColor(mContext, R.color.red3));
                            holder.rate.setTextColor(ContextCompat.getColor(mContext, R.color.red3));
                            holder.spreads.setTextColor(ContextCompat.getColor(mContext, R.color.red3));
                        } else if (Float.valueOf(data.spreads) < 0) {
                            holder.arrow.setVisibility(View.VISIBLE);
                            holder.arrow.setBackgroundResource(R.mipmap.icon_dropping);
                            holder.point.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
                            holder.rate.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
                            holder.spreads.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
                        } else {
                            holder.arrow.setVisibility(View.GONE);
                            holder.point.setTextColor(Color.WHITE);
                            holder.rate.setTextColor(Color.WHITE);
                            holder.spreads.setTextColor(Color.WHITE);
                        }
                        if (Float.valueOf(data.spreads) > 0) {
                            holder.spreads.setText("+" + data.spreads);
                        } else
                            holder.spreads.setText(data.spreads);


                        // Same band rule as the full bind, applied to the incoming record.
                        if(data.bullBearSell != 0 && data.bullBearBuy != 0 && !"-".equals(data.price) && !" -- ".equals(data.price)){
                            if(Float.valueOf(data.price) >= data.bullBearSell){
                                holder.point.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bull_bear_sell));
                                holder.point.setTextColor(Color.WHITE);
                            }else if(Float.valueOf(data.price) <= data.bullBearBuy){
                                holder.point.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bull_bear_buy));
                                holder.point.setTextColor(Color.WHITE);
                            }else{
                                holder.point.setBackgroundColor(0);
                            }
                        }else {
                            holder.point.setBackgroundColor(0);
                        }

                        // Called only on a partial bind whose record carries a numeric change, so
                        // a full bind never calls it.
                        holder.rateLayout.addMarkView();
                    }
                    // As in the full bind, a zero totalAmount replaces the price, change and rate
                    // painted above.
                    if (data.totalAmount == 0) {
                        if (AppApplication.mapStock.containsKey(data.stockNo))
                            holder.point.setText(" -- ");
                        else
                            holder.point.setText(R.string.pool_non_support);
                        holder.point.setTextColor(Color.WHITE);
                        holder.point.setBackgroundColor(0);
                        holder.spreads.setText(" -- ");
                        holder.spreads.setTextColor(Color.WHITE);
                        holder.rate.setText(" -- %");
                        holder.rate.setTextColor(Color.WHITE);
                        holder.arrow.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Required by RecyclerView.Adapter but left empty, because RecyclerView calls the payload
     * overload above, where all binding is done.
     */
    @Override
    public void onBindViewHolder(@NonNull AdapterGridList.ViewHolder holder, int position) {

    }

    /**
     * Swaps in a new list and group and repaints every cell, which also rebuilds the delete tags
     * from the new groupPosition.
     */
    public void setItemData(int groupPosition, List<ItemStockData> stackList) {
        this.stackList = stackList;
        this.groupPosition = groupPosition;
        notifyDataSetChanged();
    }

    /**
     * Merges one price update into the entry at position. It applies only when the update's symbol
     * equals that entry's stock number and AppUtil.setChangeData returns a record; otherwise
     * nothing changes. The merged record replaces the list entry, so later full binds show it, and
     * it is also passed as the payload, so only that cell's price views are repainted.
     */
    public void setItemData(int position, ItemPriceContent content) {
        AppUtil.setCheckData(content);
        ItemStockData stockData = stackList.get(position);
        if(stockData.stockNo.equals(content.symbol)){
            ItemStockData mappingStockData = AppUtil.setChangeData(content, stockData);
            if(mappingStockData != null){
                stackList.set(position, mappingStockData);
                notifyItemChanged(position, mappingStockData);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Sized from the current list, which setItemData(int, List) replaces.
        return stackList.size();
    }
}
