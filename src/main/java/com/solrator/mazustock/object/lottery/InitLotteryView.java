/*
 * Drives a lottery list screen: it builds the list through LayoutLotteryView, fetches the lottery
 * list from the server when a member token exists, and lets the user join a lottery after a
 * confirmation dialog. Both requests build an encrypted payload and post it with a txid, and their
 * results arrive in listListener and lotteryListener. All state sits in one ClassVariable shared
 * with LayoutLotteryView and the adapter. click_lock keeps only one join flow open at a time, and
 * a successful join triggers a fresh list fetch.
 */
package com.solrator.mazustock.object.lottery;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.result.ItemLottery;
import com.solrator.mazustock.domain.result.ItemResultLottery;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InitLotteryView {
    private ClassVariable variable;
    private LayoutLotteryView layout;

    /**
     * Handles the list response. The adapter reads variable.listLottery on every call, so
     * replacing the field here is enough for it to see the new data. A non-empty result creates
     * and attaches the adapter the first time and afterwards only notifies it.
     */
    private HttpApiUtil.OnHttpApiFinishListener listListener = new HttpApiUtil.OnHttpApiFinishListener() {

        @Override
        public void onFinish(String jsonString, ApiHttpClient api) {

            AnalyzeJson analyze = new AnalyzeJson(variable.mContext , api);
            variable.listLottery = analyze.analyzeJsonLotteryList(jsonString , variable.mContext.getString(R.string.api_lottery_list));
            if( variable.listLottery != null && variable.listLottery.size() != 0 ) {

                if( variable.adapter == null ) {
                    variable.adapter = new AdapterListView();
                    variable.mListView.setAdapter(variable.adapter);
                } else {
                    variable.adapter.notifyDataSetChanged();
                }

            } else if( variable.adapter != null ) {
                if( variable.listLottery == null ) {
                    variable.listLottery = new ArrayList<>();
                }
                variable.adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Handles the join response: on success it shows the server's message and refetches the list
     * so the counts refresh.
     */
    private HttpApiUtil.OnHttpApiFinishListener lotteryListener = new HttpApiUtil.OnHttpApiFinishListener() {

        @Override
        public void onFinish(String jsonString, ApiHttpClient api) {

            AnalyzeJson analyze = new AnalyzeJson(variable.mContext , api);
            if( analyze.analyzeJsonLottery(jsonString , variable.mContext.getString(R.string.api_lottery_do)) ) {
                new AlertDialog().showAlartDialog(
                        variable.mContext,
                        variable.mContext.getString(R.string.alert_button_ok), null,
                        null, null, analyze.getValue("message")
                );

                String token = AppUtil.checkMemberToken(variable.mContext);
                if( !"".equals(token) ) {
                    httpLotteryList(token);
                }
            }

            // Cleared whether or not the join succeeded, which reopens item clicks.
            variable.click_lock = false;
        }
    };

    /** INIT **/
    void init(Context context , LotteryView lotteryView){
        variable = new ClassVariable();
        variable.mContext = context;
        variable.mLotteryView = lotteryView;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

        // setView must run before initListener, because setView is what creates mListView.
        layout = new LayoutLotteryView();
        layout.setView(variable);

        initListener();

        // An empty token means no fetch, which leaves the list empty with no adapter attached.
        String token = AppUtil.checkMemberToken(variable.mContext);
        if( !"".equals(token) ) {
            httpLotteryList(token);
        }
    }

    /**
     * Sends the list request: a JSON ItemResultMember is passed with txid to AppUtil.Encrypt and
     * posted as data alongside the txid, and the reply goes to listListener.
     */
    private void httpLotteryList(String token) {
        HttpApiUtil api = new HttpApiUtil(variable.mContext);
        String txid = variable.mContext.getString(R.string.api_lottery_list);
        AppUtil appUtil = new AppUtil();

        ItemResultMember apiMap = new ItemResultMember();
        apiMap.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        apiMap.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        // The literal "A" goes through the same AppUtil instance, but its return value is stored
        // in no field; doEncrypt is called on that instance only after every addListValue call.
        appUtil.addListValue("A");
        apiMap.memberToken = appUtil.addListValue(token);
        apiMap.checksum = appUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();

        Gson gson = new Gson();
        String json = gson.toJson(apiMap);

        String data = AppUtil.Encrypt(json, txid);
        params.put("data", data);
        params.put("txid", txid);

        api.setOnHttpApiFinishListener(listListener);
        api.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * Same request shape as httpLotteryList plus the lottery id, using the join txid; the reply
     * goes to lotteryListener.
     */
    private void httpLottery(String token , String lotID) {
        HttpApiUtil api = new HttpApiUtil(variable.mContext);
        String txid = variable.mContext.getString(R.string.api_lottery_do);
        AppUtil appUtil = new AppUtil();

        ItemResultLottery apiMap = new ItemResultLottery();
        apiMap.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        apiMap.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        apiMap.memberToken = appUtil.addListValue(token);
        apiMap.id = appUtil.addListValue(lotID);
        apiMap.checksum = appUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();

        Gson gson = new Gson();
        String json = gson.toJson(apiMap);

        String data = AppUtil.Encrypt(json, txid);
        params.put("data", data);
        params.put("txid", txid);

        api.setOnHttpApiFinishListener(lotteryListener);
        api.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);

    }
    /** INIT END **/

    void initListener() {
        variable.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // click_lock stays set from here until Cancel is pressed or lotteryListener runs,
                // so repeated taps cannot open a second dialog or send a second join.
                if( !variable.click_lock ) {

                    variable.click_lock = true;
                    new AlertDialog().showAlartDialog(
                        variable.mContext,
                        variable.mContext.getString(R.string.alert_button_ok),
                                    new AlertDialog.OnAlertClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {

                                    String token = AppUtil.checkMemberToken(variable.mContext);
                                    // The item is read when OK is pressed, by position in
                                    // whichever list is current at that moment.
                                    String lotteryID = variable.listLottery.get(position).id;
                                    if( !"".equals(token) ) {
                                        httpLottery(token , lotteryID);
                                    }

                                    dialog.dismiss();
                                }
                            },
                        variable.mContext.getString(R.string.alert_button_cancel),
                                    new AlertDialog.OnAlertClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                    variable.click_lock = false;
                                }
                            },
                            "您確定要參加此項抽獎活動?"
                    );
                }

            }
        });
    }

    /**
     * Rows mirror variable.listLottery directly; getItem and getItemId both return the position
     * itself.
     */
    class AdapterListView extends BaseAdapter {

        @Override
        public int getCount() {
            return variable.listLottery.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder vh = null;
            View v = null;
            // A new row is inflated and its ViewHolder stored as the tag, while a recycled row
            // reuses the holder from its tag. Every field below must therefore be set on each
            // call, to overwrite the old row's values.
            if (convertView == null) {
                vh = new ViewHolder();
                v = layout.setAdapterView(variable , vh);
                v.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
                v = convertView;
            }

            ItemLottery itemLottery = variable.listLottery.get(position);

            // Groups digits in threes, so a point of 1234567 shows as x1,234,567 in the highlight
            // colour.
            DecimalFormat df = new DecimalFormat("###,###,###");
            vh.txt_goldInfo.setText(Html.fromHtml(" <font color='#FCDC14'>x" + df.format(Integer.valueOf(itemLottery.point)) + "</font>"));
            vh.txt_itemName.setText(itemLottery.title);
            vh.txt_dateRange.setText(itemLottery.bulletin_start_date + " ~ " + itemLottery.bulletin_end_date);
            String lotteryDate = variable.mContext.getString(R.string.lottery_date);

            // The lottery_date string resource is used as a format pattern, with bulletin_time as
            // its argument.
            vh.txt_startDate.setText(String.format(lotteryDate, itemLottery.bulletin_time));
            vh.txt_count.setText(Html.fromHtml("共<font color='#FCDC14'>" + itemLottery.total + "</font>份"));
            vh.txt_manSum.setText(Html.fromHtml("累計參加抽獎人數<font color='#FCDC14'>" + itemLottery.count + "</font>人"));
            vh.img_item.setImageURI(itemLottery.images);

            return v;
        }

        class ViewHolder {
            SimpleDraweeView img_item ;
            ImageView img_gold ;
            TextView txt_dateRange , txt_count , txt_goldInfo;
            AutoResizeTextView txt_itemName, txt_manSum, txt_startDate ;
            LinearLayout lotteryMsgView , lottery_coin_info;
        }
    }  // END LISTVIEW ADAPTER

    /**
     * State shared by this class, LayoutLotteryView and the adapter. mListView is filled by
     * LayoutLotteryView.setView, and adapter and listLottery by listListener.
     */
    class ClassVariable {
        Context mContext;
        SharedPreferences mPrefs;
        LotteryView mLotteryView;

        ListView mListView;
        AdapterListView adapter;
        List<ItemLottery> listLottery;

        /**
         * Set on item click, and cleared on Cancel or when a join response arrives.
         */
        boolean click_lock = false;


    }
}
