/*
 * Turns the list into a multi-select query screen. Each row tap toggles that row and, while
 * anything is selected, sends the selected tactic ids with strType to the server. The reply
 * updates the count text in the bottom bar and shows the button only when stock came back. The
 * button opens ActivityMutliList with the last parsed reply, the count and a title picked from the
 * type.
 */
package com.solrator.mazustock.object.ai.fortuna.mutli;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityMutliList;
import com.solrator.mazustock.domain.ItemCondition;
import com.solrator.mazustock.domain.ItemMutliTactics;
import com.solrator.mazustock.domain.result.ItemResultVipMutliQuery;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.http.RequestParams;

import java.util.List;

public class MutliView extends ConnectHandler implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Last parsed query reply, handed to ActivityMutliList when the button is clicked; null until
	 * a reply parses.
	 */
	private ItemMutliTactics itemMT;
	/**
	 * Number of rows selected at the latest tap; 0 means nothing is selected, and tacticsListener
	 * then ignores late replies.
	 */
	private int count;
	/**
	 * Defaults to the long title. setType changes it only for "1" or "-1", and any other type
	 * keeps the previous value.
	 */
	private String stateTitle;
	
	public MutliView(Context context) {
		super(context);
		init();
	}
	
	public MutliView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Runs after LayoutHolder has built sand, the list and the tabs, so the listeners can attach
	 * to them.
	 */
	private void init() {
		stateTitle = mContext.getString(R.string.ai_mutli_long);
		initListener();
	}
	
	@Override
	public void setType(String type) {
		// The request is sent before the title is chosen; the title only matters when the button
		// is clicked later.
		super.setType(type);
		Log.d("WEI", "type = " + type);
		
		if("1".equals(type))
			stateTitle = mContext.getString(R.string.ai_mutli_long);
		if("-1".equals(type))
			stateTitle = mContext.getString(R.string.ai_mutli_short);
	}
	
	private void initListener() {
		sand.setOnClickListener(this);
		mMutliListView.setOnItemClickListener(this);
		// The tab listeners only restyle the two tabs; they neither change strType nor send a
		// request.
		mLongButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLongButton.setTextColor(ContextCompat.getColor(mContext, R.color.red));
				mShortButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
				mLongButton.setBackgroundResource(R.drawable.bg_tag_white_left);
				mShortButton.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
			}
		});
		mShortButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShortButton.setTextColor(ContextCompat.getColor(mContext, R.color.red));
				mLongButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
				mShortButton.setBackgroundResource(R.drawable.bg_tag_white_right);
				mLongButton.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setSelectItem(position);
		List<ItemCondition.Item> list = adapter.getSelectItem();
		// The button stays hidden until a reply reports non-empty stock.
		sand.setVisibility(View.GONE);
		// An empty selection hides the whole bottom bar and sets count to 0, so any reply still
		// pending is dropped.
		if(list.size() == 0) {
			count = 0;
			sandLayout.setVisibility(View.GONE);
			return;
		}
		
		sandLayout.setVisibility(View.VISIBLE);
		count = list.size();
		ItemResultVipMutliQuery itemMutliQuery = new ItemResultVipMutliQuery();
		itemMutliQuery.type = strType;
		// Appends each id followed by a comma, such as "12," then "40,"; the next line cuts off
		// the final character, the trailing comma.
		for(int i = 0; i < list.size(); i++)
			itemMutliQuery.tactics_id += list.get(i).id + ",";
		itemMutliQuery.tactics_id = itemMutliQuery.tactics_id.substring(0, itemMutliQuery.tactics_id.length() - 1);
		httpMutliQuery(itemMutliQuery);
	}
	
	private void httpMutliQuery(ItemResultVipMutliQuery query) {
		HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
		String api_name = mContext.getString(R.string.api_vip_mutli_query);
		AppUtil appUtil = new AppUtil();
		// Type and tactic ids are registered with addListValue before doEncrypt is called on the
		// same AppUtil instance.
		appUtil.addListValue(query.type);
		appUtil.addListValue(query.tactics_id);
		query.checksum = appUtil.doEncrypt(api_name);
		
		Gson gson = new Gson();
        String data = gson.toJson(query);
        
		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(data, api_name));
		params.put("txid", api_name);
		
		httpApiUtil.setOnHttpApiFinishListener(tacticsListener);
		httpApiUtil.httpRequestParams(mContext.getString(R.string.server_vip_domain), params, true, false);
	}
	
	private HttpApiUtil.OnHttpApiFinishListener tacticsListener = new HttpApiUtil.OnHttpApiFinishListener() {
		@Override
		public void onFinish(String result, ApiHttpClient apiHttpClient) {
			// The selection was emptied after this query was sent, so its result no longer applies.
			if(count == 0)
				return;
			AnalyzeJson analyzeJson = new AnalyzeJson(mContext, apiHttpClient);
			itemMT = analyzeJson.analyzeJsonMutliTactics(result, mContext.getString(R.string.api_vip_mutli_query));
			
			// A failed parse hides the bottom bar, and itemMT is now null.
			if(itemMT == null) {
				sandLayout.setVisibility(View.GONE);
			} else {
				sandLayout.setVisibility(View.VISIBLE);
				if(itemMT.stock.size() == 0)
					sand.setVisibility(View.GONE);
				else
					sand.setVisibility(View.VISIBLE);
				
				// The format string receives the selected count and the number of stock entries.
				String str = String.format(mContext.getString(R.string.ai_mutli_count_text_format), count, itemMT.stock.size());
				SpannableString spannableString = new SpannableString(str);
				// Highlight the selected count and the matching stock count inside the formatted text
				spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.yellow3)), 2, 2 + String.valueOf(count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The offsets assume the formatted text puts count at index 2 and the stock size 6
				// characters after it. With count 3 and stock 25, the spans cover [2,3) and
				// [9,11).
				spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.yellow3)), 2 + String.valueOf(count).length() + 6, 
						2 + String.valueOf(count).length() + 6 + String.valueOf(itemMT.stock.size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				countText.setText(spannableString);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Only the sand button's id is handled here.
		switch (v.getId()) {
		case R.id.ai_mutli_sand:
			Intent intent = new Intent(mContext, ActivityMutliList.class);
			// Sends the most recent parsed reply and the selection count from the latest tap.
			intent.putExtra("item_data", itemMT);
			intent.putExtra("select_count", count);
			intent.putExtra("title", stateTitle);
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
