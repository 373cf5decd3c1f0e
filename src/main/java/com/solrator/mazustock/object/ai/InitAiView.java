/*
 * Builds the AI stock-picking screen, which can show a single tactic list, a multi-select tactic
 * list or a radar grid, switched by the tag bar and by the stock/ETF buttons. httpGetAiType loads
 * every tactic for the chosen market into listData. getItemTactics then filters it for the current
 * tab and caches the result in listArray, keyed by tab index, or by 4/44 (stock long/short) and
 * 6/66 (ETF long/short) on the multi tabs. isETF, intPosition, mutliPosition and mutliSelect are
 * shared by the listeners, adapters and HTTP callbacks, so changing one changes what every list
 * shows. The send button runs one tactic request after another and keeps only the stocks found in
 * every result.
 */
package com.solrator.mazustock.object.ai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityDiy;
import com.solrator.mazustock.activity.ActivityDiyList;
import com.solrator.mazustock.activity.ActivityFlip;
import com.solrator.mazustock.activity.ActivityFlipList;
import com.solrator.mazustock.domain.ItemKnifeStocks;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.ItemTactics;
import com.solrator.mazustock.domain.result.ItemResultDiyStock;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.domain.result.ItemResultMutliTactics;
import com.solrator.mazustock.domain.result.ItemResultTactics;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.Constant;
import com.solrator.mazustock.utils.CountLimitUtils;
import com.solrator.mazustock.utils.FridgeUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.object.tag.AnimView;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class InitAiView extends LayoutAiView {

	// 雷達選股圖示
	private int[] radarImages = { R.mipmap.ico_radar1, R.mipmap.ico_radar2, R.mipmap.ico_radar3, R.mipmap.ico_radar4,
			R.mipmap.ico_radar5, R.mipmap.ico_radar7, R.mipmap.ico_radar8 };

	/**
	 * Running intersection of the multi-tactic results, rebuilt from null on each send and handed
	 * to the result screen.
	 */
	private ItemKnifeStocks itemKS;
	/**
	 * Index into the split mutliSelect of the tactic whose request is in flight, or is sent next.
	 */
	private int mutliCount = 0;
	/**
	 * One HttpApiUtil shared by the whole chain of multi-tactic requests, so the progress
	 * indicator starts once and stops after the last response.
	 */
	private HttpApiUtil mutliHttp;

	public InitAiView(Context context) {
		super(context);
		init();
	}

	public InitAiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		initListener();
		// Logs a page view with FridgeUtil.
		new FridgeUtil(mContext).sandFridgeData("page", "ai", "AI選股", "");

		// Without a member token no tactic list is loaded, so the list views stay empty.
		String memberToken = AppUtil.checkMemberToken(mContext);
		if (!"".equals(memberToken))
			httpGetAiType(memberToken);

		mGridView.setAdapter(new AdapterGridView());
	}

	private void initListener() {
		sand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mutliSelect holds comma-terminated "id_name," tokens, so an empty string means
				// nothing is selected.
				if ("".equals(mutliSelect)) {
					new AlertDialog().showAlartDialog(mContext, mContext.getString(R.string.alert_button_ok),
							new AlertDialog.OnAlertClickListener() {
								@Override
								public void onClick(Dialog dialog) {
									dialog.dismiss();
								}
							}, null, null, mContext.getString(R.string.ai_mutli_empty));
				} else {
					// split drops the trailing empty piece, so "3_A,7_B," gives 2 items and a
					// single "3_A," gives 1, which this check rejects.
					String[] items = mutliSelect.split(",");
					if (items.length < 2) {
						new AlertDialog().showAlartDialog(mContext, mContext.getString(R.string.alert_button_ok),
								new AlertDialog.OnAlertClickListener() {
									@Override
									public void onClick(Dialog dialog) {
										dialog.dismiss();
									}
								}, null, null, mContext.getString(R.string.ai_mutli_check));
					} else {
						// Resetting these before the first request makes a fresh progress
						// indicator start and keeps the intersection from reusing the previous
						// send's stocks.
						mutliHttp = null;
						itemKS = null;
						mutliCount = 0;
						getMutliData();
					}
				}
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Counts one use through CountLimitUtils before opening the radar screen.
				CountLimitUtils.addCountLimit(mContext, 1);
				Intent task = new Intent(mContext, ActivityDiy.class);
				task.putExtra("ai_title", radarItem[position]);
				// The grid position indexes both radarItem and Constant.StrategyNum, so the two
				// arrays must stay in the same order.
				task.putExtra("ai_rader_value", Constant.StrategyNum[position]);
				mContext.startActivity(task);
			}
		});

		mStockBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching market returns to tab 0 with the long multi key and clears the
				// selection, because the ids in mutliSelect belong to the previous market's list.
				isETF = false;
				intPosition = 0;
				mutliPosition = 4;
				mutliSelect = "";
				mStockBtn.setTextColor(ContextCompat.getColor(mContext, R.color.red));
				mETFBtn.setTextColor(ContextCompat.getColor(mContext, R.color.white));
				mStockBtn.setBackgroundResource(R.drawable.bg_tag_white_left);
				mETFBtn.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));

				mTagView.setItemData(mContext.getResources().getStringArray(R.array.ai_tag_item));
				onChangeLayout();

				// Reloads listData for the stock market, and the callback rebuilds the listArray
				// cache.
				String memberToken = AppUtil.checkMemberToken(mContext);
				if (!"".equals(memberToken))
					httpGetAiType(memberToken);
			}
		});
		mETFBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isETF = true;
				intPosition = 0;
				// 6 is the ETF long key, in the same way that 4 is the stock long key.
				mutliPosition = 6;
				mutliSelect = "";

				mETFBtn.setTextColor(ContextCompat.getColor(mContext, R.color.red));
				mStockBtn.setTextColor(ContextCompat.getColor(mContext, R.color.white));
				mETFBtn.setBackgroundResource(R.drawable.bg_tag_white_right);
				mStockBtn.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));

				mTagView.setItemData(mContext.getResources().getStringArray(R.array.ai_etf_item));
				onChangeLayout();

				String memberToken = AppUtil.checkMemberToken(mContext);
				if (!"".equals(memberToken))
					httpGetAiType(memberToken);
			}
		});
		mLongButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picks the long-direction cache key for the current market (4 for stocks, 6 for
				// ETF). setMutliChange then clears the selection and redraws.
				mutliPosition = 4;
				if (isETF)
					mutliPosition = 6;
				setMutliChange();
			}
		});
		mShortButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Short-direction keys are 44 for stocks and 66 for ETF, so they never share a
				// listArray slot with a tab index.
				mutliPosition = 44;
				if (isETF)
					mutliPosition = 66;
				setMutliChange();
			}
		});
		mTagView.setOnItemSelectListener(new AnimView.OnItemSelectListener() {

			@Override
			public boolean onSelect(int position) {
				intPosition = position;
				onChangeLayout();
				return true;
			}
		});
		mMutliListView.setOnItemClickListener((parent, view, position, id) -> {
			// The multi list is read from the cache slot of the current direction, which matches
			// what AdapterListView shows on this tab.
			ItemTactics item = listArray.get(mutliPosition).get(position);
			String select = item.tacticsId + "_" + item.tacticsName;
			// A tap on a selected tactic removes its token. For example, tapping "7_B" when
			// mutliSelect is "3_A,7_B," leaves "3_A,".
			if (mutliSelect.contains(select + ",")) {
				mutliSelect = mutliSelect.replace(select + ",", "");
			} else {
				String[] items = mutliSelect.split(",");
				// Five tokens split into 5 items, so a sixth selection is refused with the
				// ai_mutli_check alert.
				if (items.length >= 5) {
					new AlertDialog().showAlartDialog(mContext, mContext.getString(R.string.alert_button_ok),
							new AlertDialog.OnAlertClickListener() {
								@Override
								public void onClick(Dialog dialog) {
									dialog.dismiss();
								}
							}, null, null, mContext.getString(R.string.ai_mutli_check));
					return;
				}
				mutliSelect += select + ",";
			}
			adapterMutli.notifyDataSetChanged();
		});
		mListView.setOnItemClickListener((parent, view, position, id) -> {
			CountLimitUtils.addCountLimit(mContext, 1);
			// On this list the tab index itself is the cache key.
			ItemTactics item = listArray.get(intPosition).get(position);
			// Stamps the current market on the item before it is passed to the detail screen.
			item.isETF = isETF;
			new FridgeUtil(mContext).sandFridgeData("click", "aiSingle", "AI選股單則", item.tacticsName);
			// The "adnim_type" preference, true by default, chooses between the flip screen and
			// the list screen.
			if (mPrefs.getBoolean("adnim_type", true)) {
				Intent task = new Intent(mContext, ActivityFlip.class);
				task.putExtra("data_item", item);
				mContext.startActivity(task);
			} else {
				Intent task = new Intent(mContext, ActivityFlipList.class);
				task.putExtra("data_item", item);
				mContext.startActivity(task);
			}
			((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
		});
	}

	/**
	 * Highlights the long or short button for the current mutliPosition, builds that direction's
	 * cache slot if it is missing, and makes adapterMutli on first use.
	 */
	private void setMutliChange() {
		// Selections belong to one direction's list, so they are cleared whenever the direction
		// changes.
		mutliSelect = "";
		if (mutliPosition == 4 || mutliPosition == 6) {
			mLongButton.setTextColor(ContextCompat.getColor(mContext, R.color.red));
			mShortButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
			mLongButton.setBackgroundResource(R.drawable.bg_tag_white_left);
			mShortButton.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
		}
		if (mutliPosition == 44 || mutliPosition == 66) {
			mShortButton.setTextColor(ContextCompat.getColor(mContext, R.color.red));
			mLongButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
			mShortButton.setBackgroundResource(R.drawable.bg_tag_white_right);
			mLongButton.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
		}
		// getItemTactics fills listArray only for the current tab and direction, so each slot is
		// filtered the first time it is shown.
		if (listArray.get(mutliPosition) == null)
			getItemTactics();
		if (adapterMutli == null) {
			adapterMutli = new AdapterListView();
			mMutliListView.setAdapter(adapterMutli);
		} else
			adapterMutli.notifyDataSetChanged();
	}

	/**
	 * Chooses the visible layout for intPosition. Tab 5 is the radar grid, tab 4 or ETF tab 2 is
	 * the multi-select list, and any other tab is the single list.
	 */
	private void onChangeLayout() {
		if (intPosition == 5) {
			mListView.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			multiLayout.setVisibility(View.GONE);
		} else if (intPosition == 4) {// 多元選股
			mListView.setVisibility(View.GONE);
			mGridView.setVisibility(View.GONE);
			multiLayout.setVisibility(View.VISIBLE);
			// On tab 4 the direction is set to 4 for both markets, and ETF tab 2 uses 6.
			mutliPosition = 4;
			setMutliChange();
		} else if (isETF && intPosition == 2) {
			mListView.setVisibility(View.GONE);
			mGridView.setVisibility(View.GONE);
			multiLayout.setVisibility(View.VISIBLE);
			mutliPosition = 6;
			setMutliChange();
		} else {
			mListView.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			multiLayout.setVisibility(View.GONE);

			// A missing slot is filtered once from listData and then reused until stockListener
			// replaces listArray.
			if (listArray.get(intPosition) == null)
				getItemTactics();
			if (adapter == null) {
				adapter = new AdapterListView();
				mListView.setAdapter(adapter);
			} else
				adapter.notifyDataSetChanged();
		}
	}

	private void getMutliData() {
		// Sends the id part of the mutliCount-th token. For example, with "3_A,7_B," and
		// mutliCount 1 it sends "7".
		String id = mutliSelect.split(",")[mutliCount].split("_")[0];
		String memberToken = AppUtil.checkMemberToken(mContext);
		// With no member token nothing is sent, and the chain stops at this step.
		if (!"".equals(memberToken))
			httpGetAiTactics(memberToken, id);
	}

	// 可使用策略
	private void httpGetAiTactics(String memberToken, String id) {
		// Only the first request of a chain creates the client and starts progress, and later
		// requests reuse it.
		if (mutliHttp == null) {
			mutliHttp = new HttpApiUtil(mContext);
			mutliHttp.progressStart();
		}
		String txid = mContext.getString(R.string.api_ai_tactics_list);
		if (isETF)
			txid = mContext.getString(R.string.api_ai_tactics_etf_list);

		// Each value passes through the same appUtil before doEncrypt builds the checksum, and "A"
		// is added there without being stored on the item.
		AppUtil appUtil = new AppUtil();
		ItemResultTactics item = new ItemResultTactics();
		item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
		item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
		appUtil.addListValue("A");
		item.memberToken = appUtil.addListValue(memberToken);
		item.tacticsId = appUtil.addListValue(id);
		item.checksum = appUtil.doEncrypt(txid);

		RequestParams params = new RequestParams();
		// The JSON payload is encrypted with the txid, and the txid is also sent in plain text.
		params.put("data", AppUtil.Encrypt(new Gson().toJson(item), txid));
		params.put("txid", txid);

		mutliHttp.setOnHttpApiFinishListener(apiListListener);
		mutliHttp.httpRequestParams(mContext.getString(R.string.server_domain), params, false, false);
	}

	/**
	 * Handles each response in the multi chain. It folds the result into itemKS, moves mutliCount
	 * on, and either sends the next request or opens the result screen.
	 */
	private HttpApiUtil.OnHttpApiFinishListener apiListListener = new HttpApiUtil.OnHttpApiFinishListener() {

		@Override
		public void onFinish(String response, ApiHttpClient client) {
			AnalyzeJson analyzeJson = new AnalyzeJson(mContext, client);
			String txid = mContext.getString(R.string.api_ai_tactics_list);
			List<ItemStockData> itemS = analyzeJson.analyzeJsonDiyStockList(response,
					isETF ? mContext.getString(R.string.api_ai_tactics_etf_list) : txid);
			// Splits the live mutliSelect again, so the number of steps follows the selection as
			// it is now.
			String[] items = mutliSelect.split(",");
			if (mutliCount < items.length) {
				if (itemKS == null) {
					itemKS = new ItemKnifeStocks();
					itemKS.stock = itemS;
				} else {
					// 只保留每個策略都有的股票
					List<ItemStockData> items1 = new ArrayList<ItemStockData>();
					// Keeps itemKS order and matches on stockNo. For example, [2330, 2317, 2454]
					// against [2454, 2330] gives [2330, 2454].
					for (int i = 0; i < itemKS.stock.size(); i++) {
						ItemStockData item1 = itemKS.stock.get(i);
						for (int j = 0; j < itemS.size(); j++) {
							ItemStockData item2 = itemS.get(j);
							if (item1.stockNo.equals(item2.stockNo)) {
								items1.add(item1);
								break;
							}
						}
					}
					itemKS.stock = items1;
				}
				mutliCount = mutliCount + 1;
			}
			// After the final response mutliCount equals the token count, so the chain ends and
			// progress stops.
			if (mutliCount < items.length) {
				getMutliData();
			} else {
				mutliHttp.progressStop();
				if (mPrefs.getBoolean("adnim_type", true)) {
					Intent task = new Intent(mContext, ActivityFlip.class);
					task.putExtra("data_item", itemKS);
					mContext.startActivity(task);
					((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
				} else {
					Intent task = new Intent(mContext, ActivityDiyList.class);
					task.putExtra("title", mContext.getString(R.string.ai_list_title));
					task.putExtra("data_item", new Gson().toJson(itemKS));
					// The flip screen gets the itemKS object itself, while the list screen gets
					// itemKS as JSON tagged "mutli".
					task.putExtra("api_key", "mutli");
					mContext.startActivity(task);
					((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
				}
			}
		}
	};

	// 取得市場與型態
	private void httpGetAiType(String memberToken) {
		// Loads every tactic for the current market. The market is read from isETF when the
		// request is built, and again when the response is parsed.
		HttpApiUtil mAiType = new HttpApiUtil(mContext);
		String txid = mContext.getString(R.string.api_ai_type_list);
		if (isETF)
			txid = mContext.getString(R.string.api_ai_etf_list);

		AppUtil appUtil = new AppUtil();
		ItemResultMember item = new ItemResultMember();
		item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
		item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
		appUtil.addListValue("A");
		item.memberToken = appUtil.addListValue(memberToken);
		item.checksum = appUtil.doEncrypt(txid);

		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(item), txid));
		params.put("txid", txid);

		mAiType.setOnHttpApiFinishListener(stockListener);
		mAiType.httpRequestParams(mContext.getString(R.string.server_domain), params, true, false);
	}

	/**
	 * Parses the tactic list for the current market. A null result leaves listData, listArray and
	 * the adapter as they were.
	 */
	private HttpApiUtil.OnHttpApiFinishListener stockListener = new HttpApiUtil.OnHttpApiFinishListener() {

		@Override
		public void onFinish(String response, ApiHttpClient client) {
			AnalyzeJson analyzeJson = new AnalyzeJson(mContext, client);
			String txid = mContext.getString(R.string.api_ai_type_list);
			if (isETF)
				txid = mContext.getString(R.string.api_ai_etf_list);
			listData = analyzeJson.analyzeJsonAiList(response, txid);
			if (listData != null) {
				// A new cache drops the lists filtered from the old data, and then only the
				// current tab is rebuilt.
				listArray = new SparseArray<>();
				getItemTactics();
				if (adapter == null) {
					adapter = new AdapterListView();
					mListView.setAdapter(adapter);
				} else
					adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Serves both the single list and the multi list. The same getCount and getView read
	 * intPosition to decide which cache slot to show.
	 */
	class AdapterListView extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			// Multi tabs read the slot for the current direction, and the others read the tab
			// index. A missing slot counts as 0 rows.
			if (intPosition == 4) {
				if (listArray.get(mutliPosition) == null)
					return 0;
				else
					return listArray.get(mutliPosition).size();
			} else if (isETF && intPosition == 2) {
				if (listArray.get(mutliPosition) == null)
					return 0;
				else
					return listArray.get(mutliPosition).size();
			} else {
				if (listArray.get(intPosition) == null)
					return 0;
				else
					return listArray.get(intPosition).size();
			}
		}

		class ViewHolder {
			View tick;
			View tacticsType;
			TextView tacticsName;
			TextView tacticsCate;
			RelativeLayout layout;
			TextView countNum;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = setAdapterView(holder);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			try {
				ItemTactics item;
				if (intPosition == 4 || (isETF && intPosition == 2)) {
					item = listArray.get(mutliPosition).get(position);
					// The leading comma stops a partial id from matching. For example, id "1" does
					// not match ",11_A," because the check looks for ",1_".
					if (("," + mutliSelect).contains("," + item.tacticsId + "_")) {
						holder.tick.setVisibility(View.VISIBLE);
						holder.layout.setBackgroundResource(R.drawable.bg_ai_mutli_select);
					} else {
						holder.tick.setVisibility(View.GONE);
						holder.layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_ai_item));
					}
					// Status "4" shows the chips icon first. Otherwise type "1" shows the red icon
					// and type "2" the green one.
					if ("4".equals(item.tacticsStatus))
						holder.tacticsType.setBackgroundResource(R.mipmap.ico_chips);
					else {
						if ("1".equals(item.tacticsType))
							holder.tacticsType.setBackgroundResource(R.mipmap.icon_redmore);
						if ("2".equals(item.tacticsType))
							holder.tacticsType.setBackgroundResource(R.mipmap.icon_greenempty);
					}
				} else {
					item = listArray.get(intPosition).get(position);
					// The chips tab (3 for stocks, 1 for ETF) always shows the chips icon and the
					// category label at index 3.
					if (intPosition == 3 || (isETF && intPosition == 1)) {
						holder.tacticsType.setBackgroundResource(R.mipmap.ico_chips);
						holder.tacticsCate.setText(tacticsCate[3]);
					} else {
						if ("4".equals(item.tacticsStatus))
							holder.tacticsType.setBackgroundResource(R.mipmap.ico_chips);
						else {
							if ("1".equals(item.tacticsType))
								holder.tacticsType.setBackgroundResource(R.mipmap.icon_redmore);
							if ("2".equals(item.tacticsType))
								holder.tacticsType.setBackgroundResource(R.mipmap.icon_greenempty);
						}
						try {
							// tacticsCate is used as an index into the label array. If it is not a
							// number or falls outside the array, the raw value is shown.
							holder.tacticsCate.setText(tacticsCate[Integer.valueOf(item.tacticsCate)]);
						} catch (Exception e) {
							holder.tacticsCate.setText(item.tacticsCate);
						}
					}
				}
				// The outer catch covers binding, so an exception here returns the row view
				// without any further updates.
				holder.countNum.setText(item.count + "檔");
				holder.countNum.setVisibility(View.VISIBLE);
				holder.tacticsName.setText(item.tacticsName);
			} catch (Exception e) {
			}
			return convertView;
		}

	}

	class AdapterGridView extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Grid size follows radarItem, and each position is also used to index radarImages.
		 */
		@Override
		public int getCount() {
			return radarItem.length;
		}

		class ViewHolder {
			ImageView radarImage;
			TextView radarText;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = setAdapterGrid(holder);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			holder.radarImage.setImageResource(radarImages[position]);
			holder.radarText.setText(radarItem[position]);
			return convertView;
		}

	}

	/**
	 * Filters listData into the cache slot for the current tab. It does nothing until
	 * httpGetAiType has filled listData.
	 */
	private void getItemTactics() {
		if (listData == null)
			return;
		List<ItemTactics> mList = new ArrayList<>();
		if (isETF) {
			for (int i = 0; i < listData.size(); i++) {
				switch (intPosition) {
				case 0:
					// ETF tabs: 0 keeps status "1", 1 keeps status "4", and 2 is the multi tab,
					// split by direction.
					if ("1".equals(listData.get(i).tacticsStatus))
						mList.add(listData.get(i));
					break;
				case 1:
					if ("4".equals(listData.get(i).tacticsStatus))
						mList.add(listData.get(i));
					break;
				case 2:
					if (mutliPosition == 6) {
						// A direction list keeps tactics of type "1" (long) or "2" (short), plus
						// every status "4" tactic, so the status "4" ones appear in both
						// directions.
						if ("1".equals(listData.get(i).tacticsType) || "4".equals(listData.get(i).tacticsStatus))
							mList.add(listData.get(i));
					} else if (mutliPosition == 66) {
						if ("2".equals(listData.get(i).tacticsType) || "4".equals(listData.get(i).tacticsStatus))
							mList.add(listData.get(i));
					}
					break;
				}
			}
			// Multi tabs store under the direction key. Any other tab, including the grid tab,
			// stores its list, which may be empty, under its index.
			if (intPosition == 2) {
				listArray.put(mutliPosition, mList);
			} else
				listArray.put(intPosition, mList);
		} else {
			for (int i = 0; i < listData.size(); i++) {
				switch (intPosition) {
				// Stock tabs 0 to 3 keep status "1" to "4" in turn, and tab 4 is the multi tab,
				// split by direction.
				case 0:
					if ("1".equals(listData.get(i).tacticsStatus))
						mList.add(listData.get(i));
					break;
				case 1:
					if ("2".equals(listData.get(i).tacticsStatus))
						mList.add(listData.get(i));
					break;
				case 2:
					if ("3".equals(listData.get(i).tacticsStatus))
						mList.add(listData.get(i));
					break;
				case 3:
					if ("4".equals(listData.get(i).tacticsStatus))
						mList.add(listData.get(i));
					break;
				case 4:
					if (mutliPosition == 4) {
						if ("1".equals(listData.get(i).tacticsType) || "4".equals(listData.get(i).tacticsStatus))
							mList.add(listData.get(i));
					} else if (mutliPosition == 44) {
						if ("2".equals(listData.get(i).tacticsType) || "4".equals(listData.get(i).tacticsStatus))
							mList.add(listData.get(i));
					}
					break;
				}
			}
			if (intPosition == 4) {
				listArray.put(mutliPosition, mList);
			} else
				listArray.put(intPosition, mList);
		}
	}

	/**
	 * Sends the seven radar scores, taken from value by fixed index (for example value[6] for
	 * companyPhysique), so value needs at least 7 entries.
	 */
	private void httpGetDiyStock(int[] value) {
		HttpApiUtil mDiyList = new HttpApiUtil(mContext);
		// This request reads the token from the "member_token" preference instead of
		// AppUtil.checkMemberToken.
		String memberToken = mPrefs.getString("member_token", "");
		String txid = mContext.getString(R.string.api_diy_data);

		AppUtil appUtil = new AppUtil();
		ItemResultDiyStock item = new ItemResultDiyStock();
		item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
		item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
		appUtil.addListValue("A");
		item.memberToken = appUtil.addListValue(memberToken);
		item.growthMomentum = appUtil.addListValue(String.valueOf(value[0]));
		item.companyPhysique = appUtil.addListValue(String.valueOf(value[6]));
		item.profitability = appUtil.addListValue(String.valueOf(value[3]));
		item.marketEval = appUtil.addListValue(String.valueOf(value[5]));
		item.movements = appUtil.addListValue(String.valueOf(value[4]));
		item.distribution = appUtil.addListValue(String.valueOf(value[1]));
		item.technicalAnalysis = appUtil.addListValue(String.valueOf(value[2]));
		item.checksum = appUtil.doEncrypt(txid);

		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(item), txid));
		params.put("txid", txid);

		mDiyList.setOnHttpApiFinishListener(diyStockListener);
		mDiyList.httpRequestParams(mContext.getString(R.string.server_domain), params, true, false);
	}

	/**
	 * Opens the result list only when analyzeJsonSand accepts the response, and passes the raw
	 * response string on.
	 */
	private HttpApiUtil.OnHttpApiFinishListener diyStockListener = new HttpApiUtil.OnHttpApiFinishListener() {

		@Override
		public void onFinish(String response, ApiHttpClient client) {
			AnalyzeJson analyzeJson = new AnalyzeJson(mContext, client);
			if (analyzeJson.analyzeJsonSand(response, mContext.getString(R.string.api_diy_data))) {
				Intent task = new Intent(mContext, ActivityDiyList.class);
				task.putExtra("title", mContext.getString(R.string.ai_list_title));
				task.putExtra("data_item", response);
				mContext.startActivity(task);
				((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
			}
		}
	};

	/**
	 * Requests the combination of two tactics, sending both ids in one call with the same checksum
	 * and encryption steps as the other requests.
	 */
	private void httpMutliTactics(String memberToken, String tacticsId1, String tacticsId2) {
		HttpApiUtil mTactics = new HttpApiUtil(mContext);
		String txid = mContext.getString(R.string.api_ai_mutli_tactics);

		AppUtil appUtil = new AppUtil();
		ItemResultMutliTactics item = new ItemResultMutliTactics();
		item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
		item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
		appUtil.addListValue("A");
		item.memberToken = appUtil.addListValue(memberToken);
		item.tacticsId1 = appUtil.addListValue(tacticsId1);
		item.tacticsId2 = appUtil.addListValue(tacticsId2);
		item.checksum = appUtil.doEncrypt(txid);

		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(item), txid));
		params.put("txid", txid);

		mTactics.setOnHttpApiFinishListener(tacticsListener);
		mTactics.httpRequestParams(mContext.getString(R.string.server_domain), params, true, false);
	}

	private HttpApiUtil.OnHttpApiFinishListener tacticsListener = new HttpApiUtil.OnHttpApiFinishListener() {

		@Override
		public void onFinish(String response, ApiHttpClient client) {
			AnalyzeJson analyzeJson = new AnalyzeJson(mContext, client);
			String txid = mContext.getString(R.string.api_ai_mutli_tactics);
			// On success the raw response and this txid as "api_key" go to the list screen, which
			// can use the key to tell this result from the "mutli" one.
			if (analyzeJson.analyzeJsonSand(response, txid)) {
				Intent task = new Intent(mContext, ActivityDiyList.class);
				task.putExtra("title", mContext.getString(R.string.ai_list_title));
				task.putExtra("data_item", response);
				task.putExtra("api_key", txid);
				mContext.startActivity(task);
				((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
			}
		}
	};

}
