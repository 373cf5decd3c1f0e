/*
 * Shows one prediction card under a title bar. The card's data comes from the launching intent if
 * present; otherwise it is requested from the server with the member's token. With an empty token
 * no request is made and no data is set on the card.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemPrediction;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.object.prediction.PredictionView;
import com.solrator.mazustock.object.title.TitleView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

@SuppressWarnings("ALL")
public class ActivityPrediction extends BaseActivity {
    private PredictionView mPredictionView;
    private TitleView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prediction);
        mTitleView = (TitleView) findViewById(R.id.prediction_title_view);
        mTitleView.setTitle(getString(R.string.prediction_title));

        mPredictionView = (PredictionView) findViewById(R.id.prediction_view);

        // The coin page passes the prediction it fetched; the home page passes none, so it is
        // fetched here.
        ItemPrediction itemPrediction = (ItemPrediction) getIntent().getSerializableExtra("item_data");
        if (itemPrediction != null) {
            mPredictionView.setDataItem(itemPrediction);
        } else {
            String token = AppUtil.checkMemberToken(this);
            if (!"".equals(token)) {
                httpPredictionData(token);
            }
        }
    }

    /**
     * Each value passes through the same AppUtil instance, in this order, before doEncrypt(txid)
     * sets the checksum, so these calls share that object and their order is part of the request.
     */
    private void httpPredictionData(String token) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(this);
        final String txid = getString(R.string.api_prediction_data);
        AppUtil appUtil = new AppUtil();
        ItemResultMember item = new ItemResultMember();
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(this));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(token);
        item.checksum = appUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        // The item is turned into JSON with Gson and encrypted with txid; txid is also sent as its
        // own plain parameter.
        params.put("data", AppUtil.Encrypt(new Gson().toJson(item), txid));
        params.put("txid", txid);
        // The reply is parsed with this activity as context; a null result leaves the card
        // unchanged.
        httpApiUtil.setOnHttpApiFinishListener((value, httpClient) -> {
            ItemPrediction itemPrediction = new AnalyzeJson(this, httpClient).analyzeJsonPredictionData(value, txid);
            // An empty id means there is no prediction now; the card then stays hidden.
            if (itemPrediction != null && !"".equals(itemPrediction.id)) {
                mPredictionView.setDataItem(itemPrediction);
            }
        });
        // The request goes to the address in the server_domain string resource.
        httpApiUtil.httpRequestParams(getString(R.string.server_domain), params, true, false);
    }
}
