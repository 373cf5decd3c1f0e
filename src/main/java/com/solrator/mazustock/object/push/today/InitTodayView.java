/*
 * Shows a list of daily push messages and event entries, and wires the buttons around it. init
 * fetches event counts and the daily list from the server, and the listeners turn each response
 * into rows for an inner ListView adapter. All state lives in one ClassVariable instance shared by
 * the listeners, the adapter and LayoutTodayView, which receives it in setView. init must run
 * before any other method here, since every method goes through variable. Download and share taps
 * record the row in variable and then go through saveImage, which fetches the image and either
 * saves it or hands it to a share chooser.
 */
package com.solrator.mazustock.object.push.today;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityPool;
import com.solrator.mazustock.activity.ActivityWeb;
import com.solrator.mazustock.domain.ItemDaily;
import com.solrator.mazustock.domain.ItemDailyLine;
import com.solrator.mazustock.domain.ItemDailyList;
import com.solrator.mazustock.domain.ItemEventCount;
import com.solrator.mazustock.domain.ItemEventList;
import com.solrator.mazustock.domain.ItemLineList;
import com.solrator.mazustock.domain.result.ItemResultInfoAction;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.fragment.FragmentToday;
import com.solrator.mazustock.object.push.today.edit.EditView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.AutoLinkTextView;
import com.solrator.mazustock.utils.FridgeUtil;
import com.solrator.mazustock.utils.LineImageView;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.solrator.mazustock.utils.http.HttpApiUtil.OnHttpApiFinishListener;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.bitmap.BitmapFromUrl;
import com.project.util.bitmap.BitmapFromUrl.OnGetBitmapListener;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.io.File;

public class InitTodayView {
	/**
	 * Created in init; null until then, so setFragment, onResume and the listeners must not be
	 * used before init.
	 */
	private ClassVariable variable;
	/**
	 * Builds the screen and each list row; the adapter calls it again for every new row view.
	 */
	private LayoutTodayView layout;
	
	/**
	 * Builds the shared state, lets the layout fill it, then wires listeners and starts both
	 * requests. The view fields used by initListener are not assigned anywhere in this class, so
	 * setView has to run before initListener.
	 */
	void init(Context context, TodayView view){
		variable = new ClassVariable();
		
		variable.mContext = context;
		variable.mTodayView = view;
		
		// The same preferences are read later for the RateX scale factor and the "character" icon
		// choice.
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
		
		layout = new LayoutTodayView();
		layout.setView(variable);
		
		initListener();
		httpGetEventCount();
		httpTodayWar();
	}
	
	/**
	 * Needed before any download or share, because saveImage requests the storage permission
	 * through this fragment.
	 */
	public void setFragment(FragmentToday fragment){
		variable.fragment = fragment;
	}
	
	public void onResume(){
		// Must be balanced by onPause; a second register without an unregister would leave the
		// receiver registered twice.
		variable.mContext.registerReceiver(fcmReceiver, new IntentFilter("INTENT_FILTER"));
	}
	
	public void onPause(){
		variable.mContext.unregisterReceiver(fcmReceiver);
	}

	  /**
	   * Any broadcast with the action "INTENT_FILTER" reloads the daily list, but only while
	   * registered between onResume and onPause.
	   */
	  private BroadcastReceiver fcmReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	httpTodayWar();
	    }
	  };
	
	/**
	 * Requests the daily list; stockListener handles the reply.
	 */
	private void httpTodayWar() {
		HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
		String memberToken = AppUtil.checkMemberToken(variable.mContext);
		String keyword = variable.mContext.getString(R.string.api_today_war);
		// The same util instance receives every addListValue call and then builds the checksum, so
		// the order of these calls is part of the request; all three request builders in this
		// class keep it the same.
		AppUtil util = new AppUtil();

		ItemResultMember result = new ItemResultMember();
		result.deviceToken = util.addListValue(AppUtil.getPushToken());
		result.deviceUUID = util.addListValue(Utils.getMacUUID(variable.mContext));
		// device OS
		util.addListValue("A");
		result.memberToken = util.addListValue(memberToken);
		result.checksum = util.doEncrypt(keyword);

		RequestParams params = new RequestParams();
		// The JSON of result is encrypted with the API keyword, and the same keyword is sent as
		// txid alongside it.
		params.put("data", AppUtil.Encrypt(new Gson().toJson(result), keyword));
		params.put("txid", keyword);

		mHttpApiUtil.setOnHttpApiFinishListener(stockListener);
		// This request passes false as its first flag, while the count and info/action requests
		// pass true.
		mHttpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, false, false);
	}	
	
	/**
	 * Only ever hides the info and action buttons when their count is zero; nothing here shows
	 * them again, so a later nonzero count does not restore them.
	 */
	private OnHttpApiFinishListener countListener = new OnHttpApiFinishListener() {
		@Override
		public void onFinish(String result, ApiHttpClient apiClient) {
			ItemEventCount item = new AnalyzeJson(variable.mContext, apiClient).analyzeJsonObject(result, variable.mContext.getString(R.string.api_get_event_count), ItemEventCount.class);
			if(item == null){
				return;
			}
			
			if(item.news == 0){
				variable.info.setVisibility(View.GONE);
			}
			
			if(item.event == 0){
				variable.action.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Rebuilds itemList from scratch, so rows appended earlier by infoActionListener are dropped
	 * on every reload.
	 */
	private OnHttpApiFinishListener stockListener = new OnHttpApiFinishListener() {
		@Override
		public void onFinish(String result, ApiHttpClient apiClient) {
			ItemDailyList element = new AnalyzeJson(variable.mContext, apiClient).analyzeJsonObjectJustSand(result, variable.mContext.getString(R.string.api_today_war), ItemDailyList.class);
			if(element == null){
				return;
			}
			
			variable.itemList = new ItemDailyList();
			for (int i = 0; i < element.daily.size(); i++) {
				ItemDaily daily = element.daily.get(i);
				// A type "3" entry holds a JSON array in content; wrapping it as {"list": ...}
				// lets Gson read it as ItemLineList. Each line becomes its own row that copies the
				// parent's type, id and show_time. For example, an array whose items have types
				// text, image, video and imagemap yields three rows, because only text, image and
				// imagemap are kept.
				if("3".equals(daily.type)){
					try{
						daily.lineList = new Gson().fromJson("{\"list\":" + daily.content + "}", ItemLineList.class);
						for (ItemDailyLine itemDL : daily.lineList.list) {
							ItemDaily subDaily = new ItemDaily();
							subDaily.type = daily.type;
							subDaily.id = daily.id;
							subDaily.show_time = daily.show_time;
							subDaily.itemDL = itemDL;
							
							if(!"text".equals(itemDL.type) && !"image".equals(itemDL.type) && !"imagemap".equals(itemDL.type)){
								continue;
							}
							
							variable.itemList.daily.add(subDaily);
						}
					}catch(Exception ex){}					
				}else{
					variable.itemList.daily.add(daily);
				}
			}
			
			if (variable.itemList.daily != null) {
				// The adapter is created once and bound to the ListView; later responses only
				// notify it, since it reads itemList directly.
				if (variable.adapter == null) {
					variable.adapter = new AdapterListView();
					variable.mListView.setAdapter(variable.adapter);
				} else {
					variable.adapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	private void initListener(){
		// Saving in the edit panel reloads the daily list.
		variable.mEditView.setOnReloadListener(() -> httpTodayWar());
				
		// Slides the edit panel in from the right.
		variable.stock.setOnClickListener((view) -> {
			Animation anim = AnimationUtils.loadAnimation(variable.mContext, R.anim.anim_right_in);
			variable.mEditView.setAnimation(anim);
			variable.mEditView.setVisibility(View.VISIBLE);
		});
				
		variable.addPool.setOnClickListener((view) -> {
			Intent intent = new Intent(variable.mContext, ActivityPool.class);
			variable.mContext.startActivity(intent);
		});
				
		variable.line.setOnClickListener((view) -> {
			Intent intent = new Intent(variable.mContext, ActivityWeb.class);
			intent.putExtra("url_string", variable.mContext.getString(R.string.line_at));
			variable.mContext.startActivity(intent);
		});
				
		// Tapping a row toggles its expansion: intPosition holds the expanded row, tapping it
		// again resets it to -1, and tapping another row expands that one and logs the click with
		// its title. The adapter reads intPosition to lift the 8-line limit.
		variable.mListView.setOnItemClickListener((parent, view, position, id) -> {	
			if (variable.intPosition == position) {
				variable.intPosition = -1;
			} else {
				variable.intPosition = position;
				ItemDaily daily = variable.itemList.daily.get(variable.intPosition);
				new FridgeUtil(variable.mContext).sandFridgeData("click", "pushSingle", "\u6230\u60c5\u63a8\u64ad\u55ae\u5247", daily.title);
			}
			variable.adapter.notifyDataSetChanged();
		});
		
		variable.info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Type 0 and type 1 below ask for different event sets; both replies go through
				// infoActionListener.
				httpGetInfoAction(0);
			}
		});
		
		variable.action.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				httpGetInfoAction(1);
			}
		});
	}
	
	/**
	 * Same request layout as httpTodayWar, but with the event-count keyword and countListener.
	 */
	private void httpGetEventCount() {
		HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
		String memberToken = AppUtil.checkMemberToken(variable.mContext);
		String keyword = variable.mContext.getString(R.string.api_get_event_count);
		AppUtil util = new AppUtil();

		ItemResultMember result = new ItemResultMember();
		result.deviceToken = util.addListValue(AppUtil.getPushToken());
		result.deviceUUID = util.addListValue(Utils.getMacUUID(variable.mContext));
		// device OS
		util.addListValue("A");
		result.memberToken = util.addListValue(memberToken);
		result.checksum = util.doEncrypt(keyword);

		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(result), keyword));
		params.put("txid", keyword);

		mHttpApiUtil.setOnHttpApiFinishListener(countListener);
		mHttpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
	}
	
	/**
	 * Turns each returned event into a row appended to the current list, so pressing the same
	 * button twice appends the events twice. These rows have no type, so the adapter renders them
	 * as plain rows.
	 */
	private OnHttpApiFinishListener infoActionListener = new OnHttpApiFinishListener() {
		@Override
		public void onFinish(String result, ApiHttpClient apiClient) {
			ItemEventList item = new AnalyzeJson(variable.mContext, apiClient).analyzeJsonObject(result, variable.mContext.getString(R.string.api_get_info_action), ItemEventList.class);
			if(item == null || item.event == null || item.event.size() == 0){
				return;
			}
			
			if(variable.itemList == null){
				variable.itemList = new ItemDailyList();
				for(int i = 0; i < item.event.size(); i++){
					ItemDaily daily = new ItemDaily();
					daily.id = item.event.get(i).id;
					daily.title = item.event.get(i).title;
					
					// A nonempty link takes priority over content as the row text, which is also
					// what linkListener opens.
					if(item.event.get(i).link != null && !"".equals(item.event.get(i).link)){
						daily.content = item.event.get(i).link;
					}else{
						daily.content = item.event.get(i).content;
					}	
					
					// Each time is expected as "day time". If both split into exactly two parts
					// and the days match, show_time is just that day, so "d 09:00:00" to "d
					// 18:00:00" gives "d". Different days give "d1 ~ d2", and any other shape
					// joins both full strings with " ~ ".
					String[] start = item.event.get(i).start_time.split(" ");
					String[] end = item.event.get(i).end_time.split(" ");
					if(start.length == 2 && end.length == 2){
						String start_day = start[0];
						String end_day = end[0];
						if(start_day != null && !"".equals(start_day) && start_day.equals(end_day)){
							daily.show_time = start_day;
						}else{
							daily.show_time = start_day + " ~ " + end_day;
						}
					}else{
						daily.show_time = item.event.get(i).start_time + " ~ " + item.event.get(i).end_time;
					}
					
					daily.images = item.event.get(i).images;
					variable.itemList.daily.add(daily);
				}
			}else{				
				for(int i = 0; i < item.event.size(); i++){
					ItemDaily daily = new ItemDaily();
					daily.id = item.event.get(i).id;
					daily.title = item.event.get(i).title;
					
					if(item.event.get(i).link != null && !"".equals(item.event.get(i).link)){
						daily.content = item.event.get(i).link;
					}else{
						daily.content = item.event.get(i).content;
					}
					
					String[] start = item.event.get(i).start_time.split(" ");
					String[] end = item.event.get(i).end_time.split(" ");
					if(start.length == 2 && end.length == 2){
						String start_day = start[0];
						String end_day = end[0];
						if(start_day != null && !"".equals(start_day) && start_day.equals(end_day)){
							daily.show_time = start_day;
						}else{
							daily.show_time = start_day + " ~ " + end_day;
						}
					}else{
						daily.show_time = item.event.get(i).start_time + " ~ " + item.event.get(i).end_time;
					}
					
					daily.images = item.event.get(i).images;
					variable.itemList.daily.add(daily);
				}
				
				if (variable.adapter == null) {
					variable.adapter = new AdapterListView();
					variable.mListView.setAdapter(variable.adapter);
				} else {
					variable.adapter.notifyDataSetChanged();
				}
			}
						
			// Covers the first branch, where a fresh list was built but no adapter was bound yet.
			if (variable.adapter == null) {
				variable.adapter = new AdapterListView();
				variable.mListView.setAdapter(variable.adapter);
			}
			
			// Scrolls to the last row, where the new events were appended.
			variable.mListView.setSelection(variable.itemList.daily.size() - 1);
		}
	};
			
	/**
	 * type is 0 for the info button and 1 for the action button.
	 */
	private void httpGetInfoAction(int type) {
		HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
		String memberToken = AppUtil.checkMemberToken(variable.mContext);
		String keyword = variable.mContext.getString(R.string.api_get_info_action);
		AppUtil util = new AppUtil();
		
		ItemResultInfoAction result = new ItemResultInfoAction();
		result.deviceToken = util.addListValue(AppUtil.getPushToken());
		result.deviceUUID = util.addListValue(Utils.getMacUUID(variable.mContext));
		// device OS
		util.addListValue("A");
		result.memberToken = util.addListValue(memberToken);
		// The extra type value goes after the member token and before the checksum.
		result.type = util.addListValue(type);
		result.checksum = util.doEncrypt(keyword);

		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(result), keyword));
		params.put("txid", keyword);

		mHttpApiUtil.setOnHttpApiFinishListener(infoActionListener);
		mHttpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
	}
	
	/**
	 * The tag set in getView gives the row position. With isShare false, saveImage shows a toast
	 * after saving instead of opening the chooser.
	 */
	private OnClickListener downloadListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			variable.selectPosition = (int) v.getTag();
			variable.isShare = false;
			
			ItemDaily daily = variable.itemList.daily.get(variable.selectPosition);
			// Line rows take their image from previewImageUrl for "image" and baseUrl for
			// "imagemap"; text line rows have the download button hidden in getView.
			if("3".equals(daily.type)){
				if("image".equals(daily.itemDL.type)) saveImage(null, daily.itemDL.previewImageUrl);
				if("imagemap".equals(daily.itemDL.type)) saveImage(null, daily.itemDL.baseUrl);
			}else{
				saveImage(null, daily.images);
			}
		}
	};
	
	private OnClickListener shareListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			variable.selectPosition = (int) v.getTag();
			variable.isShare = true;
			doShare();
		}
	};
	
	/**
	 * Uses the row stored in selectPosition. Text line rows are shared directly as plain text.
	 * Plain rows pass the title, or the content if the title is empty, so that text goes along
	 * with the image or is shared alone when there is no image.
	 */
	public void doShare(){
		ItemDaily daily = variable.itemList.daily.get(variable.selectPosition);
		if("3".equals(daily.type)){			
			if("text".equals(daily.itemDL.type)){
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, daily.itemDL.text);
				Intent share = Intent.createChooser(intent, "\u8acb\u9078\u64c7\u5206\u4eab\u65b9\u5f0f\uff1a");
				variable.mContext.startActivity(share);
			}
			
			if("image".equals(daily.itemDL.type)){
				saveImage(null, daily.itemDL.previewImageUrl);
			}
			
			if("imagemap".equals(daily.itemDL.type)){
				saveImage(null, daily.itemDL.baseUrl);
			}
		}else{
			if(daily.title != null && !"".equals(daily.title)){
				saveImage(daily.title, daily.images);
			}else if(daily.content != null && !"".equals(daily.content)){
				saveImage(daily.content, daily.images);
			}else{
				saveImage(null, daily.images);
			}
		}
	}
	
	/**
	 * Repeats doShare with the selectPosition and isShare left by the last download or share tap.
	 */
	public void saveImage(){
		doShare();
	}
			
	public void saveImage(String orginal_content, String imageUrl){			
		// Without storage permission it asks through the fragment with request code 2000 and
		// stops, so the user has to tap again once permission is granted.
		if(ContextCompat.checkSelfPermission(variable.mContext, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
			variable.fragment.requestPermissions(new String[]{permission.WRITE_EXTERNAL_STORAGE}, 2000);
			return;
		}
		
		if(variable.selectPosition == -1){
			return;
		}
		
		// With no image URL but some text, only the text is shared and no fetch starts.
		if(imageUrl == null || "".equals(imageUrl)){
			if(orginal_content != null && !"".equals(orginal_content)){
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, orginal_content);
				Intent share = Intent.createChooser(intent, "\u8acb\u9078\u64c7\u5206\u4eab\u65b9\u5f0f\uff1a");
				variable.mContext.startActivity(share);
				return;
			}
		}
		
		// The progress indicator stays up until the bitmap callback runs.
		HttpApiUtil httpUtil = new HttpApiUtil(variable.mContext);
		httpUtil.progressStart();
		BitmapFromUrl bitmapFetch = new BitmapFromUrl();
		bitmapFetch.setOnGetBitmapListener(new OnGetBitmapListener(){
			@Override
			public void onBitmap(Bitmap result) {
				httpUtil.progressStop();
				// A failed fetch still shares the text if there is any.
				if(result == null && orginal_content != null && !"".equals(orginal_content)){
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, orginal_content);
					Intent share = Intent.createChooser(intent, "\u8acb\u9078\u64c7\u5206\u4eab\u65b9\u5f0f\uff1a");
					variable.mContext.startActivity(share);
					return;
				}
				
				AppUtil item = new AppUtil();
				String filepath = item.saveJPEGImage(result);
				// A null path means the JPEG was not saved, and the method stops without a
				// message.
				if(filepath == null){
					return;
				}
				
				if(variable.isShare){
					Intent intent = new Intent(Intent.ACTION_SEND);
					File file = new File(filepath);
					if (orginal_content!= null) {
						intent.putExtra(Intent.EXTRA_TEXT, orginal_content);
					}
					// The saved file is shared through the Uri built by AppUtil.getUri, with the
					// caption as extra text when present.
					intent.putExtra(Intent.EXTRA_STREAM, AppUtil.getUri(variable.mContext, file));
					intent.setType("image/*");
					Intent share = Intent.createChooser(intent, "\u8acb\u9078\u64c7\u5206\u4eab\u65b9\u5f0f\uff1a");
					variable.mContext.startActivity(share);
				}else{
					Toast.makeText(variable.mContext, R.string.push_today_download_finish, Toast.LENGTH_LONG).show();
				}
			}
		});
		bitmapFetch.getBitmapFromURL(imageUrl);
	}
	
	/**
	 * Reads rows straight from variable.itemList, which is always set before an adapter is
	 * created. getItem returns the position, not the row.
	 */
	class AdapterListView extends BaseAdapter {
		@Override
		public int getCount() {
			return variable.itemList.daily.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
	        if (view == null) {
	            viewHolder = new ViewHolder();
	            // Listeners are attached once per new row view; the row they act on comes from the
	            // tags set on every bind.
	            view = layout.setAdapterView(variable, viewHolder);
	            view.setTag(viewHolder);
	            viewHolder.download.setOnClickListener(downloadListener);
	            viewHolder.share.setOnClickListener(shareListener);
	        } else {
	        	viewHolder = (ViewHolder) view.getTag();
	        }
			
			ItemDaily daily = variable.itemList.daily.get(position);
	        
	        // Rows are recycled, so every bind first resets the background, image, padding,
	        // visibility and line limit. Otherwise state from the row that used this view before
	        // would show through.
	        viewHolder.layoutBg.setBackgroundResource(R.drawable.bg_gray);
	        // The image is a square of RateX × 900 px, so RateX 1.2 gives 1080 px; a missing RateX
	        // gives 0.
	        viewHolder.image.getLayoutParams().width = (int)(variable.mPrefs.getFloat(SetResolution.RateX, 0) * 900);
	        viewHolder.image.getLayoutParams().height = (int)(variable.mPrefs.getFloat(SetResolution.RateX, 0) * 900);
	        viewHolder.image.setOnClickListener(imageListener);
	        viewHolder.image.setLineImage(null);
	        viewHolder.content.setPadding(0, Utils.convertDpToPixel(15, variable.mContext), 0, 0);
	        viewHolder.download.setVisibility(View.GONE);
	        viewHolder.content.setVisibility(View.VISIBLE);
	        viewHolder.content.setMaxLines(Integer.MAX_VALUE);
	        viewHolder.content.setTag(position);
	        viewHolder.download.setTag(position);
	        viewHolder.share.setTag(position);
			
			// Line rows show only their text, or only their image, with a download button for
			// images. Imagemap rows also drop the gray background and draw through setLineImage.
			if("3".equals(daily.type)){
				ItemDailyLine itemDL = daily.itemDL;				
				if("text".equals(itemDL.type)){
					viewHolder.content.setText(itemDL.text);
					viewHolder.image.setVisibility(View.GONE);
					viewHolder.content.setPadding(0, 0, 0, 0);
				}
				
				if("image".equals(itemDL.type)){
					viewHolder.content.setVisibility(View.GONE);
					viewHolder.download.setVisibility(View.VISIBLE);
					viewHolder.image.setTag(position);
					viewHolder.image.setVisibility(View.VISIBLE);
					viewHolder.image.setImageURI(itemDL.previewImageUrl);
				}
				
				if("imagemap".equals(itemDL.type)){
					viewHolder.content.setVisibility(View.GONE);
					viewHolder.layoutBg.setBackground(null);
					viewHolder.image.setTag(position);
					viewHolder.image.setVisibility(View.VISIBLE);
					viewHolder.image.setLineImage(itemDL);
					viewHolder.download.setVisibility(View.VISIBLE);
				}
			}else{
				// A title and a content are joined with a blank line; a missing title leaves just
				// the content.
				String content;				
				if(daily.title != null && !"".equals(daily.title)){
					if(daily.content != null && !"".equals(daily.content)){
						content = daily.title + "\n\n" + daily.content;
					}else{
						content = daily.title;
					}
				}else{
					content = daily.content;
				}
				
				viewHolder.content.setText(content);
				
				if (variable.intPosition == position) {
		        	viewHolder.content.setMaxLines(Integer.MAX_VALUE);
				} else {
					// Collapsed rows show at most 8 lines; the row in intPosition shows all of
					// them.
					viewHolder.content.setMaxLines(8);
		        }
				
				// Values 0 to 3 choose the icon; any other value sets none, so a recycled view
				// keeps the icon it had before.
				int character = variable.mPrefs.getInt("character", 0);
				if(character == 0) {
					viewHolder.icon.setBackgroundResource(R.mipmap.ch_matsu);
				}
				
				if(character == 1) {
					viewHolder.icon.setBackgroundResource(R.mipmap.ch_fortunegod);
				}
				
				if(character == 2) {
					viewHolder.icon.setBackgroundResource(R.mipmap.ch_robot);
				}
				
				if(character == 3) {
					viewHolder.icon.setBackgroundResource(R.mipmap.ch_sheep);
				}
				
				if (daily.images != null && !"".equals(daily.images)) {
					viewHolder.image.setTag(position);
					viewHolder.image.setVisibility(View.VISIBLE);
					viewHolder.image.setImageURI(daily.images);
					viewHolder.download.setVisibility(View.VISIBLE);
				} else {
					viewHolder.image.setVisibility(View.GONE);
					viewHolder.content.setPadding(0, 0, 0, 0);
		        }
			}
	        
	        // Today and yesterday get a label with the time minus its last three characters, so "d
	        // 14:05:30" becomes "14:05". Ranges and values without a space are shown as they are,
	        // and other values lose their last three characters. Any exception, such as a null or
	        // too-short value, falls back to the raw show_time.
	        try{
		        if(AppUtil.checkToday(daily.show_time)){
		        	String[] array = daily.show_time.split(" ");
		        	String text = variable.mContext.getString(R.string.push_today_today);
		        	
		        	if(array.length >= 2){
		        		viewHolder.date.setText(String.format(text, array[1].substring(0, array[1].length() - 3)));
		        	}else{
		        		viewHolder.date.setText(String.format(text, ""));
		        	}	
		        }else if(AppUtil.checkYesterday(daily.show_time)){
		        	String[] array = daily.show_time.split(" ");
		        	String text = variable.mContext.getString(R.string.push_today_yesterday);
		        	
		        	if(array.length >= 2){
		        		viewHolder.date.setText(String.format(text, array[1].substring(0, array[1].length() - 3)));
		        	}else{
		        		viewHolder.date.setText(String.format(text, ""));
		        	}
		        }else if(daily.show_time.contains("~") || !daily.show_time.contains(" ")){
		        	viewHolder.date.setText(daily.show_time);
		        }else{
		        	viewHolder.date.setText(daily.show_time.substring(0, daily.show_time.length() - 3));
		        }
	        }catch(Exception ex){
	        	ex.printStackTrace();
	        	viewHolder.date.setText(daily.show_time);
	        }
	        
			// Runs on every bind so that links in the newly set text become clickable.
			new AppUtil().autoLinkClick(variable.mContext, viewHolder.content);
			return view;
		}
		
		/**
		 * Filled by layout.setAdapterView and kept as the row view's tag.
		 */
		class ViewHolder {
			LinearLayout layout;
			TextView date;
			AutoLinkTextView content;
			LineImageView image;
			TextView download;
			TextView share;
			View icon;
			LinearLayout layoutBg;
		}
	}

	/**
	 * The image tag is set to the row position in getView only when an image is shown. Line rows
	 * open originalContentUrl; plain rows log the click and open the image URL itself. An empty
	 * URL does nothing.
	 */
	private OnClickListener imageListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (int)v.getTag();
			ItemDaily daily = variable.itemList.daily.get(position);
			
			if("3".equals(daily.type)){
				ItemDailyLine line = daily.itemDL;
				
				if(line.originalContentUrl == null || "".equals(line.originalContentUrl)){
					return;
				}
				
				Intent intent = new Intent(variable.mContext, ActivityWeb.class);
				intent.putExtra("url_string", line.originalContentUrl);
				intent.putExtra("check_login", false);
				variable.mContext.startActivity(intent);
			}else{
				if(daily.images == null || "".equals(daily.images)){
					return;
				}
				
				new FridgeUtil(variable.mContext).sandFridgeData("click", "pushSingle", "\u6230\u60c5\u63a8\u64ad" + daily.title, "");
				Intent intent = new Intent(variable.mContext, ActivityWeb.class);
				intent.putExtra("url_string", daily.images);
				intent.putExtra("check_login", false);
				variable.mContext.startActivity(intent);						
			}
		}
	};
	
	/**
	 * Opens a row's content in the web activity, titled with the row title, only when that content
	 * starts with "http".
	 */
	private OnClickListener linkListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (int)v.getTag();
			ItemDaily daily = variable.itemList.daily.get(position);
			
			if(daily.content == null || "".equals(daily.content) || !daily.content.startsWith("http")){
				return;
			}
									
			Intent intent = new Intent(variable.mContext, ActivityWeb.class);
			intent.putExtra("check_login", false);
			intent.putExtra("url_string", daily.content);
			intent.putExtra("title_string", daily.title);
			variable.mContext.startActivity(intent);
		}
	};
	
	/**
	 * State shared by this class, its adapter and LayoutTodayView. intPosition is the expanded row
	 * and selectPosition the row last tapped for download or share, with -1 meaning none. isShare
	 * tells saveImage whether to share or just save.
	 */
	class ClassVariable {
    	TodayView mTodayView;
    	EditView mEditView;
    	Context mContext;
    	ItemDailyList itemList;
    	ListView mListView;
    	AdapterListView adapter;
    	SharedPreferences mPrefs;
    	Button stock;
    	Button addPool;
    	Button line;
    	Button info;
    	Button action;
    	
    	FragmentToday fragment;
    	int intPosition = -1;
    	int selectPosition = -1;
    	boolean isShare;
    }
}
