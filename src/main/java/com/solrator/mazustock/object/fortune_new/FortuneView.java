package com.solrator.mazustock.object.fortune_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityOutpatient;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.domain.ItemPreference;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.domain.result.ItemResultStock;
import com.solrator.mazustock.object.pop.stock.InitStockList;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.CountLimitUtils;
import com.solrator.mazustock.utils.FridgeUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

public class FortuneView extends FortuneLayout {
    public FortuneView(Context context) {
        super(context);
        init();
    }

    public FortuneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initListener();

        FridgeUtil fridgeUtil = new FridgeUtil(mContext);
        fridgeUtil.sandFridgeData("page", "fortune", "財神診股", "");
    }

    private void initListener() {
        editText.setOnFocusChangeListener(focusChangeListener);
        editText.addTextChangedListener(watcher);
        seaerchBtn.setOnClickListener(search);

        // 點擊股票列表
        mPopStockList.setOnSelectStockListener(itemListener);
    }

    View.OnFocusChangeListener focusChangeListener = (view, b) -> {
        if(b) {
            editText.setText("");
        }
    };

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if("".equals(s.toString())) {
                mPopStockList.close();
            } else {
                String text = s.toString().trim();
                if(text.contains(" ")) {
                    mPopStockList.close();
                } else {
                    mPopStockList.show(text);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    View.OnClickListener search = v -> {
        String searchStock = editText.getText().toString().trim();
        if ("".equals(searchStock)) {
            AlertDialog alertDialog = new AlertDialog();
            alertDialog.showAlartDialog(mContext, mContext.getString(R.string.alert_button_ok), dialog -> alertDialog.dismiss(), null, null, mContext.getString(R.string.alert_stock_empty));
        } else {
            if (searchStock.contains(" ")) {
                String[] strSplit = searchStock.split(" ");
                if(strSplit.length == 2) {
                    searchStock = strSplit[0];
                }
            }
            String memberToken = AppUtil.checkMemberToken(mContext);
            if (!"".equals(memberToken)) {
                httpGetStockData(memberToken, searchStock);
            }
        }
    };

    public void initSticksView(String sticksTitle) {
        if(sticksTitle == null) {
            String memberToken = AppUtil.checkMemberToken(mContext);
            if (!"".equals(memberToken)) {
                // 呼叫個人偏好內容查詢
                httpGetPreference(memberToken, (data, apiHttpClient) -> {
                    AnalyzeJson analyzeJson = new AnalyzeJson(mContext, apiHttpClient);
                    ItemPreference itemPreference = analyzeJson.analyzeJsonObject(data, mContext.getString(R.string.api_get_preference), ItemPreference.class);

                    // 如果沒有個人偏好，就先填寫個人偏好；有的話，就直接計算吉凶
                    if(itemPreference != null && itemPreference.stocks != null && itemPreference.stocks.size() > 0) {
                        createAIView();
                        mAIView.setData(itemPreference.stocks);

                        // 取得股池名單後再計算吉凶
                        httpGetPoolList(memberToken);
                    } else {
                        createSticksView();
                        mSticksView.setStickListener(() -> initSticksView(sticksTitle));
                    }
                });
            }
        } else {
            createSticksView();

            serchLayout.setVisibility(GONE);
            mSticksView.setTitleData(sticksTitle);
            mSticksView.setStickListener(() -> {
                AlertDialog alertDialog = new AlertDialog();
                alertDialog.showAlartDialog(mContext, mContext.getString(R.string.alert_button_ok), dialog -> {alertDialog.dismiss(); ((Activity)mContext).finish();},
                        null, null, mContext.getString(R.string.alert_sticks_finish));
            });
        }
    }

    void httpGetPoolList(String token) {
        // 呼叫股池名單查詢
        HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
        String txid = mContext.getString(R.string.api_pool_list);

        AppUtil appUtil = new AppUtil();
        ItemResultMember resultMember = new ItemResultMember();
        resultMember.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        resultMember.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
        appUtil.addListValue("A");
        resultMember.memberToken = appUtil.addListValue(token);
        resultMember.checksum = appUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(resultMember), txid));
        params.put("txid", txid);
        httpApiUtil.setOnHttpApiFinishListener(poolListener);
        httpApiUtil.httpRequestParams(mContext.getString(R.string.server_domain), params, true, false);
    }

    private HttpApiUtil.OnHttpApiFinishListener poolListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String data, ApiHttpClient apiHttpClient) {
            AnalyzeJson analyzeJson = new AnalyzeJson(mContext, apiHttpClient);
            if (analyzeJson.analyzeJsonSand(data, mContext.getString(R.string.api_pool_list))) {
                ItemKnifeList poolList = analyzeJson.analyzeJsonObject(data, mContext.getString(R.string.api_pool_list), ItemKnifeList.class);
                // 移除特定群組的股票
                for (int i = 0; i < poolList.stocks.size(); i++) {
                    if("\u0003".equals(poolList.stocks.get(i).groupName)) {
                        poolList.stocks.remove(i);
                        i--;
                    }
                }

                if (mAIView != null) {
                    mAIView.setMyPoolData(poolList);
                }
            }
        }
    };

    // 呼叫取得個人偏好內容查詢
    private void httpGetPreference(String token, HttpApiUtil.OnHttpApiFinishListener onHttpApiFinishListener) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
        String txid = mContext.getString(R.string.api_get_preference);

        AppUtil appUtil = new AppUtil();
        ItemResultMember resultMember = new ItemResultMember();
        resultMember.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        resultMember.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
        appUtil.addListValue("A");
        resultMember.memberToken = appUtil.addListValue(token);
        resultMember.checksum = appUtil.doEncrypt(txid);
        Log.d("WEI", txid);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(resultMember), txid));
        params.put("txid", txid);
        httpApiUtil.setOnHttpApiFinishListener(onHttpApiFinishListener);
        httpApiUtil.httpRequestParams(mContext.getString(R.string.server_domain), params, true, false);
    }

    private HttpApiUtil.OnHttpApiFinishListener stockListener = (data, apiHttpClient) -> {
        AnalyzeJson analyzeJson = new AnalyzeJson(mContext, apiHttpClient);
        ItemStockData stockData = analyzeJson.analyzeJsonStockData(data, mContext.getString(R.string.api_stock_by_no));
        if (stockData != null) {
            try {
                if (AppApplication.mapStock.get(stockData.stockNo) != null) {
                    stockData.stockName = AppApplication.mapStock.get(stockData.stockNo).stockName;
                }

                CountLimitUtils.addCountLimit(mContext, 0);
                editText.setText("");

                Intent intent = new Intent(mContext, ActivityOutpatient.class);
                intent.putExtra("stock_data", stockData);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 查詢股號
    private void httpGetStockData(String token, String stockId) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
        String txid = mContext.getString(R.string.api_stock_by_no);

        AppUtil appUtil = new AppUtil();
        ItemResultStock resultStock = new ItemResultStock();
        resultStock.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        resultStock.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
        appUtil.addListValue("A");
        resultStock.memberToken = appUtil.addListValue(token);
        resultStock.stockNo = appUtil.addListValue(stockId);
        resultStock.checksum = appUtil.doEncrypt(txid);
        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(resultStock), txid));
        params.put("txid", txid);
        httpApiUtil.setOnHttpApiFinishListener(stockListener);
        httpApiUtil.httpRequestParams(mContext.getString(R.string.server_domain), params, true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    InitStockList.OnSelectStockListener itemListener = (stockId, stockName) -> {
        editText.setText(String.format("%1$s %2$s", stockId, stockName));

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    };
}
