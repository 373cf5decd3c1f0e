/*
 * Drives a daily-mission calendar screen. init builds the layout, logs a page event and, when a
 * member token exists, requests the mission list. Replies chain through listeners: the list reply
 * stores listDaily and, if it is not empty, requests the coin balance; the balance reply writes
 * the count and rebuilds the calendar with setItemData. itemClickListener requests today's coin,
 * and on success the list chain runs again and the server's message is shown. Every step shares
 * one ClassVariable, and click_lock blocks a second coin request until a listener clears it.
 */
package com.solrator.mazustock.object.missionNew;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemDaily;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.FridgeUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InitMissionNewView {

	private LayoutMissionNewView layout;
	private ClassVariable variable;
	private Handler handler = new Handler();

	void init(Context mContext, MissionNewView mainView) {

		variable = new ClassVariable();
		variable.mContext = mContext;
		variable.mMissionView = mainView;
		// The layout code reads mPrefs, so mPrefs must be set before layout.setView runs.
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, 0);

		// Moves ToDay 8 hours ahead. Date rolls an hour above 23 into the next day, so from 16:00
		// on, ToDay already falls on the following date.
		variable.ToDay.setHours(variable.ToDay.getHours() + 8);

		layout = new LayoutMissionNewView();
		layout.setView(variable);

		initListener();

		new FridgeUtil(variable.mContext).sandFridgeData("page", "mission", "每日任務", "");
		String member_token = AppUtil.checkMemberToken(variable.mContext);
		// With an empty token nothing is requested, so listDaily stays null and setItemData is
		// never reached.
		if (!"".equals(member_token)) httpGetMissionList(member_token);
	}

	class ClassVariable {

		int intHeight;
		int intWidth;
		int intCount;

		Date ToDay = new Date();
		SharedPreferences mPrefs;
		MissionNewView mMissionView;
		LinearLayout itemLayout;
		Context mContext;
		TextView coin;
		ItemDaily Today_Info;
		TextView txt_todayCoin;
		/**
		 * Set by a click and cleared by getListener on failure, by listListener on an empty list,
		 * or by coinListener when its reply arrives. While it is true, clicks do nothing.
		 */
		Boolean click_lock = false;
		List<ItemDaily> listDaily;
		int receiveDay;

		public View.OnClickListener itemClickListener = new View.OnClickListener() {

			public void onClick(View v) {

				if (!click_lock) {
					click_lock = true;
					String member_token = AppUtil.checkMemberToken(variable.mContext);
					// The reply goes to getListener, which either releases the lock or starts the
					// refresh chain.
					if (!"".equals(member_token)) httpGetCoin(member_token);
				}
			}
		};
	}

	private void initListener() {

	}

	private void setItemData() {
		// Clears the previous calendar, so a rebuild after a coin claim replaces the grid and does
		// not append a second one.
		variable.itemLayout.removeAllViews();
		AdapterListView adapterUI = new AdapterListView();

		layout.setDateLayout(variable);

		ScrollView scroll = new ScrollView(variable.mContext);
		LinearLayout.LayoutParams paramsScroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		variable.itemLayout.addView(scroll, paramsScroll);

		LinearLayout verticalL = new LinearLayout(variable.mContext);
		LinearLayout.LayoutParams paramsverticalL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		scroll.addView(verticalL, paramsverticalL);
		verticalL.setOrientation(LinearLayout.VERTICAL);

		LinearLayout horizontalL = null;

		// getWeek gives the weekday of the 1st of this month, 0 for Sunday; the header starts on
		// MON, so the blank cells number (getWeek() + 6) % 7. Example: 3 with 30 items gives 2
		// blank cells and 30 day cells, 32 in all: four full rows and a fifth of 4, padded below to 7.
		int week_offset = (getWeek() + 6) % 7;

		// Runs over the blank cells plus one cell per listDaily entry. A new row starts at every
		// index divisible by 7, index 0 included, so horizontalL is set before any cell is added.
		for (int i = 0; i < adapterUI.getCount() + week_offset; i++) {

			if (i % 7 == 0) {
				horizontalL = new LinearLayout(variable.mContext);
				LinearLayout.LayoutParams paramshorizontalL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				verticalL.addView(horizontalL, paramshorizontalL);
			}

			if (week_offset > i) {
				View itemView = new View(variable.mContext);
				LinearLayout.LayoutParams paramsitemView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				paramsitemView.weight = (float) 1;
				horizontalL.addView(itemView, paramsitemView);
			} else {
				int pos_number = i - week_offset;
				// convertView is null, so getView builds a fresh cell. The position tag then
				// replaces the ViewHolder tag that getView put on it.
				View itemView = adapterUI.getView(pos_number, null, null);
				itemView.setTag(pos_number);
				horizontalL.addView(itemView);
			}
		}

		// setItemData is called only from coinListener, and that runs only after listListener
		// found a non-empty list, so horizontalL holds the last row. Filling it to 7 gives it as
		// many weighted cells as a full row.
		if (7 != horizontalL.getChildCount()) {
			for (int i = horizontalL.getChildCount(); i < 7; i++) {
				View itemView = new View(variable.mContext);
				LinearLayout.LayoutParams paramsitemView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				paramsitemView.weight = (float) 1;
				paramsitemView.setMargins(5, 5, 5, 5);
				horizontalL.addView(itemView, paramsitemView);
				itemView.setBackgroundResource(android.R.color.transparent);
			}
		}
	}

	public int getWeek() {
		// Formats today as year and month, then parses that plus "/01" with the legacy
		// Date(String) constructor to get the 1st in local time. getDay returns 0 for Sunday
		// through 6 for Saturday.
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM");

		String TempString = df.format(new Date());

		Date dNow = new Date(TempString + "/01");

		return dNow.getDay();
	}

	class AdapterListView extends BaseAdapter {

		@Override
		public int getCount() {

			// listDaily is filled only by listListener and must be set before this adapter is
			// used.
			return variable.listDaily.size();
		}

		@Override
		public Object getItem(int pos) {

			return pos;
		}

		@Override
		public long getItemId(int pos) {

			return pos;
		}

		class ViewHolder {

			ImageView coin;
			TextView num;
			TextView day;
			View mark;
		}

		@Override
		public View getView(int pos, View v, ViewGroup p) {

			View itemView;
			ViewHolder vh;

			if (v == null) {
				vh = new ViewHolder();
				itemView = layout.setAdapterView(variable, vh);
				itemView.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
				itemView = v;
			}

			ItemDaily item = variable.listDaily.get(pos);

			vh.day.setText(item.id);
			
			vh.coin.setBackgroundResource(R.mipmap.btn_coin_off);
			// Every cell first gets the off image and only an is_receive of "1" switches it, so no
			// earlier claimed state carries over.
			if ("1".equals(item.is_receive)) vh.coin.setBackgroundResource(R.mipmap.btn_coin_ture);
			
			// Status "1" marks the cell for today. It is saved as Today_Info, its points go to
			// txt_todayCoin, and a yellow frame image is drawn over the coin background. If
			// several items match, the last one built wins.
			if ("1".equals(item.status)) {
				variable.Today_Info = item;
				
				DecimalFormat df = new DecimalFormat("###,###,###");
				// A null, empty or "0" bonus shows only the base points. Any other value goes
				// through Integer.valueOf, which throws NumberFormatException on non-numeric text.
				// Example: "1500" is shown as "+ 1,500" in #FCDC14.
				if (item.added_point == null || "".equals(item.added_point) || "0".equals(item.added_point))
					variable.txt_todayCoin.setText(Html.fromHtml("今日獲得 " + item.point+" 枚"));
				else {
					String same = df.format(Integer.valueOf(item.added_point));
					variable.txt_todayCoin.setText(Html.fromHtml("今日獲得 " + item.point + " <font color='#FCDC14'>+ " + same + "</font> 枚"));
				}

				vh.coin.setImageResource(R.drawable.bg_frame_yellow);
			}

			return itemView;
		}
	}

	// 領幣統計
	private void httpGetCoin(String member_token) {
		HttpApiUtil api = new HttpApiUtil(variable.mContext);

		String txid = variable.mContext.getString(R.string.api_mission_get_coin);// 每日任務 取得金幣

		// Each addListValue records a value for the checksum that doEncrypt computes with txid.
		// The fixed "A" is recorded between the UUID and the token but not stored on sand. The
		// other two requests use the same sequence.
		AppUtil check = new AppUtil();
		ItemResultMember sand = new ItemResultMember();
		sand.deviceToken = check.addListValue(AppUtil.getPushToken());
		sand.deviceUUID = check.addListValue(Utils.getMacUUID(variable.mContext));
		check.addListValue("A");
		sand.memberToken = check.addListValue(member_token);
		sand.checksum = check.doEncrypt(txid);

		RequestParams params = new RequestParams();
		// The JSON body is encrypted with txid and sent under "data", and txid is also sent in
		// plain form.
		params.put("data", AppUtil.Encrypt(new Gson().toJson(sand), txid));
		params.put("txid", txid);

		api.setOnHttpApiFinishListener(getListener);
		api.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
	}

	private HttpApiUtil.OnHttpApiFinishListener getListener = new HttpApiUtil.OnHttpApiFinishListener() {

		@Override
		public void onFinish(String data, ApiHttpClient api) {

			AnalyzeJson json = new AnalyzeJson(variable.mContext, api);
			// On success the lock stays set and is cleared later, by listListener or coinListener,
			// once the refreshed data arrives.
			if (json.analyzeJsonSand(data, variable.mContext.getString(R.string.api_mission_get_coin))) {

				// 連接領取列表
				String member_token = AppUtil.checkMemberToken(variable.mContext);
				if (!"".equals(member_token)) httpGetMissionList(member_token);

				AlertDialog alert = new AlertDialog();
				alert.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), new AlertDialog.OnAlertClickListener() {

					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
					}

				}, null, null, json.getValue("message"));

			} else variable.click_lock = false;
		}
	};

	// 取得會員目前點數
	private void httpMemberCoin(String member_token) {
		HttpApiUtil api = new HttpApiUtil(variable.mContext);

		String txid = variable.mContext.getString(R.string.api_member_coin);// 每日任務 取得會員點數

		AppUtil check = new AppUtil();
		ItemResultMember sand = new ItemResultMember();
		sand.deviceToken = check.addListValue(AppUtil.getPushToken());
		sand.deviceUUID = check.addListValue(Utils.getMacUUID(variable.mContext));
		check.addListValue("A");
		sand.memberToken = check.addListValue(member_token);
		sand.checksum = check.doEncrypt(txid);

		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(sand), txid));
		params.put("txid", txid);

		api.setOnHttpApiFinishListener(coinListener);
		api.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
	}

	private HttpApiUtil.OnHttpApiFinishListener coinListener = new HttpApiUtil.OnHttpApiFinishListener() {

		@Override
		public void onFinish(String data, ApiHttpClient api) {

			AnalyzeJson json = new AnalyzeJson(variable.mContext, api);
			if (json.analyzeJsonMemberCoin(data, variable.mContext.getString(R.string.api_member_coin))) {

				String coinText = json.getValue("point");
				DecimalFormat df = new DecimalFormat("###,###,###");
				// Adds grouping to the balance, so "1234567" becomes "1,234,567", inside nested
				// big tags ahead of a bold unit.
				String same = df.format(Integer.valueOf(coinText));
				
				variable.coin.setText(Html.fromHtml("<big><big>&nbsp;x<big>&nbsp;" + same + "&nbsp;</big></big></big><b>枚</b>"));
				// The calendar is rebuilt only here, after both the list and the balance have
				// arrived, so setItemData works on the latest listDaily.
				setItemData();
			}
			// The lock is released even when the balance reply fails, so later clicks still work.
			variable.click_lock = false;
		}
	};

	// 列表清單
	private void httpGetMissionList(String member_token) {
		HttpApiUtil api = new HttpApiUtil(variable.mContext);

		String txid = variable.mContext.getString(R.string.api_mission_list);// 每日任務 列表取得

		AppUtil check = new AppUtil();
		ItemResultMember sand = new ItemResultMember();
		sand.deviceToken = check.addListValue(AppUtil.getPushToken());
		sand.deviceUUID = check.addListValue(Utils.getMacUUID(variable.mContext));
		check.addListValue("A");
		sand.memberToken = check.addListValue(member_token);
		sand.checksum = check.doEncrypt(txid);

		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(sand), txid));
		params.put("txid", txid);

		api.setOnHttpApiFinishListener(listListener);
		api.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
	}

	private HttpApiUtil.OnHttpApiFinishListener listListener = new HttpApiUtil.OnHttpApiFinishListener() {

		@Override
		public void onFinish(String data, ApiHttpClient api) {

			AnalyzeJson json = new AnalyzeJson(variable.mContext, api);
			// The parsed result replaces listDaily even when it is null.
			variable.listDaily = json.analyzeJsonDaily(data, variable.mContext.getString(R.string.api_mission_list));

			// An empty or missing list ends the chain without a rebuild. The lock is released here
			// because no coinListener call will follow.
			if (variable.listDaily == null || variable.listDaily.size() == 0) {
				variable.click_lock = false;
				return ;
			}
			
			// 取得會員點數
			String member_token = AppUtil.checkMemberToken(variable.mContext);
			// The balance is requested only after listDaily is stored, because coinListener's
			// setItemData reads it.
			if (!"".equals(member_token)) httpMemberCoin(member_token);

		}
	};

}
