/*
 * Drives the daily mission screen: once LayoutMissionView has built the views on a shared
 * ClassVariable, it runs a chain of server requests and turns the results into a grid of day
 * items. The chain runs mission list, then member coin, then member day. Each step is started from
 * the previous listener only when that response passes analysis and a member token exists. Tapping
 * today's item claims the coin, and a successful claim reruns the coin and day requests so the
 * balance and marks refresh. All state lives in var, which the layout code and the adapter also
 * read.
 */
package com.solrator.mazustock.object.mission;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.List;

public class InitMissionView {

    private ClassVariable var;
    private LayoutMissionView layout;
    private Handler handler = new Handler();

    /**
     * mPrefs is loaded before layout.setView receives var, and the request chain starts only after
     * the views exist. An empty member token stops here, so no grid is ever built.
     */
    void init(Context mContext, MissionView mView) {
        var = new ClassVariable();
        var.mContext = mContext;
        var.mMissionView = mView;
        layout = new LayoutMissionView();

        var.mPrefs = var.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        layout.setView(var);

        initListener();

        new FridgeUtil(var.mContext).sandFridgeData("page", "mission", "每日任務", "");

        String token = AppUtil.checkMemberToken(var.mContext);
        if (!"".equals(token)) {
            httpGetMissionList(token);
        }
    }

    private void initListener() {


    }

    /**
     * Rebuilds the grid from scratch in rows of five. Each row has weight 1 and MATCH_PARENT
     * height, so the rows share itemLayout's height equally. With 7 entries, rows start at i = 0
     * and i = 5, giving rows of 5 and 2. This is reached only after listListener has stored a
     * non-null listDaily, which getCount reads.
     */
    private void setItemData() {
        var.itemLayout.removeAllViews();
        LinearLayout lineLayout = null;
        AdapterListView adapter = new AdapterListView();
        for (int i = 0; i < adapter.getCount(); i++) {

            // five items per row
            if (i % 5 == 0) {
                lineLayout = new LinearLayout(var.mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                var.itemLayout.addView(lineLayout, lp);
            }
            // convertView is null, so every item gets a fresh view. The tag set next replaces the
            // ViewHolder tag that getView stored, and it is the position the click listener reads.
            View item = adapter.getView(i, null, null);
            item.setTag(i);
            item.setOnClickListener(itemClickListener);
            lineLayout.addView(item);
        }
    }

    /**
     * Only the item at position intCount - 1 reacts. With intCount 3 and receiveDay 2, tapping the
     * third item (position 2) requests the coin. With receiveDay 3, the same tap shows the
     * already-received alert. Taps on other positions do nothing.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (var.intCount - 1 == position) {
                if (var.intCount != var.receiveDay) {
                    String token = AppUtil.checkMemberToken(var.mContext);
                    if (!"".equals(token)) {
                        httpGetCoin(token);
                    }
                } else {
                    new AlertDialog().showAlartDialog(var.mContext, var.mContext.getString(R.string.alert_button_ok),
                            new AlertDialog.OnAlertClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }, null, null,
                            var.mContext.getString(R.string.mission_today_got));
                }
            }
        }
    };

    /**
     * The four request builders differ only in the api resource and the listener. Each fills
     * ItemResultMember through the same AppUtil calls in the same order, including an "A" that is
     * not stored in item, then takes checksum from doEncrypt(url). The JSON is encrypted with the
     * url, and the url is also sent as txid to server_domain.
     */
    private void httpGetCoin(String token) {
        HttpApiUtil api = new HttpApiUtil(var.mContext);
        String url = var.mContext.getString(R.string.api_mission_get_coin);
        AppUtil util = new AppUtil();
        ItemResultMember item = new ItemResultMember();
        item.deviceToken = util.addListValue(AppUtil.getPushToken());
        item.deviceUUID = util.addListValue(Utils.getMacUUID(var.mContext));
        util.addListValue("A");
        item.memberToken = util.addListValue(token);
        item.checksum = util.doEncrypt(url);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(item), url));
        params.put("txid", url);
        api.setOnHttpApiFinishListener(getListener);
        api.httpRequestParams(var.mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * After a successful claim, reruns the coin and day requests so the balance and the received
     * marks reflect it.
     */
    private HttpApiUtil.OnHttpApiFinishListener getListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String result, ApiHttpClient mApiHttpClient) {
            AnalyzeJson json = new AnalyzeJson(var.mContext, mApiHttpClient);
            if (json.analyzeJsonSand(result, var.mContext.getString(R.string.api_mission_get_coin))) {
                String token = AppUtil.checkMemberToken(var.mContext);
                if (!"".equals(token)) {
                    httpMemberCoin(token);
                }
            }
        }
    };

    private void httpMemberCoin(String token) {
        HttpApiUtil api = new HttpApiUtil(var.mContext);
        String url = var.mContext.getString(R.string.api_member_coin);
        AppUtil util = new AppUtil();
        ItemResultMember item = new ItemResultMember();
        item.deviceToken = util.addListValue(AppUtil.getPushToken());
        item.deviceUUID = util.addListValue(Utils.getMacUUID(var.mContext));
        util.addListValue("A");
        item.memberToken = util.addListValue(token);
        item.checksum = util.doEncrypt(url);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(item), url));
        params.put("txid", url);
        api.setOnHttpApiFinishListener(coinListener);
        api.httpRequestParams(var.mContext.getString(R.string.server_domain), params, true, false);
    }

    private HttpApiUtil.OnHttpApiFinishListener coinListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String result, ApiHttpClient mApiHttpClient) {
            AnalyzeJson json = new AnalyzeJson(var.mContext, mApiHttpClient);
            // Shows point with grouping, so "1234567" appears as 1,234,567. A value that
            // Integer.valueOf rejects, such as "12.5", falls into the catch and is shown raw. The
            // day request follows only when the coin response passes.
            if (json.analyzeJsonMemberCoin(result, var.mContext.getString(R.string.api_member_coin))) {
                String point = json.getValue("point");
                try {
                    DecimalFormat myformat = new DecimalFormat("###,###,###");
                    var.coin.setText(myformat.format(Integer.valueOf(point)));
                } catch (Exception e) {
                    var.coin.setText(point);
                }
                String token = AppUtil.checkMemberToken(var.mContext);
                if (!"".equals(token)) {
                    httpGetMemberDay(token);
                }
            }
        }
    };

    private void httpGetMemberDay(String token) {
        HttpApiUtil api = new HttpApiUtil(var.mContext);
        String url = var.mContext.getString(R.string.api_mission_day);
        AppUtil util = new AppUtil();
        ItemResultMember item = new ItemResultMember();
        item.deviceToken = util.addListValue(AppUtil.getPushToken());
        item.deviceUUID = util.addListValue(Utils.getMacUUID(var.mContext));
        util.addListValue("A");
        item.memberToken = util.addListValue(token);
        item.checksum = util.doEncrypt(url);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(item), url));
        params.put("txid", url);
        api.setOnHttpApiFinishListener(dayListener);
        api.httpRequestParams(var.mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * count and receive_day drive the click rule and the marks. If either fails to parse, intCount
     * becomes 0, so no position matches intCount - 1 and taps do nothing. receiveDay then keeps
     * its earlier value, which is 0 on first load. The grid is rebuilt either way once the
     * response passes analysis.
     */
    private HttpApiUtil.OnHttpApiFinishListener dayListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String result, ApiHttpClient mApiHttpClient) {
            AnalyzeJson json = new AnalyzeJson(var.mContext, mApiHttpClient);
            if (json.analyzeJsonGetMemberDay(result, var.mContext.getString(R.string.api_mission_day))) {
                try {
                    var.intCount = Integer.valueOf(json.getValue("count"));
                    var.receiveDay = Integer.valueOf(json.getValue("receive_day"));
                    Log.d("KF.mission=", var.intCount + "," + var.receiveDay);
                } catch (Exception e) {
                    var.intCount = 0;
                }
                setItemData();
            }
        }
    };

    private void httpGetMissionList(String token) {
        HttpApiUtil api = new HttpApiUtil(var.mContext);
        String url = var.mContext.getString(R.string.api_mission_list);
        AppUtil util = new AppUtil();
        ItemResultMember item = new ItemResultMember();
        item.deviceToken = util.addListValue(AppUtil.getPushToken());
        item.deviceUUID = util.addListValue(Utils.getMacUUID(var.mContext));
        util.addListValue("A");
        item.memberToken = util.addListValue(token);
        item.checksum = util.doEncrypt(url);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(item), url));
        params.put("txid", url);
        api.setOnHttpApiFinishListener(listListener);
        api.httpRequestParams(var.mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * The start of the chain: a null list from analyzeJsonDaily stops it here, so no coin, day or
     * grid step follows.
     */
    private HttpApiUtil.OnHttpApiFinishListener listListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String result, ApiHttpClient mApiHttpClient) {
            AnalyzeJson json = new AnalyzeJson(var.mContext, mApiHttpClient);
            var.listDaily = json.analyzeJsonDaily(result, var.mContext.getString(R.string.api_mission_list));
            if (var.listDaily != null) {
                String token = AppUtil.checkMemberToken(var.mContext);
                if (!"".equals(token)) {
                    httpMemberCoin(token);
                }
            }
        }
    };

    void onDestroy() {

    }

    void onPause() {
    }

    /**
     * In this class the adapter is used only by setItemData, to produce item views directly rather
     * than through a list widget. Its count mirrors listDaily.
     */
    class AdapterListView extends BaseAdapter {

        @Override
        public int getCount() {
            return var.listDaily.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View v;
            if (convertView == null) {
                holder = new ViewHolder();
                v = layout.setAdapterView(var, holder);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }
            // day shows position + 1, so position 0 is day 1. images_type "2" and "1" each pick a
            // coin image, and any other value leaves whatever setAdapterView set. The mark shows
            // for positions below receiveDay: with receiveDay 3, days 1 to 3 are marked.
            ItemDaily item = var.listDaily.get(position);
            holder.day.setText(String.valueOf(position + 1));
            if ("2".equals(item.images_type)) {
                holder.coin.setImageResource(R.mipmap.btn_coinflower);
            }
            if ("1".equals(item.images_type)) {
                holder.coin.setImageResource(R.mipmap.btn_coinbag);
            }
            holder.num.setText(item.point);

            if (var.receiveDay <= position) {
                holder.mark.setVisibility(View.GONE);
            } else {
                holder.mark.setVisibility(View.VISIBLE);
            }

            return v;
        }

        class ViewHolder {
            TextView day;
            TextView num;
            ImageView coin;
            View mark;
        }
    }

    /**
     * Shared state passed to LayoutMissionView and read by the listeners and the adapter.
     * itemLayout and coin are never assigned in this class, so the layout code must fill them
     * before setItemData or coinListener uses them.
     */
    class ClassVariable {
        Context mContext;
        MissionView mMissionView;
        SharedPreferences mPrefs;
        int intWidth, intHeight;

        LinearLayout itemLayout;
        TextView coin;
        int intCount;
        int receiveDay;
        List<ItemDaily> listDaily;
    }
}
