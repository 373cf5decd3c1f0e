/*
 * Builds a member coin screen and fills it from two chained server requests. init stores the
 * shared state in a ClassVariable and has LayoutHisteryView create the title, the coin row and the
 * list. Only then, and only if a member token exists, does it post the coin request. When
 * coinListener accepts the reply, it shows the formatted balance and then posts the history
 * request. hesteryListener stores the parsed list and binds or refreshes AdapterListView, so the
 * history is fetched only after a coin reply that analyzeJsonMemberCoin accepts.
 */
package com.solrator.mazustock.object.coin.histery;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemMemberPoint;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.text.DecimalFormat;
import java.util.List;

public class InitHisteryView {

    private LayoutHisteryView layout;
    private ClassVariable variable;

    /**
     * The layout must be built before any request is sent, because both listeners write into
     * variable.coin and variable.mListView, which setView creates.
     */
    void init(Context context, HisteryView view) {
        variable = new ClassVariable();
        variable.mContext = context;
        variable.mHisteryView = view;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

        layout = new LayoutHisteryView();
        layout.setView(variable);

        String memberToken = AppUtil.checkMemberToken(variable.mContext);
        // An empty token means no member is signed in, so no request is sent and the coin text and
        // the list stay empty.
        if (!"".equals(memberToken))
            httpMemberCoin(memberToken);
    }

    /**
     * 取得會員的金幣
     */
    private HttpApiUtil.OnHttpApiFinishListener coinListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String Response, ApiHttpClient client) {
            AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, client);
            // Only a reply that analyzeJsonMemberCoin accepts updates the balance and chains on to
            // the history request.
            if (analyzeJson.analyzeJsonMemberCoin(Response, variable.mContext.getString(R.string.api_member_coin))) {
                String string = variable.mContext.getString(R.string.member_my_coin);
                try {
                    // The point string is parsed and grouped by thousands, so "1234567" becomes
                    // "1,234,567" and is placed into the member_my_coin format string. If parsing
                    // fails, the exception is caught, the text stays as it was, and the history is
                    // still requested.
                    int coin = Integer.valueOf(analyzeJson.getValue("point"));
                    DecimalFormat decimalFormat = new DecimalFormat("###,###,###");
                    String save = decimalFormat.format(coin);
                    variable.coin.setText(String.format(string, save));
                } catch (Exception e) {

                }
                // The token is read again when the reply arrives instead of reusing the value from
                // init.
                String memberToken = AppUtil.checkMemberToken(variable.mContext);
                if (!"".equals(memberToken))
                    httpCoinHestery(memberToken);
            }

        }
    };

    /**
     * Posts the coin request: the four values go through appUtil.addListValue in a fixed order
     * before doEncrypt(txid) makes the checksum. The fourth value, "A", is added without being
     * kept in a field. The JSON of resultMember, encrypted with txid, is sent as "data" with txid
     * in plain text, and the reply goes to coinListener.
     */
    private void httpMemberCoin(String memberToken) {
        HttpApiUtil util = new HttpApiUtil(variable.mContext);
        String txid = variable.mContext.getString(R.string.api_member_coin);
        // Create Object & do Encrypt
        AppUtil appUtil = new AppUtil();
        ItemResultMember resultMember = new ItemResultMember();
        resultMember.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        resultMember.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        resultMember.memberToken = appUtil.addListValue(memberToken);
        resultMember.checksum = appUtil.doEncrypt(txid);
        // Http Post Request
        RequestParams mParams = new RequestParams();
        mParams.put("data", AppUtil.Encrypt(new Gson().toJson(resultMember), txid));
        mParams.put("txid", txid);
        util.setOnHttpApiFinishListener(coinListener);
        util.httpRequestParams(variable.mContext.getString(R.string.server_domain), mParams, true, false);
    }

    /**
     * 取得會員的積分紀錄
     */
    private HttpApiUtil.OnHttpApiFinishListener hesteryListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String Response, ApiHttpClient client) {
            AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, client);
            // Each reply replaces variable.listItem; a null result leaves the adapter and the list
            // as they were.
            variable.listItem = analyzeJson.analyzeJsonCoinHistery(Response, variable.mContext.getString(R.string.api_member_coin_histery));
            if (variable.listItem != null) {
                // The first non-null list creates and attaches the adapter. Later replies only
                // notify it, because the adapter always reads variable.listItem directly.
                if (variable.adapter == null) {
                    variable.adapter = new AdapterListView();
                    variable.mListView.setAdapter(variable.adapter);
                } else
                    variable.adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Same payload and sequence as httpMemberCoin, but it uses the api_member_coin_histery txid
     * and routes the reply to hesteryListener.
     */
    private void httpCoinHestery(String memberToken) {
        HttpApiUtil util = new HttpApiUtil(variable.mContext);
        String txid = variable.mContext.getString(R.string.api_member_coin_histery);
        // Create Object & do Encrypt
        AppUtil appUtil = new AppUtil();
        ItemResultMember resultMember = new ItemResultMember();
        resultMember.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        resultMember.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        resultMember.memberToken = appUtil.addListValue(memberToken);
        resultMember.checksum = appUtil.doEncrypt(txid);
        // Http Post Request
        RequestParams mParams = new RequestParams();
        mParams.put("data", AppUtil.Encrypt(new Gson().toJson(resultMember), txid));
        mParams.put("txid", txid);
        util.setOnHttpApiFinishListener(hesteryListener);
        util.httpRequestParams(variable.mContext.getString(R.string.server_domain), mParams, true, false);
    }

    /**
     * Row count and row content come straight from variable.listItem, so replacing that list and
     * calling notifyDataSetChanged is enough to refresh the list.
     */
    class AdapterListView extends BaseAdapter {
        @Override
        public int getCount() {
            return variable.listItem.size();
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
        public View getView(int i, View view, ViewGroup antiShake) {
            ViewHolder holder;
            // New rows are built by layout.setAdapterView, which fills the holder. Recycled rows
            // get their holder back from the view tag, so row sizing runs only once per row view.
            if (view == null) {
                holder = new ViewHolder();
                view = layout.setAdapterView(variable, holder);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            ItemMemberPoint item = variable.listItem.get(i);
            // Each space becomes a line break, putting the date part and the time part of
            // create_time on separate lines.
            holder.time.setText(item.create_time.replace(" ", "\n"));
            DecimalFormat decimalFormat = new DecimalFormat("###,###,###");
            // Zero and positive points use histery_get. Negative points are negated and use
            // histery_cut. For example, -12000 is shown as "12,000" together with item.type.
            if (item.point >= 0) {
                String savePoint = decimalFormat.format(item.point);
                String string = variable.mContext.getString(R.string.histery_get);
                holder.content.setText(String.format(string, item.type, savePoint));
            } else {
                String cutPoint = decimalFormat.format(item.point * -1);
                String string = variable.mContext.getString(R.string.histery_cut);
                holder.content.setText(String.format(string, item.type, cutPoint));
            }
            return view;
        }

        class ViewHolder {
            AutoResizeTextView time, content;
        }

    }

    /**
     * Holds the state shared by init, both listeners, the adapter and LayoutHisteryView; one
     * instance exists per InitHisteryView.
     */
    class ClassVariable {
        Context mContext;
        HisteryView mHisteryView;
        SharedPreferences mPrefs;
        TextView coin;
        ListView mListView;
        List<ItemMemberPoint> listItem;
        AdapterListView adapter;
    }
}
