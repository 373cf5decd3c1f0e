/*
 * Shows a list of mail items inside a MailView and lets the user open or delete them.
 * LayoutMailView first creates the empty-state view and a hidden ListView and stores them in a
 * shared ClassVariable. The list is then requested from the server if a member token exists. Each
 * request fills a result object, turns it into Gson JSON, encrypts it with the transaction id and
 * posts it with that id. Replies arrive in listener fields that parse the JSON and switch between
 * the list and the empty view. All methods share state only through the ClassVariable built in
 * init, so init must run first.
 */
package com.solrator.mazustock.object.mail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityMailContent;
import com.solrator.mazustock.domain.ItemPush;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.domain.result.ItemResultPushDel;
import com.solrator.mazustock.object.empty.EmptyView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

import java.util.List;

/**
 * 初始化簡訊
 */
public class InitMailView {

    /**
     * 設定元件
     */
    private LayoutMailView layout;

    /**
     * 全域變數
     */
    class ClassVariable {
        /**
         * Used for resources, view creation, the HTTP helpers and starting the content activity.
         */
        Context mContext; // 內容
        MailView mMailView; // 整體介面
        ListView mListView; // 信件列表
        EmptyView mEmptyView; // 尚無任何簡訊
        /**
         * Replaced as a whole by each list reply and may be null if parsing yields null. The
         * adapter and both click handlers index into it by row position.
         */
        List<ItemPush> listPush; // 簡訊陣列
        AdapterListView adapter; // 簡訊列表
        /**
         * Row index of the pending delete. deleteListener writes it before the request and
         * delListener reads it when the reply arrives, so only one pending index is held at a
         * time.
         */
        int intPosition; // 位置
    }

    /**
     * 全域變數
     */
    private ClassVariable variable;

    /**
     * 初始化簡訊
     *
     * @param context  內容
     * @param mMailView 螢幕介面
     */
    void init(Context context, MailView mMailView) {
        // 類別實體化
        variable = new ClassVariable();
        // 設定內容
        variable.mContext = context;
        // 設定螢幕介面
        variable.mMailView = mMailView;
        // setXML
        layout = new LayoutMailView();
        // setView must run before initListener, because initListener calls a method on mListView,
        // which setView creates.
        layout.setView(variable);

        // 設定按鈕行為
        initListener();

        // 讀取簡訊
        final String memberToken = AppUtil.checkMemberToken(variable.mContext);
        // An empty token means no member is signed in; then no request is sent and the list stays
        // hidden as setView left it.
        if (!"".equals(memberToken)) {
            httpGetMailList(memberToken);
        }
    }

    /**
     * 設定按鈕行為
     */
    private void initListener() {
        // Nothing here adds header views to the ListView, so the click position is used directly
        // as an index into listPush.
        variable.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemPush mPush = variable.listPush.get(position);

                // The content screen receives the title and content under the keys "title_string"
                // and "content_text", so the receiving activity must read those same keys.
                Intent mIntent = new Intent(variable.mContext, ActivityMailContent.class);
                mIntent.putExtra("title_string", mPush.title);
                mIntent.putExtra("content_text", mPush.content);
                variable.mContext.startActivity(mIntent);
            }
        });
    }

    /**
     * 讀取簡訊
     *
     * @param memberToken 會員標記
     */
    private void httpGetMailList(String memberToken) {
        // http類別實體化
        HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
        // 取得電文代號
        String txid = variable.mContext.getString(R.string.api_push_list);
        // 應用程式相關
        AppUtil mAppUtil = new AppUtil();
        // 資訊類別實體化
        ItemResultMember mItemResultMember = new ItemResultMember();
        // device token
        mItemResultMember.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
        // device id
        mItemResultMember.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
        // 移動裝置類型
        mAppUtil.addListValue("A");
        // 會員標記
        mItemResultMember.memberToken = mAppUtil.addListValue(memberToken);
        // 加密文字
        mItemResultMember.checksum = mAppUtil.doEncrypt(txid);

        // The request carries two parameters: "data", the Gson JSON of mItemResultMember encrypted
        // with txid, and "txid" itself.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("data", AppUtil.Encrypt(new Gson().toJson(mItemResultMember), txid));
        mRequestParams.put("txid", txid);

        // The listener must be set before the request is sent so the reply reaches listListener.
        // Each call makes its own HttpApiUtil.
        mHttpApiUtil.setOnHttpApiFinishListener(listListener);
        mHttpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), mRequestParams, true, false);
    }

    /**
     * 讀取簡訊，回傳
     */
    private HttpApiUtil.OnHttpApiFinishListener listListener = new HttpApiUtil.OnHttpApiFinishListener() {
        // Parses the reply with the list transaction id, then decides which of the two views to
        // show.
        @Override
        public void onFinish(String data, ApiHttpClient mApiHttpClient) {
            // 解析json
            AnalyzeJson mAnalyzeJson = new AnalyzeJson(variable.mContext, mApiHttpClient);
            // 解析簡訊列表
            variable.listPush = mAnalyzeJson.analyzeJsonPushList(data, variable.mContext.getString(R.string.api_push_list));
            // A null or empty result shows the empty view. This also happens on a later refresh
            // that returns nothing; the old adapter stays attached while the list is hidden.
            if (variable.listPush == null || variable.listPush.size() == 0) {
                variable.mListView.setVisibility(View.GONE);
                variable.mEmptyView.setVisibility(View.VISIBLE);
            } else {
                // The first non-empty reply creates and attaches the adapter. Later replies only
                // notify it, because the adapter reads variable.listPush live and so picks up the
                // new list reference.
                variable.mListView.setVisibility(View.VISIBLE);
                variable.mEmptyView.setVisibility(View.GONE);
                // 判斷是否第一次建立簡訊列表
                if (variable.adapter == null) {
                    // 簡訊列表
                    variable.adapter = new AdapterListView();
                    variable.mListView.setAdapter(variable.adapter);
                } else {
                    // 重繪簡訊列表
                    variable.adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * 刪除簡訊
     *
     * @param memberToken memberToken
     * @param pushtokenid pushtokenid
     */
    private void httpDeleteMail(String memberToken, String pushtokenid) {
        // http類別實體化
        HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
        // 取得電文代號
        String txid = variable.mContext.getString(R.string.api_push_delete);
        // 應用程式相關
        AppUtil mAppUtil = new AppUtil();
        // 資訊類別實體化
        ItemResultPushDel mItemResultPushDel = new ItemResultPushDel();
        // device token
        mItemResultPushDel.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
        // device id
        mItemResultPushDel.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
        // 移動裝置類型
        mAppUtil.addListValue("A");
        // 會員標記
        mItemResultPushDel.memberToken = mAppUtil.addListValue(memberToken);
        // 簡訊編號
        mItemResultPushDel.id = mAppUtil.addListValue(pushtokenid);
        // 加密文字
        mItemResultPushDel.checksum = mAppUtil.doEncrypt(txid);

        // Same request shape as the list call, with the item id added to the payload and the
        // delete transaction id used for encryption and for "txid".
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("data", AppUtil.Encrypt(new Gson().toJson(mItemResultPushDel), txid));
        mRequestParams.put("txid", txid);

        mHttpApiUtil.setOnHttpApiFinishListener(delListener);
        mHttpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), mRequestParams, true, false);
    }

    /**
     * 刪除簡訊，回傳
     */
    private HttpApiUtil.OnHttpApiFinishListener delListener = new HttpApiUtil.OnHttpApiFinishListener() {
        // A true result from analyzeJsonSand means the server accepted the delete; on false
        // nothing changes locally.
        @Override
        public void onFinish(String data, ApiHttpClient mApiHttpClient) {
            // 解析json
            AnalyzeJson mAnalyzeJson = new AnalyzeJson(variable.mContext, mApiHttpClient);
            // 解析刪除結果
            boolean statu = mAnalyzeJson.analyzeJsonSand(data, variable.mContext.getString(R.string.api_push_delete));
            if (statu) {
                // Uses the int overload of List.remove, so the item is removed by index. For
                // example, deleting row 1 of 3 leaves 2 items, and rebinding gives their delete
                // buttons the tags 0 and 1.
                variable.listPush.remove(variable.intPosition);
                variable.adapter.notifyDataSetChanged();
                if (variable.listPush.size() == 0) {
                    variable.mListView.setVisibility(View.GONE);
                    variable.mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /*****************************************
     * 簡訊列表 adapter
     *****************************************/
    class AdapterListView extends BaseAdapter {
        /**
         * Caches a row's child views, found once in setAdapterView, so recycled rows skip
         * findViewById.
         */
        class ViewHolder {
            TextView content;
            View dot;
            View delete;
        }

        @Override
        public int getCount() {
            // Reads the list size live, so notifyDataSetChanged after a removal or a new list
            // shows the current count.
            return variable.listPush.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer, not the ItemPush. Code that needs the data
            // reads listPush directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            View view;

            // A new row is inflated, gets the shared delete listener once, and keeps its holder as
            // a tag. A recycled row reuses its holder. Either way, the title and the delete
            // button's position tag are rewritten on every bind, so recycled rows never keep an
            // old position.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                view = layout.setAdapterView(variable, mViewHolder);
                // 清除簡訊
                mViewHolder.delete.setOnClickListener(deleteListener);
                // 記錄view
                view.setTag(mViewHolder);
            } else {
                // 取得view紀錄
                mViewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // 簡訊類別實體化
            ItemPush mPush = variable.listPush.get(position);
            // 簡訊標題
            mViewHolder.content.setText(mPush.title);
            // 記錄位置
            mViewHolder.delete.setTag(position);
            return view;
        }
    }

    /**
     * 刪除單筆訊息
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the position tag that getView wrote on the delete button.
            variable.intPosition = (Integer) v.getTag();
            final String memberToken = AppUtil.checkMemberToken(variable.mContext);
            // Without a member token the tap records the position but sends nothing. Otherwise the
            // id of the item at that position is sent for deletion.
            if (!"".equals(memberToken)) {
                httpDeleteMail(memberToken, variable.listPush.get(variable.intPosition).id);
            }
        }
    };
}
