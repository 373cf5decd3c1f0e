/*
 * Wires the edit strip's behaviour. It creates a ClassVariable holder, lets LayoutEditView fill it
 * with the close button, the sand button and the text field, then attaches click listeners. Close
 * hides the strip with an exit animation. Sand logs an event for any cached stock that matches the
 * text and posts the text as an encrypted keyword request; on a successful reply it clears the
 * field and calls the OnReloadListener.
 */
package com.solrator.mazustock.object.push.today.edit;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.result.ItemResultKeyword;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.FridgeUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

public class InitEditView {

    private ClassVariable variable;
    private LayoutEditView layout;
    private OnReloadListener listener;

    public interface OnReloadListener {
        void onReload();
    }

    void init(Context context, EditView mView) {
        variable = new ClassVariable();
        variable.mContext = context;
        variable.mEditView = mView;

        layout = new LayoutEditView();
        // Must run before initListener, which dereferences close and sand; those fields stay null
        // until LayoutEditView creates them.
        layout.setView(variable);

        initListener();
    }

    private void initListener() {
        variable.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exit animation is attached before the view is set GONE, so the strip
                // animates out instead of vanishing at once.
                Animation animation = AnimationUtils.loadAnimation(variable.mContext, R.anim.anim_right_out);
                variable.mEditView.setAnimation(animation);
                variable.mEditView.setVisibility(View.GONE);
            }
        });

        variable.sand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty field is skipped; text made of spaces still goes on to the
                // lookup and the request.
                if ("".equals(variable.sandEdit.getText().toString())) {
                    return;
                }

                String keyword = variable.sandEdit.getText().toString();
                // 從存在的資料裡面去找
                if (AppApplication.listStock != null) {
                    // The loop does not stop at the first hit, so each cached item whose number or
                    // name equals the keyword logs its own event. The request below is made
                    // whether or not anything matched.
                    for (int i = 0; i < AppApplication.listStock.size(); i++) {
                        ItemStockData item = AppApplication.listStock.get(i);
                        if (keyword.equals(item.stockNo) || keyword.equals(item.stockName)) {
                            new FridgeUtil(variable.mContext).sandFridgeData("click", "pushSearch",
                                    "個股查詢", item.stockNo + item.stockName);
                        }
                    }
                }

                // Stock API
                httpSandStock(keyword);
            }
        });
    }

    private void httpSandStock(String keyword) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);
        String mMember = AppUtil.checkMemberToken(variable.mContext);
        String mTxID = variable.mContext.getString(R.string.api_keyword);

        AppUtil mApp = new AppUtil();
        ItemResultKeyword data = new ItemResultKeyword();
        data.deviceToken = mApp.addListValue(AppUtil.getPushToken());
        data.deviceUUID = mApp.addListValue(Utils.getMacUUID(variable.mContext));
        mApp.addListValue(data.deviceType);
        data.memberToken = mApp.addListValue(mMember);  //member token
        data.keyword = mApp.addListValue(keyword);
        // The checksum is derived from the txid alone, not from the keyword.
        data.checksum = mApp.doEncrypt(mTxID);

        RequestParams mCheck = new RequestParams();
        // The payload is serialized to JSON with Gson and encrypted with the same txid that is
        // also sent in clear beside it, under the keys data and txid.
        mCheck.put("data", AppUtil.Encrypt(new Gson().toJson(data), mTxID));
        mCheck.put("txid", mTxID);

        httpApiUtil.setOnHttpApiFinishListener(stockListener);
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), mCheck, true, false);
    }

    private HttpApiUtil.OnHttpApiFinishListener stockListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String response, ApiHttpClient client) {
            AnalyzeJson json = new AnalyzeJson(variable.mContext, client);
            // The field is cleared only when the reply passes analyzeJsonSand, so after a failure
            // the typed keyword stays for another try. The reload listener is optional and is
            // skipped when unset.
            if (json.analyzeJsonSand(response, variable.mContext.getString(R.string.api_keyword))) {
                variable.sandEdit.setText("");

                if (listener != null) {
                    listener.onReload();
                }
            }
        }
    };

    void setOnReloadListener(OnReloadListener listener) {
        this.listener = listener;
    }

    /**
     * Shared state between InitEditView and LayoutEditView: the context and root view are set
     * first, and the three child widgets are set later by LayoutEditView.setView.
     */
    class ClassVariable {
        Context mContext;
        EditView mEditView;

        Button close, sand;
        EditText sandEdit;
    }
}
