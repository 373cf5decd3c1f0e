/*
 * Binds the stocks list of an ItemVipPerformance to rows inflated from adapter_ai_daytrade, with
 * one row per stock. Row views are recycled through a ViewHolder stored as the view's tag.
 * setItemData swaps the whole data object and asks the list to redraw. Row sizes are scaled by a
 * RateX factor read from the SharedPreferences file named by SetResolution.UserData.
 */
package com.solrator.mazustock.object.ai.fortuna.dayTrade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemVipPerformance;
import com.solrator.mazustock.object.StockJumpLayout;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.resolution.SetResolution;

import java.text.DecimalFormat;

public class AdapterListView extends BaseAdapter{
	
	private Context mContext;
	private ItemVipPerformance itemSP;
	/**
	 * Opened in the constructor and read only when inflating rows, for the RateX scale.
	 */
	private SharedPreferences mPrefs;
	
	public AdapterListView(Context context,ItemVipPerformance item){
		this.mContext = context;
		this.itemSP = item;
		mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
	}
	
	/**
	 * Replaces the reference rather than merging; notifyDataSetChanged makes the ListView call
	 * getCount and getView again.
	 */
	public void setItemData(ItemVipPerformance item){
		this.itemSP = item;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null item or an empty stocks list gives zero rows, so getView is never asked for a
		// row.
		return (itemSP == null || itemSP.stocks.size() == 0) ? 0 : itemSP.stocks.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "SetTextI18n", "ViewHolder" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate and look up children only for a fresh row; a recycled convertView brings its
		// holder back through getTag.
		if (convertView == null) {
		    holder = new ViewHolder();
			convertView = setAdapterView(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		
		final ItemVipPerformance.Item data = itemSP.stocks.get(position);
		DecimalFormat df;
		df = new DecimalFormat("#.##");
		// applyPattern replaces "#.##", so two decimals are always shown: 1.5 prints as 1.50 and
		// 0.126 as 0.13.
		df.applyPattern("0.00");
		
		holder.price.setText(data.start_price);
		holder.rate.setText("(" + data.pxSpreadRate + ")");
		holder.spreads.setText(df.format(Float.valueOf(data.pxSpread)));
		holder.name.setText(data.stock_name + " " + data.stock_no);
		holder.amount.setText("總量 " + data.volume);
		// Used as a format string that takes the time text as its argument.
		String time = mContext.getString(R.string.day_trade_time);
		// Shows the second space-separated token of start_time, e.g. "A B" shows "B"; a value
		// without a space throws on str[1] (and a null one on split), and the catch falls back to
		// the full value.
		try {
			String[] str = data.start_time.split(" ");
			holder.time.setText(String.format(time, str[1]));
		} catch (Exception e) {
			holder.time.setText(String.format(time, data.start_time));
		}
		// Every branch sets both the arrow state and the rate background, so a recycled row never
		// keeps the look of the stock it showed before; for other types INVISIBLE hides the arrow
		// but keeps its space.
		if ("1".equals(data.spreadType)){
			holder.arrow.setVisibility(View.VISIBLE);
			holder.arrow.setBackgroundResource(R.mipmap.ico_stockup);
			holder.rateLayout.setBackgroundResource(R.drawable.bg_gradient1);
		}else if ("0".equals(data.spreadType)){
			holder.arrow.setVisibility(View.VISIBLE);
			holder.arrow.setBackgroundResource(R.mipmap.ico_stockdown);
			holder.rateLayout.setBackgroundResource(R.drawable.bg_gradient2);
		} else {
			holder.arrow.setVisibility(View.INVISIBLE);
			holder.rateLayout.setBackgroundResource(R.drawable.bg_gradient3);
		}
		return convertView;
	}

	/**
	 * Inflates one row, fills holder with its views and resizes three layouts from base sizes
	 * multiplied by RateX; with RateX 2.0 the two time rows are 120 px high and the rate box is
	 * 630 by 320 px, and a missing RateX reads as 0.
	 */
	View setAdapterView(ViewHolder holder){
		View view = View.inflate(mContext, R.layout.adapter_ai_daytrade, null);

		holder.price = (AutoResizeTextView) view.findViewById(R.id.adapter_ai_daytrade_point);
		holder.spreads = (AutoResizeTextView) view.findViewById(R.id.adapter_ai_daytrade_spreads);
		holder.rate = (AutoResizeTextView) view.findViewById(R.id.adapter_ai_daytrade_rate);
		holder.arrow = view.findViewById(R.id.adapter_ai_daytrade_arrow2);
		holder.name = (TextView) view.findViewById(R.id.adapter_ai_daytrade_name);
		holder.amount = (AutoResizeTextView) view.findViewById(R.id.adapter_ai_daytrade_amount);
		holder.time = (TextView) view.findViewById(R.id.adapter_ai_daytrade_time);

		RelativeLayout layoutTime = (RelativeLayout) view.findViewById(R.id.adapter_ai_daytrade_time_layout);
		layoutTime.getLayoutParams().height = (int) (60 * mPrefs.getFloat(SetResolution.RateX, 0));
		holder.rateLayout = (StockJumpLayout) view.findViewById(R.id.adpter_ai_daytrade_layout_rate);
		holder.rateLayout.getLayoutParams().width = (int) (315 * mPrefs.getFloat(SetResolution.RateX, 0));
		holder.rateLayout.getLayoutParams().height = (int) (160 * mPrefs.getFloat(SetResolution.RateX, 0));
		layoutTime = (RelativeLayout) view.findViewById(R.id.adpter_ai_daytrade_layout_rate2);
		layoutTime.getLayoutParams().height = (int) (60 * mPrefs.getFloat(SetResolution.RateX, 0));

        return view;
    }

	class ViewHolder{
		AutoResizeTextView price;
		AutoResizeTextView spreads;
		AutoResizeTextView rate;
		View arrow;
		AutoResizeTextView amount;
		TextView time;
		TextView name;
		StockJumpLayout rateLayout;
	}


}
