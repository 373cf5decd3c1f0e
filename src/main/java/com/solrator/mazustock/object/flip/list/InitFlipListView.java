/*
 * Drives the tactics stock list. init builds the views through LayoutFlipListView into a shared
 * ClassVariable and wires item clicks. setItemData posts an encrypted request for the chosen
 * tactics, and stockListener fills the count text, the description and the list adapter from the
 * reply. A click opens ActivityFlipContent for that row's stock number.
 */
package com.solrator.mazustock.object.flip.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityFlipContent;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.ItemTactics;
import com.solrator.mazustock.domain.result.ItemResultTactics;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.Constant;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.util.List;

public class InitFlipListView {
    private ClassVariable v;
    private LayoutFlipListView layout;

    void init(Context context, FlipListView flipListView) {
        v = new ClassVariable();
        v.mContext = context;
        v.mFlipListView = flipListView;
        // Preferences hold the RateX scale the layout code multiplies into its sizes, so they must
        // be loaded before setView runs.
        v.mPrefs = v.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

        layout = new LayoutFlipListView();
        layout.setView(v);

        // Must follow setView, which creates v.mListView.
        initListener();

    }

    /**
     * The item is stored first because both the request and its listener read isETF and tacticsId
     * from v.itemT. When checkMemberToken returns an empty string, no request is sent and the
     * current list stays.
     */
    void setItemData(ItemTactics item) {
        v.itemT = item;

        String memberToken = AppUtil.checkMemberToken(v.mContext);
        if(!"".equals(memberToken)){
            httpGetAiTactics(memberToken);
        }

    }

    /**Diy 智能選股*/
    private void httpGetAiTactics(String memberToken) {
        // Picks the ETF or regular list api id; the same id serves as the txid and as the key
        // given to Encrypt and doEncrypt.
        HttpApiUtil util = new HttpApiUtil(v.mContext);
        String api = v.mContext.getString(R.string.api_ai_tactics_list);
        if(v.itemT.isETF){
            api = v.mContext.getString(R.string.api_ai_tactics_etf_list);
        }

        AppUtil appUtil = new AppUtil();
        ItemResultTactics param = new ItemResultTactics();
        // All values pass through one AppUtil instance in this order before doEncrypt fills the
        // checksum. "A" passes through it without being kept on param, so keep these calls
        // together and in sequence.
        param.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        param.deviceUUID = appUtil.addListValue(Utils.getMacUUID(v.mContext));
        appUtil.addListValue("A");
        param.memberToken = appUtil.addListValue(memberToken);
        param.tacticsId = appUtil.addListValue(v.itemT.tacticsId);
        param.checksum = appUtil.doEncrypt(api);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(param),api));
        params.put("txid",api);

        util.setOnHttpApiFinishListener(stockListener);
        util.httpRequestParams(v.mContext.getString(R.string.server_domain),params,true,false);
    }

    private HttpApiUtil.OnHttpApiFinishListener stockListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String msg, ApiHttpClient client) {
            // Rebuilds the api id from v.itemT so parsing matches the list type that was
            // requested; a null result leaves the text, description and adapter unchanged.
            AnalyzeJson analyze = new AnalyzeJson(v.mContext,client);
            String apiTactics = v.mContext.getString(R.string.api_ai_tactics_list);
            if(v.itemT.isETF){
                apiTactics = v.mContext.getString(R.string.api_ai_tactics_etf_list);
            }
            List<ItemStockData> result = analyze.analyzeJsonDiyStockList(msg,apiTactics);
            if(result != null){
                // listData must be set before the adapter is attached, since getCount and getView
                // read it.
                v.listData = result;
                String text = v.mContext.getString(R.string.ai_list_text);
                SpannableString sp = new SpannableString(String.format(text,v.listData.size()));
                // Colors from index 1 up to 1 plus the digit count of the size, e.g. 12 stocks
                // colors indices 1 and 2. The formatted ai_list_text must therefore place the
                // number right after one leading character.
                sp.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(v.mContext,R.color.yellow3))
                        ,1,1 + String.valueOf(v.listData.size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                v.text.setText(sp);
                // The description is replaced only when Constant.StrategyDescription has an entry
                // for this tactics id.
                if(Constant.StrategyDescription.containsKey(v.itemT.tacticsId)){
                    v.text2.setText(Constant.StrategyDescription.get(v.itemT.tacticsId));
                }
                v.mListView.setAdapter(new AdapterListView());
            }
        }
    };

    private void initListener() {
        v.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks reach here only once the adapter is set, so listData is filled and
                // position indexes it directly. is_etf is sent as the string "1" or "0", and the
                // context must be an Activity for the casts below.
                Intent intent = new Intent(v.mContext, ActivityFlipContent.class);
                if(v.itemT.isETF){
                    intent.putExtra("is_etf","1");
                }else{
                    intent.putExtra("is_etf","0");
                }
                intent.putExtra("stock_no",v.listData.get(position).stockNo);
                ((Activity)v.mContext).startActivityForResult(intent,1000);
                ((Activity) v.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
            }
        });

    }

    class AdapterListView extends BaseAdapter{

        @Override
        public int getCount() {
            return v.listData.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the ItemStockData; code that needs the row data
            // indexes listData instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A null view means no recycled row is available, so a new one is inflated and its
            // holder kept in the tag; otherwise the tagged holder is reused.
            if(view == null){
                holder = new ViewHolder();
                view = layout.setAdapterView(v, holder);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            ItemStockData data = v.listData.get(i);
            holder.name.setText(data.stockNo + " " + data.stockName);
          holder.number.setText(data.evaluation);

            return view;
        }

        class ViewHolder{
            TextView name;
            TextView number;
        }
    }

    /**
     * Shared state: init sets the context, view and prefs, LayoutFlipListView sets the three
     * views, setItemData sets itemT, and the listener sets listData.
     */
    class ClassVariable{
        Context mContext;
        FlipListView mFlipListView;
        SharedPreferences mPrefs;
        ItemTactics itemT;
        List<ItemStockData> listData;

        TextView text;
        AutoResizeTextView text2;
        ListView mListView;

    }
}
