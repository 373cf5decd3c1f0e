/*
 * Shows a stock pool as a vertical list of collapsible groups, each a header row followed by a
 * two-column grid of stocks. The shared tab index PoolTitleView.intPosition picks the data: 0 uses
 * itemPool and 1 uses itemKL. setItemData parses JSON into those lists and calls setAdapterData.
 * That method rebuilds every row through AdapterList, restores each group's expanded state from
 * AppApplication.expandList and subscribes to real-time quotes for the shown stock numbers. Quote
 * updates go through setItemData(ItemPriceContent) to the grid holding that symbol, and
 * targetDeleteMode switches the group and stock taps to rename and delete actions; init must run
 * before any other call.
 */
package com.solrator.mazustock.object.pool.grid;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityPool;
import com.solrator.mazustock.activity.ActivityRealTime;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.domain.ItemKnifeStocks;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.object.pool.OnItemClickListener;
import com.solrator.mazustock.object.pop.pool.PopPoolFunction;
import com.solrator.mazustock.object.pop.pool.plus.InitPoolPlus;
import com.solrator.mazustock.object.pop.pool.plus.PopPoolPlus;
import com.solrator.mazustock.object.pop.warning.PopWarning;
import com.solrator.mazustock.object.title.pool.PoolTitleView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.DataFile;
import com.solrator.mazustock.utils.FridgeUtil;
import com.solrator.mazustock.utils.StockDataUtils;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.project.object.tag.AnimView;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitPoolView extends LayoutPoolView {
	public InitPoolView(Context context) {
		super(context);
	}

	public InitPoolView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * True while edit mode is on. It blocks tab switching, makes stock taps do nothing, and makes
	 * the group buttons confirm deletion or rename instead of expanding.
	 */
	private boolean isDeleteMode = false;
	/**
	 * Logs the click through FridgeUtil, then opens the per-stock function popup with this view as
	 * its owner.
	 */
	private void showPopPool(ItemStockData stock){
		//	fridge log
		new FridgeUtil(mContext).sandFridgeData(
				"click"
				, "poolSingle"
				, "\u6211\u7684\u80a1\u7968\u6c60\u55ae\u5247"
				, stock.stockName + stock.stockNo);
		PopPoolFunction ppopTrade = new PopPoolFunction(mContext, this);
		ppopTrade.show(stock);
	}
	/**
	 * Receives taps on a stock cell from each group's AdapterGridList; the cast assumes the object
	 * passed is the tapped ItemStockData.
	 */
	private OnItemClickListener itemListener = new OnItemClickListener() {

		@Override
		public void onItem(int groupPosition, Object object) {
			ItemStockData data = (ItemStockData) object;
			if(!isDeleteMode) {
				showPopPool(data);
			}
		}
	};

	/**
	 * Stores the context and the preferences that LayoutPoolView.setView reads for sizing, builds
	 * the child views, then wires the tab and plus listeners that need those views.
	 */
	public void init(Context context) {
		mContext = context;
		mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
		setView();
		initListener();
	}

	/**
	 * Forwards the pause to the plus popup only if one has been opened.
	 */
	public void onPause(){
		if(popPlus != null) popPlus.onPause();
	}

	public ItemKnifeList getPoolData() {
		return itemPool;
	}

	private void initListener() {
		mTagView.setOnItemSelectListener(new AnimView.OnItemSelectListener() {
			@Override
			public boolean onSelect(int intPosition) {
				// Only tab 0 can be edited (canEdit), so the tab stays while edit mode is on.
				if(isDeleteMode) return false;
				// The tab index is a static on PoolTitleView and is set before setAdapterData,
				// which reads it to choose which list to draw.
				PoolTitleView.intPosition = intPosition;
				// Tab 1 may first show the warning popup when DataFile reports the
				// "pool_warning_time" mark as over time, and asks the activity to reload pool
				// data; the list is redrawn below with the data already held.
				if(PoolTitleView.intPosition == 1) {
					//	試算警示
					if(new DataFile().isOverTime(mContext, "pool_warning_time")) {
						new PopWarning(mContext, InitPoolView.this).show();
					}
					((ActivityPool) mContext).updatePoolData(true);
				} 
				setAdapterData();
				// Returning true lets the tag view accept the selection; the false returned in
				// edit mode keeps the old tab.
				return true;
			}
		});
		plus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap creates a new popup and keeps it in popPlus so onPause can reach it;
				// its update callback asks ActivityPool to reload with false, where a tab switch
				// passes true.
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
	 * Parses only the pool JSON and leaves itemKL as it was.
	 */
	public void setItemData(String json) {
		setItemData(json, null);
	}

	private ItemKnifeList itemKL;
	private ItemKnifeList itemPool;
	/**
	 * Leaves edit mode first, then parses both strings under the same API key string. itemKL is
	 * replaced only when jsonKl is non-null, so a later tab-1 redraw keeps the earlier tab-1 data.
	 */
	public void setItemData(String jsonPool, String jsonKl) {
		offEdit();
		AnalyzeJson analyze = new AnalyzeJson(mContext, null);
		itemPool = analyze.analyzeJsonObject(jsonPool, mContext.getString(R.string.api_pool_list), ItemKnifeList.class);
		if(jsonKl != null) {
			itemKL = analyze.analyzeJsonObject(jsonKl, mContext.getString(R.string.api_pool_list), ItemKnifeList.class);
		}
		setAdapterData();
	}

	/**
	 * Bound to the looper of the thread that constructs this view, so posted quote updates touch
	 * views on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Posting lets a quote arrive from any thread. Rows are scanned by tag: headers carry a
	 * ViewGroupHolder and grids a ViewHolder. Each grid whose stockIndex holds the symbol updates
	 * the cell at the stored index, so a symbol in several groups updates each of them.
	 */
	public void setItemData(final ItemPriceContent itemPC) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for(int i=0; i<contentLayout.getChildCount(); i++) {
					View view = contentLayout.getChildAt(i);
					if(view.getTag() instanceof AdapterList.ViewHolder) {
						AdapterList.ViewHolder holder = (AdapterList.ViewHolder) view.getTag();
						if(holder.stockIndex.containsKey(itemPC.symbol)) {
							holder.adapter.setItemData(holder.stockIndex.get(itemPC.symbol), itemPC);
						}
					}
				}
			}
		});
	}

	/**
	 * Set to true when a group's eye button is tapped; otherwise changed only through
	 * setIsRealTime.
	 */
	private boolean isRealTime;
	public void setIsRealTime(boolean isRealTime) {
		this.isRealTime = isRealTime;
	}
	public boolean getIsRealTime() {
		return isRealTime;
	}

	/**
	 * Rebuilds the whole list for the current tab. If that tab's groups list is null, it shows the
	 * empty view instead and subscribes nothing.
	 */
	private void setAdapterData() {
		if(PoolTitleView.intPosition == 1 && itemKL.stocks == null) {
			mEmptyView.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
			return;
		}
		if(PoolTitleView.intPosition == 0 && itemPool.stocks == null) {
			mEmptyView.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
			return;
		}
		ItemKnifeList item = null;
		if(PoolTitleView.intPosition == 1) {
			item = itemKL;
		}
		if(PoolTitleView.intPosition == 0) {
			item = itemPool;
		}
		mEmptyView.setVisibility(View.GONE);
		mScrollView.setVisibility(View.VISIBLE);
		// A new adapter and removeAllViews mean every redraw discards the old holders and grid
		// adapters.
		adapter = new AdapterList();
		contentLayout.removeAllViews();
		// Rows are added in pairs, header then grid, so group i's header is child 2i and its grid
		// is child 2i+1. For example, group 2 uses children 4 and 5, which the group click
		// handlers rely on.
		for(int i=0; i<adapter.getGroupCount(); i++) {
			// A null convertView is passed, so every grid here gets a new holder and adapter.
			View v = adapter.getChildView(i, 0, true, null, null);
			// A group name not yet in expandList is drawn expanded with its no-data view shown;
			// known names follow their stored state.
			if(AppApplication.expandList.containsKey(item.stocks.get(i).groupName)) {
				if(AppApplication.expandList.get(item.stocks.get(i).groupName)) {
					contentLayout.addView(adapter.getGroupView(i, true, null, null));
					v.setVisibility(View.VISIBLE);
				} else {
					contentLayout.addView(adapter.getGroupView(i, false, null, null));
					v.setVisibility(View.GONE);
				}
			} else {
				View groupView = adapter.getGroupView(i, true, null, null);
				AdapterList.ViewGroupHolder holder = (AdapterList.ViewGroupHolder) groupView.getTag();
				holder.noDataView.setVisibility(View.VISIBLE);
				contentLayout.addView(groupView);
				v.setVisibility(View.VISIBLE);
			}
			contentLayout.addView(v);
		}
		// Joins every stock number of the shown tab with a trailing comma, e.g. stocks A and B
		// give "A,B," for the quote subscription.
		String stockSyms = "";
		if(PoolTitleView.intPosition == 1) {
			stockSyms = "";
			for(int i=0; i<itemKL.stocks.size(); i++) {
				for(int j=0; j<itemKL.stocks.get(i).stock.size(); j++) {
					stockSyms += itemKL.stocks.get(i).stock.get(j).stockNo + ",";
				}
			}
		}
		if(PoolTitleView.intPosition == 0) {
			for(int i=0; i<itemPool.stocks.size(); i++) {
				for(int j=0; j<itemPool.stocks.get(i).stock.size(); j++) {
					stockSyms += itemPool.stocks.get(i).stock.get(j).stockNo + ",";
				}
			}
		}
		//	訂閱即時股價
		StockDataUtils.newInstance(mContext).topicData(stockSyms);
	}

	/**
	 *	關閉編輯模式
	 */
	private void offEdit() {
		isDeleteMode = false;
		plus.setVisibility(View.GONE);
	}

	/**
	 *	編輯模式設置
	 */
	private void onEdit() {
		isDeleteMode = true;
		plus.setVisibility(View.VISIBLE);
	}

	/**
	 *	切換編輯模式，isBack 為 true 時一律關閉
	 */
	public boolean targetDeleteMode(boolean isBack){
		if(isBack) offEdit();
		else {
			if (isDeleteMode) offEdit();
			else onEdit();
		}
		// Redraws after the change so every header and grid picks up the new mode, then returns
		// the resulting mode.
		setAdapterData();
		return isDeleteMode;
	}

	/**
	 * Picks the list the current tab shows, for the group click handlers.
	 */
	private ItemKnifeList shownList() {
		return PoolTitleView.intPosition == 1 ? itemKL : itemPool;
	}

	//	===== 群組按鈕 =========================================
	private OnClickListener groupEyeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tapped button's tag holds its group index. Stock numbers are joined and the
			// trailing comma dropped, e.g. "A,B," becomes "A,B", which is passed to
			// ActivityRealTime as "real_time_stock"; an empty group opens nothing.
			isRealTime = true;
			int position = (int) v.getTag();
			String newSyms = "";
			for(int i=0; i<shownList().stocks.get(position).stock.size(); i++) {
				newSyms += shownList().stocks.get(position).stock.get(i).stockNo + ",";
			}
			if (newSyms.isEmpty()) return;

			final String symbols = newSyms.substring(0, newSyms.length() - 1);
			Intent intent = new Intent(mContext, ActivityRealTime.class);
			intent.putExtra("real_time_stock", symbols);
			mContext.startActivity(intent);
		}
	};

	/**
	 * In edit mode it asks for confirmation, and OK removes the group from itemPool and redraws;
	 * otherwise it opens or closes the group's grid.
	 */
	private OnClickListener groupDelListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final int position = (int) v.getTag();
			if(isDeleteMode) {
				String message = mContext.getString(R.string.pool_check_delete);
				new AlertDialog().showAlartDialog(mContext, mContext.getString(R.string.alert_button_ok),
						new AlertDialog.OnAlertClickListener() {
							@Override
							public void onClick(Dialog alartDialog) {
								alartDialog.dismiss();
								// Removing a group shifts the later group indexes, so the full
								// redraw that follows retags every header.
								itemPool.stocks.remove(position);
								setAdapterData();
							}
						}, mContext.getString(R.string.alert_button_cancel),
						new AlertDialog.OnAlertClickListener() {
							@Override
							public void onClick(Dialog alartDialog) {
								alartDialog.dismiss();
							}
						}, String.format(message, itemPool.stocks.get(position).groupName));
			} else {
				LinearLayout layout = contentLayout;
				// Header and grid are found at 2*position and 2*position+1, the order in which
				// setAdapterData adds them.
				View groupView = layout.getChildAt(position*2);
				View childView = layout.getChildAt(position*2+1);
				View delView = groupView.findViewById(R.id.adapter_pool_group_name_del);
				if(childView.getVisibility() == View.GONE) {
					childView.setVisibility(View.VISIBLE);
					delView.setBackgroundResource(R.mipmap.btn_up);
					// The new state is stored under the group name so the next redraw restores it.
					AppApplication.expandList.put(shownList().stocks.get(position).groupName, true);
				} else {
					childView.setVisibility(View.GONE);
					delView.setBackgroundResource(R.mipmap.btn_down);
					AppApplication.expandList.put(shownList().stocks.get(position).groupName, false);
				}
			}
		}
	};

	/**
	 * In edit mode it opens a rename dialog that allows at most 20 characters and applies the
	 * AppUtil filters; otherwise it toggles the grid exactly as the arrow button does.
	 */
	private OnClickListener groupNameListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final int position = (int) v.getTag();
			if(isDeleteMode) {
				AlertDialog alertDialog = new AlertDialog();
				AlertDialog.OnEditAlertClickListener ok = new AlertDialog.OnEditAlertClickListener() {
					@Override
					public void onClick(Dialog alartDialog, String text) {
						// Renaming changes the expandList key, so a name never stored before is
						// drawn expanded with its no-data view on the redraw.
						itemPool.stocks.get(position).groupName = text;
						setAdapterData();
					}
				};
				AlertDialog.OnEditAlertClickListener ca = new AlertDialog.OnEditAlertClickListener() {
					@Override
					public void onClick(Dialog alartDialog, String text) {
						alartDialog.dismiss();
					}
				};
				alertDialog.showEditAlartDialog(mContext, mContext.getString(R.string.alert_button_ok), ok
						, mContext.getString(R.string.alert_button_cancel), ca
						, mContext.getString(R.string.alert_edit_group_name_title)
						, mContext.getString(R.string.alert_add_group_name_empty)
						, itemPool.stocks.get(position).groupName)
						.setFilters(new InputFilter[]{
								new InputFilter.LengthFilter(20)
								, AppUtil.typeFilter
								, AppUtil.specialCharFilter});
			} else {
				LinearLayout layout = contentLayout;
				View groupView = layout.getChildAt(position*2);
				View childView = layout.getChildAt(position*2+1);
				View delView = groupView.findViewById(R.id.adapter_pool_group_name_del);
				if(childView.getVisibility() == View.GONE) {
					childView.setVisibility(View.VISIBLE);
					delView.setBackgroundResource(R.mipmap.btn_up);
					AppApplication.expandList.put(shownList().stocks.get(position).groupName, true);
				} else {
					childView.setVisibility(View.GONE);
					delView.setBackgroundResource(R.mipmap.btn_down);
					AppApplication.expandList.put(shownList().stocks.get(position).groupName, false);
				}
			}
		}
	};

	/**
	 * ========== 群組列表 Adapter ========================
	 */
	class AdapterList extends BaseExpandableListAdapter {

		/**
		 * Counts the groups of the current tab's list; a tab index other than 0 or 1 gives zero.
		 */
		@Override
		public int getGroupCount() {
			if(PoolTitleView.intPosition == 1) return itemKL.stocks.size();
			else if(PoolTitleView.intPosition == 0) return itemPool.stocks.size();
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Without a convertView it builds the header through setAdapterGroupList and attaches the
		 * three shared listeners once. Each button is tagged with its group index so those
		 * listeners know which group was tapped.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewGroupHolder holder;
			View view;
			if(convertView == null) {
				holder = new ViewGroupHolder();
				view = setAdapterGroupList(holder);
				holder.name.setOnClickListener(groupNameListener);
				holder.del.setOnClickListener(groupDelListener);
				holder.eye.setOnClickListener(groupEyeListener);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewGroupHolder) view.getTag();
			}
			ItemKnifeStocks group = null;
			if(PoolTitleView.intPosition == 1) group = itemKL.stocks.get(groupPosition);
			if(PoolTitleView.intPosition == 0) group = itemPool.stocks.get(groupPosition);
			holder.name.setText(group.groupName);
			holder.del.setTag(groupPosition);
			holder.name.setTag(groupPosition);
			holder.eye.setTag(groupPosition);
			// Edit mode shows the cancel icon and a red name background. Otherwise the arrow
			// follows isExpanded and the name background is cleared, using setBackground from API
			// 16 and the older call below it.
			if(isDeleteMode) {
				holder.del.setBackgroundResource(R.mipmap.btn_cancel_br);
				holder.name.setBackgroundResource(R.drawable.bg_red2);
			} else {
				if(isExpanded) holder.del.setBackgroundResource(R.mipmap.btn_up);
				else holder.del.setBackgroundResource(R.mipmap.btn_down);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					holder.name.setBackground(null);
				} else {
					holder.name.setBackgroundDrawable(null);
				}
			}
			return view;
		}

		/**
		 * Each group has exactly one child, which holds its whole grid of stocks.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Builds a RelativeLayout around a two-column RecyclerView with 6 dp spacing and padding.
		 * Nested scrolling is off so the outer ScrollView scrolls the whole list.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			RecyclerView rv;
			if(convertView == null) {
				holder = new ViewHolder();
				RelativeLayout layout = new RelativeLayout(mContext);
				view = layout;
				rv = new RecyclerView(mContext);
				//	設定及佈局管理器
				GridSpaceItemDecoration spaceItemDecoration = new GridSpaceItemDecoration(mContext
						, Utils.convertDpToPixel(6, mContext), new ColorDrawable(Color.TRANSPARENT));
				rv.addItemDecoration(spaceItemDecoration);
				rv.setHasFixedSize(true);
				rv.setNestedScrollingEnabled(false);
				GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
				rv.setLayoutManager(layoutManager);
				rv.setPadding(Utils.convertDpToPixel(6, mContext), 
						Utils.convertDpToPixel(6, mContext), 
						Utils.convertDpToPixel(6, mContext), 
						Utils.convertDpToPixel(6, mContext));
				layout.addView(rv);
				view.setTag(holder);
			} else {
				view = convertView;
				rv = (RecyclerView) ((RelativeLayout)convertView).getChildAt(0);
				holder = (ViewHolder) view.getTag();
			}
			List<ItemStockData> items = null;
			if(PoolTitleView.intPosition == 1) items = itemKL.stocks.get(groupPosition).stock;
			if(PoolTitleView.intPosition == 0) items = itemPool.stocks.get(groupPosition).stock;
			// Maps each stock number to its cell position for quote routing; e.g. for stocks [A,
			// B], A maps to 0 and B to 1.
			for(int i=0; i<items.size(); i++) {
				holder.stockIndex.put(items.get(i).stockNo, i);
			}
			// A new holder gets a grid adapter wired to the delete and item listeners; a reused
			// holder only has its mode and data refreshed.
			if(holder.adapter == null) {
				holder.adapter = new AdapterGridList(mContext, groupPosition, items);
				holder.adapter.setDeleteMode(isDeleteMode);
				holder.adapter.setOnChildDelListener(deleteClickListener);
				holder.adapter.setOnItemClickListener(itemListener);
				rv.setAdapter(holder.adapter);
			} else {
				holder.adapter.setDeleteMode(isDeleteMode);
				holder.adapter.setItemData(groupPosition, itemPool.stocks.get(groupPosition).stock);
			}
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * ========== ViewHolder ======================================
		 */
		public class ViewHolder {
			/**
			 * Grid adapter for this group, created on the first bind.
			 */
			AdapterGridList adapter;
			Map<String, Integer> stockIndex = new HashMap<String, Integer>();
		}

		/**
		 * Views of one header: the name, the arrow or cancel button, the eye button and the
		 * no-data view below it.
		 */
		class ViewGroupHolder {
			TextView name;
			View del, eye;
			View noDataView;
		}
	}

	/**
	 * The tapped cell's tag is parsed as "group_stock", e.g. "1_3" removes stock 3 of group 1 from
	 * itemPool, and the list is then redrawn.
	 */
	private OnClickListener deleteClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String[] arr = ((String)v.getTag()).split("_");
			int index_g = Integer.valueOf(arr[0]);
			int index_c = Integer.valueOf(arr[1]);
			itemPool.stocks.get(index_g).stock.remove(index_c);
			setAdapterData();
		}
	};

	/**
	 * Only tab 1 blocks editing; every other index allows it.
	 */
	public boolean canEdit() {
		return PoolTitleView.intPosition != 1;
	}
}
