/*
 * Shows a list of conditions in which each row can be toggled on and off. The selection is kept as
 * position strings in selectItem. getView reads it to draw the tick and the highlighted
 * background, and getSelectItem maps it back to items of the current condition list. setUpdataItem
 * swaps in new data and drops any saved positions past the new end.
 */
package com.solrator.mazustock.object.ai.fortuna.mutli;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemCondition;

import java.util.ArrayList;
import java.util.List;

public class AdapterMutliView extends BaseAdapter {
	private Context mContext;

	/**
	 * Holds selected row positions as decimal strings, so row 3 is stored as "3". Because these
	 * are String objects, contains and remove(Object) compare by value, and remove never falls
	 * back to the remove(int) index overload.
	 */
	private List selectItem = new ArrayList();
	private ItemCondition itemC;
	
	public AdapterMutliView(Context context, ItemCondition itemCondition) {
		this.mContext = context;
		this.itemC = itemCondition;
	}
	
	/**
	 * The result follows the order in which rows were selected, not row order: selecting row 5 and
	 * then row 1 yields item 5 first.
	 */
	public List<ItemCondition.Item> getSelectItem() {
		List<ItemCondition.Item> list = new ArrayList<ItemCondition.Item>();
		for(int i = 0; i < selectItem.size(); i++) {
			list.add(itemC.condition.get(Integer.valueOf((String)selectItem.get(i)).intValue()));
		}
		
		return list;
	}
	
	/**
	 * Toggles one row and returns the selection size after the toggle. Selecting rows 2 and 5
	 * returns 1 and then 2, and tapping row 2 again returns 1.
	 */
	public int setSelectItem(int position) {
		if(selectItem.contains(String.valueOf(position))) {
			selectItem.remove(String.valueOf(position));
		} else {
			selectItem.add(String.valueOf(position));
		}
		this.notifyDataSetChanged();
		
		return selectItem.size();
	}
	
	/**
	 * Replaces the data but keeps the selected positions that still fit, which from then on index
	 * the new list.
	 */
	public void setUpdataItem(ItemCondition item) {
		itemC = item;
		// Walks backwards so that remove(i) does not shift elements not yet visited. With a new
		// list of 3 items, saved "0", "3" and "7" become just "0".
		for(int i = selectItem.size() - 1; i >= 0; i--) {
			if(Integer.valueOf((String)selectItem.get(i)).intValue() >= itemC.condition.size()) {
				selectItem.remove(i);
			}
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return itemC.condition.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than the data item.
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
			convertView = setAdapterView(holder);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ItemCondition.Item item = itemC.condition.get(position);
		holder.tacticsName.setText(item.title);
		
		// Both branches set the tick and the background, so a recycled row never keeps the look of
		// the row it showed before.
		if(selectItem.contains(String.valueOf(position))) {
			holder.tick.setVisibility(View.VISIBLE);
			holder.layout.setBackgroundResource(R.drawable.bg_ai_mutli_select);
		} else {
			holder.tick.setVisibility(View.INVISIBLE);
			holder.layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_ai_item));
		}
		
		// The type label appears only when type is exactly "0". A null type counts as not "0" and
		// hides it.
		if("0".equals(item.type)) {
			holder.type.setVisibility(View.VISIBLE);
		} else {
			holder.type.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	private View setAdapterView(ViewHolder holder) {
		View convertView = View.inflate(mContext, R.layout.adapter_ai_mutli, null);

		holder.layout = (RelativeLayout) convertView.findViewById(R.id.adapter_ai_item_layout);
		holder.tacticsName = (TextView) convertView.findViewById(R.id.adapter_ai_item_name);
		holder.tick = convertView.findViewById(R.id.adapter_ai_item_tick);
		holder.type = (TextView) convertView.findViewById(R.id.adapter_ai_item_type);
		
		return convertView;
	}
	
	class ViewHolder {
		RelativeLayout layout;
		TextView tacticsName;
		TextView type;
		View tick;
	}
}
