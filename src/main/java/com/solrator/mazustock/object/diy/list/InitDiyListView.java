/*
 * Drives a stock list screen. A ClassVariable object holds the context, preferences, child views
 * and current list, and LayoutDiyListView fills it with views. setDataItem parses a JSON payload
 * into stock items, switches between the list and the empty view, and shows a highlighted count.
 * Tapping a row sends an encrypted stock-by-number request, and a successful reply opens
 * ActivityOutpatient with the parsed stock.
 */
package com.solrator.mazustock.object.diy.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityOutpatient;
import com.solrator.mazustock.domain.ItemKnifeStocks;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.result.ItemResultStock;
import com.solrator.mazustock.object.empty.EmptyView;
import com.solrator.mazustock.object.title.TitleView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.util.List;

public class InitDiyListView {

    private ClassVariable variable;
    private LayoutDiyListView layout;

    /**
     * Context and preferences must be in ClassVariable before layout.setView, which reads mPrefs
     * for margins. Listeners and the title come after it, since they need the views it creates.
     */
    void init(Context context, DiyListView diyListView) {
        variable = new ClassVariable();
        variable.mContext = context;
        variable.mDiyListView = diyListView;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, 0);

        layout = new LayoutDiyListView();
        layout.setView(variable);

        initListener();

        variable.mTitleView.setTitle(variable.mContext.getString(R.string.diy_list_title));
    }

    private void initListener() {
        variable.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty token skips the request, so taps do nothing without a member token;
                // otherwise the tapped row's stockNo is looked up at the same index.
                String memberToken = AppUtil.checkMemberToken(variable.mContext);
                if (!"".equals(memberToken)) {
                    httpGetStockData(memberToken, variable.listStock.get(position).stockNo);
                }
            }
        });
    }

    void setDataItem(String title, String dataItem, String type) {
        Log.d("WEI", "dataItem = " + dataItem);

        // A null or empty title keeps the default title set in init.
        if (title != null && !"".equals(title)) {
            variable.mTitleView.setTitle(title);
        }

        AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, null);
        List<ItemStockData> parsed;
        // "mutli" payloads are read directly by Gson as ItemKnifeStocks. Any other type is passed
        // to AnalyzeJson as the txId, with api_diy_data used when type is null or empty.
        if ("mutli".equals(type)) {
            ItemKnifeStocks list = new Gson().fromJson(dataItem, ItemKnifeStocks.class);

            parsed = list.stock;
        } else {
            String txId;
            if (type == null || "".equals(type)) {
                txId = variable.mContext.getString(R.string.api_diy_data);
            } else {
                txId = type;
            }
            parsed = analyzeJson.analyzeJsonDiyStockList(dataItem, txId);
        }

        // A null parse result leaves the current list, count text and adapter as they were.
        if (parsed != null) {
            variable.listStock = parsed;
            if (variable.listStock.size() == 0) {
                variable.mEmptyView.setVisibility(View.VISIBLE);
                variable.mListView.setVisibility(View.GONE);
            } else {
                variable.mEmptyView.setVisibility(View.GONE);
                variable.mListView.setVisibility(View.VISIBLE);
            }

            String string = variable.mContext.getString(R.string.diy_list_text);
            SpannableString spanString = new SpannableString(String.format(string,variable.listStock.size()));
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(variable.mContext,R.color.yellow3));
            // The highlight starts at character 10 of the formatted text and covers the count's
            // digits: 25 items span characters 10 to 12.
            spanString.setSpan(span,10,((variable.listStock.size() + "").length()+10),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            variable.text.setText(spanString);

            // The adapter is set only after listStock is assigned, since getCount reads it.
            variable.mListView.setAdapter(new AdapterListView());
        }
    }

    private void httpGetStockData(String memberToken, String stockNo) {
        HttpApiUtil request = new HttpApiUtil(variable.mContext);
        String txId = variable.mContext.getString(R.string.api_stock_by_no);
        ItemResultStock item = new ItemResultStock();
        AppUtil util = new AppUtil();

        // Values go through addListValue in a fixed order, with "A" between the UUID and the
        // member token, before doEncrypt produces the checksum; reordering these calls changes
        // what is sent.
        item.deviceToken = util.addListValue(AppUtil.getPushToken());
        item.deviceUUID = util.addListValue(Utils.getMacUUID(variable.mContext));
        util.addListValue("A");
        item.memberToken = util.addListValue(memberToken);
        item.stockNo = util.addListValue(stockNo);
        item.checksum = util.doEncrypt(txId);

        RequestParams params = new RequestParams();
        // The item is sent as JSON encrypted with txId under "data", and txId itself goes in the
        // clear under "txid".
        params.put("data",AppUtil.Encrypt(new Gson().toJson(item),txId));
        params.put("txid",txId);

        request.setOnHttpApiFinishListener(stockListener);
        request.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * Opens the detail screen only when the reply parses to a stock. The context is cast to
     * Activity for the transition, so this view must be hosted in an Activity.
     */
    private HttpApiUtil.OnHttpApiFinishListener stockListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String result, ApiHttpClient client) {
            AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext,client);

            ItemStockData list = analyzeJson.analyzeJsonStockData(result,variable.mContext.getString(R.string.api_stock_by_no));
            if (list != null) {
                Intent intent = new Intent(variable.mContext, ActivityOutpatient.class);
                intent.putExtra("stock_data",list);
                variable.mContext.startActivity(intent);
                ((Activity)variable.mContext).overridePendingTransition(R.anim.anim_alpha_show,R.anim.anim_activity_out);
            }
        }
    };

    /**
     * Holds the state shared by InitDiyListView and LayoutDiyListView; the layout class assigns
     * every view field.
     */
    class ClassVariable {
        Context mContext;
        DiyListView mDiyListView;
        SharedPreferences mPrefs;
        TitleView mTitleView;
        TextView text;
        ListView mListView;
        EmptyView mEmptyView;
        List<ItemStockData> listStock;
    }

    class AdapterListView extends BaseAdapter {

        @Override
        public int getCount() {
            return variable.listStock.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the stock item, so callers of getItem get an
            // Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows by keeping a ViewHolder in the view's tag. Each row shows stockNo and
         * stockName joined by a space, with the item's evaluation in the second field.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = layout.setAdapterView(variable, holder);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            ItemStockData item = variable.listStock.get(position);
            holder.name.setText(item.stockNo + " " + item.stockName);
            holder.number.setText(item.evaluation);
            return view;
        }

        class ViewHolder {
            TextView name;
            TextView number;
        }
    }
}
