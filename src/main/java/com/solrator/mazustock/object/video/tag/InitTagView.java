/*
 * Turns a TagView into a video category picker. init styles the view, hooks its selection callback
 * and, when a member token exists, requests the category list from the server. The response
 * handler appends the server's category names after the fixed R.array.video_category entries and
 * hands the combined labels to the tag view. Selections are delayed through a Handler and then
 * reported to the registered OnItemCategoryListener as a position and a category id. Everything
 * shares one ClassVariable created in init, so init must run before any selection or response
 * arrives.
 */
package com.solrator.mazustock.object.video.tag;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemCategory;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.object.tag.AnimView;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.util.ArrayList;
import java.util.List;

public class InitTagView {
    /**
     * Holds the state shared by this class, its listeners and LayoutTagView: the context, the
     * view, the current labels, the last accepted position and the server categories.
     */
    class ClassVariable {
        Context mContext;
        TagView mTagView;
        SharedPreferences mPrefs;

        String[] items;
        /**
         * Starts at 0, so selecting position 0 before any other selection counts as a repeat and
         * is ignored.
         */
        int intPosition = 0;

        /**
         * Stays null until a category response parses; its indices are offset from tag positions
         * by the length of the fixed category array.
         */
        List<ItemCategory> listCategory;
    }

    private ClassVariable variable;
    private LayoutTagView layout;

    void init(Context mContext, TagView mTagView) {
        variable = new ClassVariable();

        variable.mContext = mContext;
        variable.mTagView = mTagView;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData,0);

        layout = new LayoutTagView();
        // Styling happens before the listener and the request, so the colours are set even when no
        // token exists and no categories load.
        layout.setView(variable);

        initListener();

        String memberToken = AppUtil.checkMemberToken(variable.mContext);
        // An empty token means no member is signed in, so no request is sent and the view keeps
        // whatever items it already has.
        if (!"".equals(memberToken)) {
            httpGetVideoCategory(memberToken);
        }

    }

    //----------------------------------------------------------------------------------------
    private void initListener() {
        variable.mTagView.setOnItemSelectListener(new AnimView
                .OnItemSelectListener() {
            @Override
            public boolean onSelect(int intPosition) {
                // Re-selecting the current position returns false and does not restart the delay.
                if (variable.intPosition == intPosition) {
                    return false;
                }

                String memberToken = AppUtil.checkMemberToken(variable.mContext);
                // Without a member token the selection is refused and intPosition keeps its old
                // value.
                if ("".equals(memberToken)) {
                    return false;
                }

                variable.intPosition = intPosition;

                // Removing the pending callback first makes this a 400 ms debounce: rapid
                // successive selections report only the last position, once selections stop for
                // 400 ms.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable,400);

                return true;
            }
        });
    }

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (selectCategoryListener != null) {
                // Positions 0 to 2 are reported with an empty category id; later positions are
                // mapped into listCategory.
                if (variable.intPosition <= 2) {
                    selectCategoryListener.onCategory(variable.intPosition,"");
                } else {
                    String[] array = variable.mContext.getResources().getStringArray(R.array.video_category);
                    // Subtracts the fixed label count to get the server category index; for
                    // example, with 3 fixed labels, position 5 gives listCategory index 2. The
                    // listener still receives the tag position, not this index.
                    int intPosition = variable.intPosition - array.length;
                    selectCategoryListener.onCategory(variable.intPosition,variable.listCategory.get(intPosition).id);
                }
            }
        }
    };
    //----------------------------------------------------------------------------------------
    private OnItemCategoryListener selectCategoryListener;
    /**
     * Receives the debounced selection; categoryId is empty for the first three positions and
     * otherwise is the id of the matching server category.
     */
    public interface OnItemCategoryListener {
        void onCategory(int intPosition, String categoryId);
    }
    /**
     * The runnable reads this field only when it fires and does nothing while it is null, so
     * registering late just drops earlier selections.
     */
    void setOnItemCategoryListener(OnItemCategoryListener itemSelectListener) {
        selectCategoryListener = itemSelectListener;
    }

    //----------------------------------------------------------------------------------------
    /* 影音分類選單 */
    private void httpGetVideoCategory(String memberToken) {
        HttpApiUtil apiUtil = new HttpApiUtil(variable.mContext);

        String txid = variable.mContext.getString(R.string.api_live_category);

        AppUtil appUtil = new AppUtil();
        ItemResultMember item = new ItemResultMember();
        // The values go through appUtil.addListValue in a fixed order, with a bare "A" added
        // between the device and member values and its result discarded; doEncrypt(txid) runs only
        // after all of them.
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(memberToken);
        item.checksum = appUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        // The item is serialised with Gson and encrypted with the txid, and the same txid is also
        // sent unencrypted as its own parameter.
        params.put("data", AppUtil.Encrypt(new Gson().toJson(item),txid));
        params.put("txid", txid);

        apiUtil.setOnHttpApiFinishListener(categoryListener);
        apiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain),params,true,false);
    }

    private HttpApiUtil.OnHttpApiFinishListener categoryListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String string, ApiHttpClient client) {
            AnalyzeJson myJson = new AnalyzeJson(variable.mContext, client);
            variable.listCategory = myJson.analyzeJsonVideoCategory(string,variable.mContext.getString(R.string.api_live_category));
            // A null parse result leaves items and the tag view untouched.
            if (variable.listCategory != null) {
                String[] array = variable.mContext.getResources().getStringArray(R.array.video_category);

                // Labels are the fixed array entries followed by the server names in order, so a
                // label index past the array length equals the listCategory index plus that
                // length, which is the mapping the runnable relies on.
                List<String> list = new ArrayList<String>();
                for (int i=0;i<array.length;i++) {
                    list.add(array[i]);
                }
                for (int i=0;i<variable.listCategory.size();i++) {
                    list.add(variable.listCategory.get(i).name);
                }

                variable.items = new String[list.size()];
                for (int i=0;i<list.size();i++) {
                    variable.items[i] = list.get(i);
                }

                variable.mTagView.setTagItems(variable.items);
            }

        }
    };
    //----------------------------------------------------------------------------------------
}
