/*
 * Drives a searchable video list with per-row favourite hearts. Setting a keyword first fetches
 * the member's favourite video ids, and only after that reply is parsed does it run the keyword
 * search, whose result fills the list through AdapterListView. Tapping a heart sends a save or
 * cancel request for that row, and a successful reply edits the comma-terminated favorite string,
 * then redraws the list. All state lives in one ClassVariable shared with LayoutSearchListView and
 * the adapter, so init must run before stKeyWord.
 */
package com.solrator.mazustock.object.video.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemMedia;
import com.solrator.mazustock.domain.ItemVideo;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.domain.result.ItemResultVideoFavorite;
import com.solrator.mazustock.domain.result.ItemResultVideoSearch;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

public class InitSearchListView {
    private ClassVariable variable;
    private LayoutSearchListView layout;

    /**
     * Creates the shared state, opens the UserData preferences that hold the screen rate, and
     * styles the list through LayoutSearchListView.
     */
    void init(final Context mContext, final SearchListView mSearchListView) {
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mSearchListView = mSearchListView;

        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

        layout = new LayoutSearchListView();
        layout.setView(variable);
    }

    /**
     * Stores the keyword, then starts the favourites-then-search chain; with an empty member token
     * no request is sent and the list keeps whatever it showed before.
     */
    void stKeyWord(final String keyWord) {
        variable.keyWord = keyWord;

        String strToken = AppUtil.checkMemberToken(variable.mContext);
        if(!"".equals(strToken)) {
            httpGetFavourite(strToken);
        }
    }

    /**
     * State shared by the HTTP listeners, the adapter and the layout. favorite holds ids each
     * followed by a comma, such as "12,2,", and stays null until the first favourites reply.
     * intHeart is the row index of the last tapped heart, which the save and cancel listeners read
     * back.
     */
    class ClassVariable {
        SearchListView mSearchListView;
        Context mContext;
        SharedPreferences mPrefs;

        ItemMedia itemM;
        AdapterListView adapter;
        int intHeart;
        String keyWord;
        String favorite;
    }

    /**
     * GET FAVORITE
     */
    private HttpApiUtil.OnHttpApiFinishListener favouriteListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String response, ApiHttpClient client) {
            ItemMedia itemM = new AnalyzeJson(variable.mContext, client).analyzeJsonVideo(response, variable.mContext.getString(R.string.api_video_favourite));
            if (itemM != null) {
                // The string is built only while it is null, so a later keyword reuses the list
                // from the first fetch; the save and cancel listeners keep it current from then
                // on. Ids 12 and 2 give "12,2,".
                if (variable.favorite == null) {
                    variable.favorite = "";
                    for (int i = 0; i < itemM.video.size(); i++) {
                        variable.favorite += itemM.video.get(i).id + ",";
                    }
                }

                // The search starts only after the favourites reply parses, so every row can be
                // marked; if parsing returns null, no search is made.
                String strToken = AppUtil.checkMemberToken(variable.mContext);
                if(!"".equals(strToken)) {
                    httpVideoSearch(strToken);
                }
            }
        }
    };

    private HttpApiUtil.OnHttpApiFinishListener favouriteSaveListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String response, ApiHttpClient client) {
            if (new AnalyzeJson(variable.mContext, client).analyzeJsonSand(response, variable.mContext.getString(R.string.api_video_favourite_save))) {
                // Appends the id of the row at intHeart, so itemM must still list that video at
                // that index when the reply arrives.
                variable.favorite += variable.itemM.video.get(variable.intHeart).id + ",";
                variable.adapter.notifyDataSetChanged();
            }
        }
    };

    private HttpApiUtil.OnHttpApiFinishListener favouriteCancelListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String response, ApiHttpClient client) {
            if (new AnalyzeJson(variable.mContext, client).analyzeJsonSand(response, variable.mContext.getString(R.string.api_video_favourite_cancel))) {
                // Removes the matching "id," entry only, e.g. "2" from "12,2," leaves "12,".
                variable.favorite = ("," + variable.favorite).replace("," + variable.itemM.video.get(variable.intHeart).id + ",", ",").substring(1);
                variable.adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Builds the same request as httpFavoriteSave and differs only in its txid and listener. The
     * values pass through addListValue on one AppUtil instance before doEncrypt is called on it,
     * and the JSON is sent encrypted with the txid, which also travels in plain form.
     */
    private void httpFavoriteCancel(String memberToken, String id) {
        HttpApiUtil httpRequest = new HttpApiUtil(variable.mContext);
        String txid = variable.mContext.getString(R.string.api_video_favourite_cancel);
        AppUtil utilAppUtil = new AppUtil();

        ItemResultVideoFavorite request = new ItemResultVideoFavorite();
        request.deviceToken = utilAppUtil.addListValue(AppUtil.getPushToken());
        request.deviceUUID = utilAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
        utilAppUtil.addListValue(request.deviceType);
        request.memberToken = utilAppUtil.addListValue(memberToken);
        request.id = utilAppUtil.addListValue(id);

        request.checksum = utilAppUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpRequest.setOnHttpApiFinishListener(favouriteCancelListener);
        httpRequest.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, false, true);
    }

    /**
     * Mirrors httpFavoriteCancel but uses the save txid and reports to favouriteSaveListener.
     */
    private void httpFavoriteSave(String memberToken, String id) {
        HttpApiUtil httpRequest = new HttpApiUtil(variable.mContext);
        String txid = variable.mContext.getString(R.string.api_video_favourite_save);
        AppUtil utilAppUtil = new AppUtil();

        ItemResultVideoFavorite request = new ItemResultVideoFavorite();
        request.deviceToken = utilAppUtil.addListValue(AppUtil.getPushToken());
        request.deviceUUID = utilAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
        utilAppUtil.addListValue(request.deviceType);
        request.memberToken = utilAppUtil.addListValue(memberToken);
        request.id = utilAppUtil.addListValue(id);

        request.checksum = utilAppUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpRequest.setOnHttpApiFinishListener(favouriteSaveListener);
        httpRequest.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, false, true);
    }

    private HttpApiUtil.OnHttpApiFinishListener searchListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String response, ApiHttpClient client) {
            AnalyzeJson json = new AnalyzeJson(variable.mContext, client);
            ItemMedia itemM = json.analyzeJsonVideo(response, variable.mContext.getString(R.string.api_video_search));

            if (itemM != null) {
                // The first parsed result creates and attaches the adapter; later results only
                // refresh it. A null parse keeps the previous rows.
                variable.itemM = itemM;
                if (variable.adapter == null) {
                    variable.adapter = new AdapterListView();
                    variable.mSearchListView.setAdapter(variable.adapter);
                } else {
                    variable.adapter.notifyDataSetChanged();
                }
            }
        }
    };

    private void httpVideoSearch(String memberToken) {
        HttpApiUtil httpRequest = new HttpApiUtil(variable.mContext);
        String txid = variable.mContext.getString(R.string.api_video_search);
        AppUtil utilAppUtil = new AppUtil();

        ItemResultVideoSearch request = new ItemResultVideoSearch();
        request.deviceToken = utilAppUtil.addListValue(AppUtil.getPushToken());
        request.deviceUUID = utilAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
        utilAppUtil.addListValue(request.deviceType);
        request.memberToken = utilAppUtil.addListValue(memberToken);
        // The keyword is set directly and does not pass through addListValue, unlike the fields
        // above it.
        request.keyword = variable.keyWord;

        request.checksum = utilAppUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpRequest.setOnHttpApiFinishListener(searchListener);
        httpRequest.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    private void httpGetFavourite(String memberToken) {
        HttpApiUtil httpRequest = new HttpApiUtil(variable.mContext);
        String txid = variable.mContext.getString(R.string.api_video_favourite);
        AppUtil utilAppUtil = new AppUtil();

        ItemResultMember request = new ItemResultMember();
        request.deviceToken = utilAppUtil.addListValue(AppUtil.getPushToken());
        request.deviceUUID = utilAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
        utilAppUtil.addListValue(request.deviceType);
        request.memberToken = utilAppUtil.addListValue(memberToken);

        request.checksum = utilAppUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpRequest.setOnHttpApiFinishListener(favouriteListener);
        httpRequest.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, false, true);
    }

    class AdapterListView extends BaseAdapter {
        @Override
        public int getCount() {
            if (variable.itemM.video.size() == 0) {
                return 1;
            } else {
                return variable.itemM.video.size();
            }
        }

        @Override
        public Object getItem(final int position) {
            return position;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, so the heart listener is attached once per created view, while
            // its position tag is refreshed on every bind just below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layout.setAdapterView(variable, holder);

                holder.heart.setOnClickListener(heartListener);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.heart.setTag(position);

            // The placeholder row hides the image, date, count and heart and centres the message;
            // the other branch restores them, because a recycled view may have been a placeholder.
            if (variable.itemM.video.size() == 0) {
                holder.image.setVisibility(View.GONE);
                holder.date.setVisibility(View.GONE);
                holder.countL.setVisibility(View.GONE);
                holder.name.setText(R.string.video_empty);
                holder.name.setGravity(Gravity.CENTER);
                holder.heart.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.VISIBLE);
                holder.countL.setVisibility(View.VISIBLE);
                holder.heart.setVisibility(View.VISIBLE);

                ItemVideo item = variable.itemM.video.get(position);

                holder.image.setImageURI(item.images);

                holder.name.setText(item.name);
                holder.name.setGravity(Gravity.LEFT);

                holder.count.setText(item.count);

                // Both sides are wrapped in commas, so id 2 matches in "12,2," but not in "12,".
                if (("," + variable.favorite).contains("," + item.id + ",")) {
                    holder.heart.setBackgroundResource(R.mipmap.ico_fav_on);
                } else {
                    holder.heart.setBackgroundResource(R.mipmap.ico_fav_off);
                }
            }

            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView image;
            TextView name;
            TextView date;
            LinearLayout countL;
            TextView count;
            View heart;
        }
    }

    private View.OnClickListener heartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row index comes from the tag that getView set, and the same comma test as the
            // adapter decides between cancelling and saving.
            variable.intHeart = (Integer) v.getTag();
            String id = variable.itemM.video.get(variable.intHeart).id;
            String strToken = AppUtil.checkMemberToken(variable.mContext);
            if (("," + variable.favorite).contains("," + id + ",")) {
                httpFavoriteCancel(strToken, id);
            } else {
                httpFavoriteSave(strToken, id);
            }
        }
    };
}
