/*
 * Shows a list of morning news in a MorningView. init keeps shared state in ClassVariable, has
 * LayoutMorningView add the ListView and attaches a click handler. It sends a request only when
 * AppUtil.checkMemberToken returns a non-empty token, and the response listener parses the news
 * and sets a new adapter. Without a token no adapter is set, so the list stays blank and lacks
 * even the empty-list row. Clicking a row opens ActivityWeb with that item's id and url.
 */
package com.solrator.mazustock.object.push.morning;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityWeb;
import com.solrator.mazustock.domain.ItemMorningNews;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.util.List;

public class InitMorningView {

    private ClassVariable variable;
    private LayoutMorningView layout;

    void init(Context mContext, MorningView mMorningView) {
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mMorningView = mMorningView;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        // items[1] becomes the ActivityWeb title, so the push_item array needs at least two
        // entries.
        variable.items = variable.mContext.getResources().getStringArray(R.array.push_item);

        layout = new LayoutMorningView();
        layout.setView(variable);
        initListener();

        String token = AppUtil.checkMemberToken(variable.mContext);
        if(!"".equals(token))
            httpMorningNews(token);
    }
    private void initListener() {
        variable.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the placeholder row shown for an empty list has no news behind it
                if (variable.listNews == null || position >= variable.listNews.size())
                    return;
                Intent intent = new Intent(variable.mContext, ActivityWeb.class);
                // The position indexes listNews directly because the adapter shows listNews.get(i)
                // in row i.
                intent.putExtra("item_id", variable.listNews.get(position).id);
                intent.putExtra("title_string", variable.items[1]);
                intent.putExtra("url_string", variable.listNews.get(position).url);
                variable.mContext.startActivity(intent);
            }
        });
    }
    private void httpMorningNews(String memberToken) {
        HttpApiUtil httpUtil = new HttpApiUtil(variable.mContext);
        String txid = variable.mContext.getString(R.string.api_morning_news);

        AppUtil appUtil = new AppUtil();
        ItemResultMember item = new ItemResultMember();
        // The four addListValue calls run in this order on one AppUtil before doEncrypt builds the
        // checksum from txid. The "A" value is passed but not stored on item.
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(memberToken);
        item.checksum = appUtil.doEncrypt(txid);
        Gson gson = new Gson();

        RequestParams params = new RequestParams();
        // The JSON of item goes through AppUtil.Encrypt with txid as the data field, and txid
        // itself is also sent as a separate field.
        params.put("data", AppUtil.Encrypt(gson.toJson(item), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener(stockListener);
        // The request goes to server_domain, and its result comes back through stockListener.
        httpUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }
    private HttpApiUtil.OnHttpApiFinishListener stockListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String string, ApiHttpClient client) {
            AnalyzeJson analyze = new AnalyzeJson(variable.mContext, client);
            variable.listNews = analyze.analyzeJsonMorningNews(
                    string, variable.mContext.getString(R.string.api_morning_news));
            // A null or empty result still gets an adapter, which then shows one placeholder row.
            // Each response replaces the previous adapter.
            variable.mListView.setAdapter(new AdapterListView());
        }
    };

    class ClassVariable {
        Context mContext;
        MorningView mMorningView;
        SharedPreferences mPrefs;

        String[] items;
        List<ItemMorningNews> listNews;
        ListView mListView;
    }
    class AdapterListView extends BaseAdapter {
        @Override
        public int getCount() {
            // Null or empty news gives one row for the placeholder text; otherwise there is one
            // row per item. For example, 0 items give 1 row and 3 items give 3 rows.
            if (variable.listNews == null)
                return 1;
            else if (variable.listNews.size() == 0)
                return 1;
            else
                return variable.listNews.size();
        }
        @Override
        public Object getItem(int i) {
            // Returns the position itself, not a news item.
            return i;
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so the child lookups run
            // only once per inflated row.
            if(view == null){
                holder = new ViewHolder();
                view = layout.setAdapterView(variable, holder);
                view.setTag(holder);
            }else
                holder = (ViewHolder) view.getTag();

            if(variable.listNews != null && variable.listNews.size() != 0){
                ItemMorningNews item = variable.listNews.get(i);
                // Only content is filled, with the item's show_time; date and count are not set
                // here.
                holder.content.setText(item.show_time);
            }else {
                // The placeholder hides date, arrow and dot while keeping their space, and centers
                // the empty-list text.
                holder.date.setVisibility(View.INVISIBLE);
                holder.arrow.setVisibility(View.INVISIBLE);
                holder.dot.setVisibility(View.INVISIBLE);
                holder.content.setText(R.string.list_empty);
                holder.content.setGravity(Gravity.CENTER);
            }
            return view;
        }
        class ViewHolder{
            TextView date, count, content;
            View dot, arrow;
        }
    }

}
