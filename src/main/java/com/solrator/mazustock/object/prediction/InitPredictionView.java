/*
 * Drives a prediction card: it builds the widgets through LayoutPredictionView, fills them from an
 * ItemPrediction, lets the user pick one of two answers and a coin amount, and posts the bet. All
 * widgets and the current pick live in one ClassVariable instance that the layout class fills and
 * this class reads and updates. Data arrives through setDataItem, either from the owning view or
 * from dataListener after a refetch. A successful bet in sandListener shows a dialog whose OK
 * button refetches the data, and setDataItem then redraws the card. init must run before any other
 * method, because every listener dereferences variable.
 */
package com.solrator.mazustock.object.prediction;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemPrediction;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.domain.result.ItemResultPrediction;
import com.solrator.mazustock.object.prediction.coin.CoinView;
import com.solrator.mazustock.object.prediction.percent.PercentView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

public class InitPredictionView {

    /**
     * Shared holder for the context, preferences, owning view and every widget;
     * LayoutPredictionView creates the widgets into these fields, and this class reads and changes
     * them. intSelect holds the user's pick: -1 for none, 1 for item1, 2 for item2.
     */
    class ClassVariable {
        Context               mContext;
        SharedPreferences     mPrefs;
        PredictionView        mPredictionView;
        // --------------------
        LinearLayout          layout;

        TextView              question;

        TextView              item1;

        TextView              item2;

        TextView              date;

        PercentView           mPercentView;

        CoinView              mCoinView;

        Button                sand;

        TextView              text;
        //
        ItemPrediction        itemP;
        //
        int                   intSelect = -1;
    }

    private ClassVariable            variable;
    private LayoutPredictionView     layout;
    //
    private HttpApiUtil.OnHttpApiFinishListener  dataListener = new HttpApiUtil.OnHttpApiFinishListener() {

                                                      @Override
                                                      public void onFinish(String apiName, ApiHttpClient response) {
                                                          AnalyzeJson mAnalyze = new AnalyzeJson(
                                                                  variable.mContext,
                                                                  response);
                                                          ItemPrediction itemP = mAnalyze
                                                                  .analyzeJsonPredictionData(
                                                                          apiName,
                                                                          variable.mContext
                                                                                  .getString(R.string.api_prediction_data));
                                                          // When parsing yields no item, the card keeps its
                                                          // current content, and it stays hidden if it was
                                                          // never filled.
                                                          if (itemP != null) {
                                                              setDataItem(itemP);
                                                          }
                                                      }
                                                  };

    //
    private HttpApiUtil.OnHttpApiFinishListener  sandListener = new HttpApiUtil.OnHttpApiFinishListener() {

                                                      @Override
                                                      public void onFinish(String apiName, ApiHttpClient response) {
                                                          AnalyzeJson mAnalyze = new AnalyzeJson(
                                                                  variable.mContext,
                                                                  response);
                                                          boolean isSuccess = mAnalyze
                                                                  .analyzeJsonSand(
                                                                          apiName,
                                                                          variable.mContext
                                                                                  .getString(R.string.api_prediction_sand));
                                                          // A response that does not parse as success shows
                                                          // nothing; on success the message embeds the coin
                                                          // count the coin view still holds.
                                                          if (isSuccess) {
                                                              String msgOK = String
                                                                      .format(variable.mContext
                                                                              .getString(R.string.alert_prediction_ok),
                                                                              String.valueOf(variable.mCoinView
                                                                                      .getCoin()));
                                                              AlertDialog mAlertDialog = new AlertDialog();
                                                              mAlertDialog
                                                                      .showAlartDialog(
                                                                              variable.mContext,
                                                                              variable.mContext
                                                                                      .getString(R.string.alert_button_ok),
                                                                              new AlertDialog.OnAlertClickListener() {

                                                                                  @Override
                                                                                  public void onClick(
                                                                                          Dialog alert) {
                                                                                      alert.dismiss();
                                                                                      // 重拿data
                                                                                      String mMemberToken = AppUtil
                                                                                              .checkMemberToken(variable.mContext);
                                                                                      // Refetching after OK lets setDataItem redraw the
                                                                                      // card from the server's current data; with an empty
                                                                                      // member token no request is made and the card is
                                                                                      // left as it is.
                                                                                      if (!"".equals(mMemberToken)) {
                                                                                          httpPredictionData(mMemberToken);
                                                                                      }
                                                                                  }
                                                                              }, null,
                                                                              null, msgOK);
                                                          }
                                                      }
                                                  };

    /**
     * 開始init
     * @param mContext
     */
    void init(Context mContext, PredictionView pv) {
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mPredictionView = pv;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData,
                Context.MODE_PRIVATE);
        //
        layout = new LayoutPredictionView();
        // The views must exist before initListener attaches click handlers to them, so setView
        // runs first; each call builds a fresh ClassVariable.
        layout.setView(variable);
        //
        initListener();
    }

    /**
     * 設定data
     * @param itemP
     */
    public void setDataItem(ItemPrediction itemP) {
        // The item is kept so that httpSandPrediction can later read its id.
        variable.itemP = itemP;
        variable.question.setText(variable.itemP.title);
        //
        variable.item1.setText(variable.itemP.question1);
        //
        variable.item2.setText(variable.itemP.question2);
        //
        String s2 = variable.mContext.getString(R.string.prediction_end_date);
        variable.date.setText(String.format(s2, variable.itemP.end_time));
        //
        String s5 = variable.mContext.getString(R.string.prediction_text);
        variable.text.setText(String.format(s5, variable.itemP.point, variable.itemP.least_point));
        //
        if ("".equals(variable.itemP.answer)) {
            // 可以下
            variable.mCoinView.setBasePoint(Integer.valueOf(variable.itemP.least_point));
            // An empty answer means the user can still bet, so the coin view is enabled; a null
            // answer fails this equals test and falls into the answered branch.
            variable.mCoinView.setLeastPoint(Integer.valueOf(variable.itemP.point));
            variable.mCoinView.setEnable(true);
        } else {
            // 不能下
            // percent
            try {
                // Reached for any non-empty answer, including null; the bar shows the two vote
                // counts, and a count Integer.valueOf cannot parse, such as null or "abc", throws
                // and hides the bar instead.
                variable.mPercentView.setVisibility(View.VISIBLE);
                variable.mPercentView.setPercentNum(Integer.valueOf(variable.itemP.question1_count),
                        Integer.valueOf(variable.itemP.question2_count));
            } catch (Exception ex) {
                // 當數字不正常時，不顯示
                variable.mPercentView.setVisibility(View.GONE);
            }
            // color
            if ("1".equals(variable.itemP.answer)) {
                // Answer "1" or "2" restores the highlight for the recorded pick and sets
                // intSelect to match; any other answer leaves both backgrounds and intSelect
                // unchanged.
                variable.intSelect = 1;
                variable.item1.setBackgroundResource(R.mipmap.bg_yellowup);
                variable.item2.setBackgroundResource(R.mipmap.bg_greyoff);
            }
            if ("2".equals(variable.itemP.answer)) {
                variable.intSelect = 2;
                variable.item1.setBackgroundResource(R.mipmap.bg_greyoff);
                variable.item2.setBackgroundResource(R.mipmap.bg_greendown);
            }
            // 不能下
            variable.sand.setVisibility(View.GONE);
            // The item click handlers consult mCoinView.getEnable() before changing the pick, so
            // this coin-view state also gates selection.
            variable.mCoinView.setEnable(false);
        }
        //
        variable.layout.setVisibility(View.VISIBLE);
    }

    /**
     * 設定listener
     */
    private void initListener() {
        // 選兩者 - 都先不選
        variable.item1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 有權限的時候才選
                if (!variable.mCoinView.getEnable()) {
                    // When the coin view is disabled, taps change neither intSelect nor the
                    // backgrounds.
                    return;
                }
                //
                variable.intSelect = 1;
                // Picking item1 highlights it and greys item2; item2's handler does the mirror
                // image, so after any accepted tap exactly one box is coloured.
                variable.item1.setBackgroundResource(R.mipmap.bg_yellowup);
                variable.item2.setBackgroundResource(R.mipmap.bg_greyoff);
            }
        });
        //
        variable.item2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 有權限的時候才選
                if (!variable.mCoinView.getEnable()) {
                    return;
                }
                //
                variable.intSelect = 2;
                variable.item1.setBackgroundResource(R.mipmap.bg_greyoff);
                variable.item2.setBackgroundResource(R.mipmap.bg_greendown);
            }
        });
        // sand
        variable.sand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //
                if (variable.intSelect == -1) {
                    // With no pick yet, the button only shows an alert asking for a selection and
                    // sends no request.
                    AlertDialog mAlertDialog = new AlertDialog();
                    mAlertDialog.showAlartDialog(variable.mContext,
                            variable.mContext.getString(R.string.alert_button_ok),
                            new AlertDialog.OnAlertClickListener() {

                                @Override
                                public void onClick(Dialog alert) {
                                    alert.dismiss();
                                }
                            }, null, null,
                            variable.mContext.getString(R.string.prediction_check_select));
                } else {
                    // 發送資料
                    String mMemberToken = AppUtil
                            .checkMemberToken(variable.mContext);
                    // An empty token from checkMemberToken means no request is made and no
                    // feedback is shown here.
                    if (!"".equals(mMemberToken)) {
                        httpSandPrediction(mMemberToken);
                    }
                }
            }
        });
    }

    /**
     * 取得預測資料
     */
    private void httpPredictionData(String checkToken) {
        // In this class its only caller is the OK button of the bet-success dialog.
        HttpApiUtil httpApi = new HttpApiUtil(variable.mContext);
        String apiName = variable.mContext.getString(R.string.api_prediction_data);
        AppUtil util = new AppUtil();
        ItemResultMember resultMember = new ItemResultMember();
        // Each value passes through addListValue on the same AppUtil instance in a fixed order,
        // with the literal "A" added between UUID and member token but not stored in any field;
        // doEncrypt runs only after all of them.
        resultMember.deviceToken = util.addListValue(AppUtil.getPushToken());
        resultMember.deviceUUID = util.addListValue(Utils.getMacUUID(variable.mContext));
        util.addListValue("A");
        resultMember.memberToken = util.addListValue(checkToken);
        resultMember.checksum = util.doEncrypt(apiName);
        //
        RequestParams params = new RequestParams();
        // The JSON of resultMember is passed with apiName to AppUtil.Encrypt and sent as "data",
        // with apiName again as "txid"; the response goes to dataListener.
        params.put("data", AppUtil.Encrypt(new Gson().toJson(resultMember), apiName));
        params.put("txid", apiName);
        httpApi.setOnHttpApiFinishListener(dataListener);
        httpApi.httpRequestParams(variable.mContext.getString(R.string.server_domain), params,
                true, false);
    }

    /**
     * 送出下注
     */
    private void httpSandPrediction(String checkToken) {
        // Fills the same member fields in the same order as httpPredictionData, then adds the item
        // id, the pick and the coin amount before the checksum is taken.
        HttpApiUtil httpApi = new HttpApiUtil(variable.mContext);
        String apiName = variable.mContext.getString(R.string.api_prediction_sand);
        AppUtil util = new AppUtil();
        ItemResultPrediction resultMember = new ItemResultPrediction();
        resultMember.deviceToken = util.addListValue(AppUtil.getPushToken());
        resultMember.deviceUUID = util.addListValue(Utils.getMacUUID(variable.mContext));
        util.addListValue("A");
        resultMember.memberToken = util.addListValue(checkToken);
        //
        resultMember.id = util.addListValue(variable.itemP.id);
        // intSelect is 1 or 2 here, since the send button never calls this while it is -1; picking
        // item2 with 50 coins, for example, sends question "2" and point "50".
        resultMember.question = util.addListValue(String.valueOf(variable.intSelect));
        resultMember.point = util.addListValue(String.valueOf(variable.mCoinView.getCoin()));
        //
        resultMember.checksum = util.doEncrypt(apiName);
        //
        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(resultMember), apiName));
        params.put("txid", apiName);
        httpApi.setOnHttpApiFinishListener(sandListener);
        httpApi.httpRequestParams(variable.mContext.getString(R.string.server_domain), params,
                true, false);
    }
}
