/*
 * Shows news for one stock, grouped by date under a tag bar. setStockData sends an encrypted
 * request only when a member token exists. onFinish groups the returned items by date into
 * mapData, records the distinct dates in first-seen order and asks the tag view to refresh.
 * Picking a tag sets intPosition to that date's index in dates, and the adapter reads mapData for
 * that date, choosing between the list and the empty view inside getCount. Tapping a row opens the
 * article's URL in ActivityWeb.
 */
package com.solrator.mazustock.object.news;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityWeb;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.ItemStockNews;
import com.solrator.mazustock.domain.ItemStockNewsList;
import com.solrator.mazustock.domain.result.ItemResultNews;
import com.solrator.mazustock.object.news.tag.NewsTagView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsView extends LayoutHolder implements HttpApiUtil.OnHttpApiFinishListener{
    private String[] dates;
    private HashMap<String, List<ItemStockNews>> mapData;
    private int intPosition = -1;
    private ItemStockData itemSD;
    private AdapterListView adapter;

    public NewsView(Context context) {
        super(context);
        initLayout(context);
        initLisrener();
    }

    public NewsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
        initLisrener();
    }

    private void initLisrener() {

        mTagView.setOnNewsTagSelectListener(new NewsTagView.OnNewsTagSelectListener() {
            @Override
            public void onSelect(String strDate) {
                // The index is reset first, so a date not found in dates, or a selection made
                // before any data has arrived, leaves -1 and the adapter shows the empty view.
                intPosition = -1;
                if (dates != null) {
                   for (int i=0; i<dates.length; i++) {
                       if (strDate.equals(dates[i])) {
                           intPosition = i;
                           break;
                       }
                   }
                }

                // The adapter is created on the first selection only; later selections reuse it
                // and just refresh, which makes the list call getCount again and switch
                // visibility.
                if (adapter == null) {
                    adapter = new AdapterListView();
                    mListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row index i matches the adapter position, because getView reads the same
                // list for the selected date.
                ItemStockNews data = mapData.get(dates[intPosition]).get(i);

                String strID = data.id;
                // The news id fills the format placeholder of news_info_url, and that URL is
                // passed to ActivityWeb together with check_login set to false.
                String strURL = String.format(mContext.getString(R.string.news_info_url), strID);
                Intent intent = new Intent(mContext, ActivityWeb.class);
                intent.putExtra("url_string", strURL);
                intent.putExtra("check_login", false);
                mContext.startActivity(intent);
            }
        });
    }

    public void setStockData(ItemStockData itemSD) {
        this.itemSD = itemSD;

        String strToken = AppUtil.checkMemberToken(mContext);

        // With an empty token no request is sent, and the view keeps whatever data it already had.
        if (!"".equals(strToken)) {
            httpGetNews(strToken ,this.itemSD.stockNo);
        }
    }

    private void httpGetNews(String strToken, String strStockNo) {
        HttpApiUtil mHttpUtils = new HttpApiUtil(mContext);
        String strAPI = mContext.getString(R.string.api_stock_news);
        AppUtil mUtil = new AppUtil();

        ItemResultNews resultItem = new ItemResultNews();
        resultItem.deviceToken = mUtil.addListValue(AppUtil.getPushToken());
        resultItem.deviceUUID = mUtil.addListValue(Utils.getMacUUID(mContext));
        // The values are added to one AppUtil in a fixed order, and doEncrypt runs on that same
        // instance afterwards; the literal A is added without being kept in a field of resultItem.
        mUtil.addListValue("A");
        resultItem.memberToken = mUtil.addListValue(strToken);
        resultItem.stockName = mUtil.addListValue(strStockNo);
        resultItem.checksum = mUtil.doEncrypt(strAPI);

        RequestParams params = new RequestParams();
        final Gson mGson = new Gson();
        String json = mGson.toJson(resultItem);
        // The JSON body is encrypted with the API name, which is also sent in plain form as txid.
        params.put("data", AppUtil.Encrypt(json, strAPI));
        params.put("txid", strAPI);

        mHttpUtils.setOnHttpApiFinishListener(NewsView.this);
        mHttpUtils.httpRequestParams(mContext.getString(R.string.server_domain), params, true, false);
    }

    @Override
    public void onFinish(String result, ApiHttpClient client) {
        String strAPI = mContext.getString(R.string.api_stock_news);

        final AnalyzeJson apiJson = new AnalyzeJson(mContext, client);
        final ItemStockNewsList mResultItem = apiJson
                .analyzeJsonObject(result, strAPI, ItemStockNewsList.class);

        // A null parse result leaves mapData, dates and the tags as they were.
        if (mResultItem != null) {
            mapData = new HashMap<String, List<ItemStockNews>>();
            String strDate = "";
            for(int i=0; i<mResultItem.newsList.size(); i++) {
                ItemStockNews itemData = mResultItem.newsList.get(i);
                // Items are grouped by their date string, and a date is appended to strDate only
                // the first time it is seen. For example, items dated A, B, A give the lists {A:
                // [1st, 3rd], B: [2nd]} and strDate "A,B,".
                if (mapData.containsKey(itemData.date)) {
                    List<ItemStockNews> list = mapData.get(itemData.date);
                    list.add(itemData);
                } else {
                    List<ItemStockNews> list = new ArrayList<ItemStockNews>();
                    list.add(itemData);
                    mapData.put(itemData.date, list);
                    strDate += itemData.date+",";
                }
            }

            // The trailing comma is cut before splitting, so "A,B," becomes the array [A, B]. When
            // no items come back, dates keeps its previous value while mapData is now empty.
            if (!"".equals(strDate)) {
                strDate = strDate.substring(0, strDate.length()-1);
                dates = strDate.split(",");
            }

            mTagView.setItemData();
        }
    }

    private class AdapterListView extends BaseAdapter {
        @Override
        public int getCount() {
            int totalRowCount = 0;

            // getCount also decides visibility. With no selection, no data or no list for the
            // selected date, it returns 0 and shows the empty view; otherwise it shows the list
            // and returns the list's size.
            if (intPosition!=-1 && dates != null) {
                List<ItemStockNews> list = mapData.get(dates[intPosition]);
                if (list == null) {
                    mEmptyView2.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    totalRowCount = list.size();
                    mEmptyView2.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            } else {
                mEmptyView2.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }



            return totalRowCount;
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
            // A new row is inflated only when no recycled row is offered, and its TextViews are
            // kept in a ViewHolder tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.adapter_news_item, null);
                holder = new ViewHolder();

                holder.time = (TextView) convertView.findViewById(R.id.adapter_news_text_time);
                holder.name = (TextView) convertView.findViewById(R.id.adapter_news_text_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ItemStockNews data = mapData.get(dates[intPosition]).get(position);
            holder.name.setText(data.title);

            // The date must have at least three slash-separated parts, with numeric second and
            // third parts that are zero-padded, so a date of the form x/3/7 shows as 03/07
            // followed by the time. Fewer parts or non-numeric parts throw.
            String[] array = data.date.split("/");

            String strDate = String.format("%02d", Integer.valueOf(array[1])) + "/" +
                    String.format("%02d", Integer.valueOf(array[2]));

            holder.time.setText(strDate+" "+data.time);

            return convertView;
        }

        public class ViewHolder {
            TextView time;
            TextView name;
        }
    }

}
