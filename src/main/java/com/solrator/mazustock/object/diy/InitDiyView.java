/*
 * Drives a seven-value stock and ETF screener built on a render view. Touches, button presses or a
 * value array set from outside send an encrypted count request, and the matching count listener
 * puts the returned count in the title. The view runs in two phases tracked by the inherited
 * isStart and isSand flags. The first successful count response enables touch and relabels the
 * button. A later button press sets isSand, so the next count response also sends the full list
 * request, whose listener opens ActivityDiyList with the raw JSON. modeType "0" selects the stock
 * transactions and "1" the ETF ones.
 */
package com.solrator.mazustock.object.diy;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityDiyList;
import com.solrator.mazustock.domain.result.ItemResultDiyStock;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.CountLimitUtils;
import com.solrator.mazustock.utils.FridgeUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.talrevex.renderview.RenderView;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

/**
 * DIY選股雷達
 */

public class InitDiyView extends LayoutDiyView {

    /**
     * Handles stock count responses from httpGetDiyCount. A failed parse stops here, so isStart,
     * the title and any pending list request stay unchanged.
     */
    private HttpApiUtil.OnHttpApiFinishListener diyCountListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String json, ApiHttpClient apiHttpClient) {
            final AnalyzeJson analyzeJson = new AnalyzeJson(mContext, apiHttpClient);
            boolean isSuccess = analyzeJson.analyzeJsonDiyCount(json,mContext.getString(R.string.api_diy_count));
            if(!isSuccess){
                return;
            }

            // Runs only while isStart is false, so it takes effect on the first successful
            // response: it enables touch on the render view, relabels and recolours the button,
            // and shows the title and text layout.
            if(!isStart){
                isStart = true;
                mRenderView.setEnableTouch(isStart);
                sand.setText(R.string.title_pool_complete);
                sand.setBackgroundResource(R.drawable.bg_button_pink);
                title.setVisibility(View.VISIBLE);
                textlayout.setVisibility(View.VISIBLE);
            }
            // The count string from the response is substituted into the diy_select_count format.
            // For example, a count of "37" fills its placeholder with 37.
            String formatTitle = mContext.getString(R.string.diy_select_count);
            String titleCount = analyzeJson.getValue("count");
            title.setText(String.format(formatTitle, titleCount));

            // isSand is set by a button press made while isStart was already true. It is cleared
            // before the list call so that a later count response does not request the list again.
            if(!isSand){
                return;
            }
            isSand = false;

            /** API溝通amd d-render回傳  */
            int[] data = mRenderView.getStockData();
            // When the render view has no values the list request is skipped, with isSand already
            // cleared.
            if (data == null) {
                return;
            }
            httpGetDiyStock(data);
        }
    };

    /**
     * Same flow as diyCountListener, but it parses ETF count responses against api_etf_count, and
     * a pending list press continues into httpGetDiyETF instead of httpGetDiyStock.
     */
    private HttpApiUtil.OnHttpApiFinishListener etfCountListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String json, ApiHttpClient apiHttpClient) {
            final AnalyzeJson analyzeJson = new AnalyzeJson(mContext, apiHttpClient);
            boolean isSuccess = analyzeJson.analyzeJsonDiyCount(json,mContext.getString(R.string.api_etf_count));
            if(!isSuccess){
                return;
            }

            if(!isStart){
                isStart = true;
                mRenderView.setEnableTouch(isStart);
                sand.setText(R.string.title_pool_complete);
                sand.setBackgroundResource(R.drawable.bg_button_pink);
                title.setVisibility(View.VISIBLE);
                textlayout.setVisibility(View.VISIBLE);
            }

            String formatTitle = mContext.getString(R.string.diy_select_count);
            String titleCount = analyzeJson.getValue("count");
            title.setText(String.format(formatTitle, titleCount));

            if(!isSand){
                return;
            }
            isSand = false;

            /** API溝通amd d-render回傳  */
            int[] data = mRenderView.getStockData();
            if (data == null) {
                return;
            }
            httpGetDiyETF(data);
        }
    };

    /**
     * Handles the stock list response. On a successful parse it adds 2 to the CountLimitUtils
     * tally unless the view was opened from AI, then opens ActivityDiyList with the raw JSON and
     * the transaction id under "data_item" and "api_key".
     */
    private HttpApiUtil.OnHttpApiFinishListener diyStockListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String json, ApiHttpClient apiHttpClient) {
            final AnalyzeJson analyzeJson = new AnalyzeJson(mContext, apiHttpClient);
            String txId = mContext.getString(R.string.api_diy_data);
            boolean isSuccess = analyzeJson.analyzeJsonSand(json,txId);
            if (!isSuccess) {
                return;
            }

            if(!isFromeAI){
                CountLimitUtils.addCountLimit(mContext, 2);
            }
            Intent intent = new Intent(mContext, ActivityDiyList.class);
            intent.putExtra("data_item", json);
            intent.putExtra("api_key", txId);
            mContext.startActivity(intent);
        }
    };

    /**
     * ETF counterpart of diyStockListener. Only the transaction id differs, so ActivityDiyList
     * receives api_diy_etf as its "api_key".
     */
    private HttpApiUtil.OnHttpApiFinishListener diyETFListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String json, ApiHttpClient apiHttpClient) {
            final AnalyzeJson analyzeJson = new AnalyzeJson(mContext, apiHttpClient);
            String txId = mContext.getString(R.string.api_diy_etf);
            boolean isSuccess = analyzeJson.analyzeJsonSand(json,txId);
            if (!isSuccess) {
                return;
            }

            if(!isFromeAI){
                CountLimitUtils.addCountLimit(mContext, 2);
            }

            Intent intent = new Intent(mContext, ActivityDiyList.class);
            intent.putExtra("data_item", json);
            intent.putExtra("api_key", txId);
            mContext.startActivity(intent);
        }
    };


    /**
     * Both constructors run init after the superclass constructor, which must already have set up
     * mRenderView, sand and the mode buttons that initListener uses.
     */
    public InitDiyView(Context context) {
        super(context);
        init();
    }

    public InitDiyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initListener();

        // Passes a page entry for this screen to FridgeUtil each time a view is constructed.
        FridgeUtil fridgeUtil = new FridgeUtil(mContext);
        fridgeUtil.sandFridgeData("page", "diy", "DIY選股", "");
    }

    private void initListener() {
        // After each touch on the render view ends, the current values go to the count request for
        // the active mode. No list request follows unless isSand is already set.
        mRenderView.setOnTouchFinishListener(new RenderView.OnTouchFinishListener() {
            @Override
            public void onFinish() {
                //occur touch
                intCount = 0;
                int[] data = mRenderView.getStockData();
				// Mode values other than "0" and "1" match neither branch, so no request is sent.
				if("0".equals(modeType)){
					httpGetDiyCount(data,true);
				}
                if("1".equals(modeType)){
                    httpGetETFCount(data,true);
                }
            }
        });

        // The same button serves both phases. Before the first successful count it only requests a
        // count; once isStart is true it also sets isSand, so the count response goes on to
        // request the list. Example: the first tap fetches the count and relabels the button, and
        // a second tap fetches the count again and then the list.
        sand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isStart){
                    isSand = true;
                }
                int[] data = mRenderView.getStockData();
                if("0".equals(modeType)){
                    httpGetDiyCount(data,true);
                }
                if("1".equals(modeType)){
                    httpGetETFCount(data,true);
                }
            }
        });

        // Selects stock mode "0": it restyles the two tab buttons and tells the render view the
        // mode. It refreshes the count only once isStart is true, so switching tabs cannot stand
        // in for the first button press.
        mLongButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mLongButton.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                mShortButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mLongButton.setBackgroundResource(R.drawable.bg_tag_white_left);
                mShortButton.setBackgroundColor(ContextCompat.getColor(mContext,android.R.color.transparent));

                modeType = "0";
                mRenderView.setETF(modeType);
                if(isStart) {
                    int[] data = mRenderView.getStockData();
                    httpGetDiyCount(data, true);
                }
            }
        });

        // Mirror of the long button for ETF mode "1".
        mShortButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mShortButton.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                mLongButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mShortButton.setBackgroundResource(R.drawable.bg_tag_white_right);
                mLongButton.setBackgroundColor(ContextCompat.getColor(mContext,android.R.color.transparent));

                modeType = "1";
                mRenderView.setETF(modeType);
                if(isStart) {
                    int[] data = mRenderView.getStockData();
                    httpGetETFCount(data, true);
                }
            }
        });
    }

    /**
     * Applies a mode from outside without sending a request. Null is ignored. A value other than
     * "0" or "1" is stored and passed to the render view but leaves the button styling unchanged.
     */
    public void setModeType(String modeType){
        if(modeType == null){return;}

        this.modeType = modeType;
        mRenderView.setETF(this.modeType);

        if("0".equals(this.modeType)){
            mLongButton.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            mShortButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mLongButton.setBackgroundResource(R.drawable.bg_tag_white_left);
            mShortButton.setBackgroundColor(ContextCompat.getColor(mContext,android.R.color.transparent));
        }

        if("1".equals(this.modeType)){
            mShortButton.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            mLongButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mShortButton.setBackgroundResource(R.drawable.bg_tag_white_right);
            mLongButton.setBackgroundColor(ContextCompat.getColor(mContext,android.R.color.transparent));
        }

    }

    /**
     * Returns the stored mode string, which may be a value set through setModeType that no branch
     * handles.
     */
    public String getModeType(){
        return this.modeType;
    }

    /**
     * Get data value(七維數值)
     */
    public int[] getDataValue() {
        // Returns null until a count response has succeeded, so callers cannot read values from
        // the view before it is active.
        if(!isStart){return null;}
        return mRenderView.getStockData();
    }
    
    /**
     * Set data value(七維數值)
     */
    public void setDataValue(int[] res){
        // Null arrays are ignored. Otherwise the tag view is hidden when opened from AI, the
        // values are pushed into the render view, and a count request for the current mode is sent
        // with the same array.
        if(res == null){
            return;
        }
        if(isFromeAI){
            tagView.setVisibility(GONE);
        }
        mRenderView.setNumberData(res);

        if("0".equals(modeType)){
            httpGetDiyCount(res,true);
        }
        if("1".equals(modeType)){
            httpGetETFCount(res,true);
        }
    }


    /**
     * ETF選股(數量統計)
     */
    private void httpGetETFCount(int[] data, boolean showDialog) {
        // Builds the ETF count request. The seven values map in order, from index 0 to shortTerm
        // through index 6 to marketValue, so data must hold at least seven entries.
        HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
        String token = mPrefs.getString("member_token", "");
        final String txId = mContext.getString(R.string.api_etf_count);
        AppUtil appUtil = new AppUtil();
        ItemResultDiyStock diyStock = new ItemResultDiyStock();
        // All four request builders call addListValue in the same order: device token, device
        // UUID, a literal "A", member token, then the seven values. doEncrypt then runs on the
        // same AppUtil instance, so keep that order when adding fields.
        diyStock.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        diyStock.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
        appUtil.addListValue("A");
        diyStock.memberToken = appUtil.addListValue(token);
        diyStock.shortTerm = appUtil.addListValue(String.valueOf(data[0]));
        diyStock.midTerm = appUtil.addListValue(String.valueOf(data[1]));
        diyStock.longTerm = appUtil.addListValue(String.valueOf(data[2]));
        diyStock.bumpy = appUtil.addListValue(String.valueOf(data[3]));
        diyStock.chip = appUtil.addListValue(String.valueOf(data[4]));
        diyStock.marketability = appUtil.addListValue(String.valueOf(data[5]));
        diyStock.marketValue = appUtil.addListValue(String.valueOf(data[6]));
        // The checksum comes from doEncrypt with the transaction id. The whole object is then
        // serialized with Gson and encrypted with that id, and sent as "data" beside the plain
        // "txid".
        diyStock.checksum = appUtil.doEncrypt(txId);
        RequestParams params = new RequestParams();
        String encryptStr = AppUtil.Encrypt(new Gson().toJson(diyStock),txId);
        params.put("data", encryptStr);
        params.put("txid", txId);
        // Each call uses a new HttpApiUtil but the shared etfCountListener field, whose isSand
        // check decides whether the list request follows.
        httpApiUtil.setOnHttpApiFinishListener(etfCountListener);
        httpApiUtil.httpRequestParams(
                mContext.getString(R.string.server_domain), params, showDialog, false);
    }

    /**
     * DIY選股(數量統計)
     */
    private void httpGetDiyCount(int[] data, boolean showDialog) {
        // Builds the stock count request with a non-sequential mapping: index 0 growthMomentum, 1
        // distribution, 2 technicalAnalysis, 3 profitability, 4 movements, 5 marketEval, 6
        // companyPhysique. For data {10,20,30,40,50,60,70}, companyPhysique is "70" and
        // profitability is "40".
        HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
        String token = mPrefs.getString("member_token", "");
        final String txId = mContext.getString(R.string.api_diy_count);
        AppUtil appUtil = new AppUtil();
        ItemResultDiyStock diyStock = new ItemResultDiyStock();
        diyStock.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        diyStock.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
        appUtil.addListValue("A");
        diyStock.memberToken = appUtil.addListValue(token);
        diyStock.growthMomentum = appUtil.addListValue(String.valueOf(data[0]));
        diyStock.companyPhysique = appUtil.addListValue(String.valueOf(data[6]));
        diyStock.profitability = appUtil.addListValue(String.valueOf(data[3]));
        diyStock.marketEval = appUtil.addListValue(String.valueOf(data[5]));
        diyStock.movements = appUtil.addListValue(String.valueOf(data[4]));
        diyStock.distribution = appUtil.addListValue(String.valueOf(data[1]));
        diyStock.technicalAnalysis = appUtil.addListValue(String.valueOf(data[2]));
        diyStock.checksum = appUtil.doEncrypt(txId);
        RequestParams params = new RequestParams();
        String encryptStr = AppUtil.Encrypt(new Gson().toJson(diyStock),txId);
        params.put("data", encryptStr);
        params.put("txid", txId);
        httpApiUtil.setOnHttpApiFinishListener(diyCountListener);
        httpApiUtil.httpRequestParams(
                mContext.getString(R.string.server_domain), params, showDialog, false);
    }

    /**
     * DIY選股(etf)
     */
    private void httpGetDiyETF(int[] data) {
        // Sends the same payload as httpGetETFCount under api_diy_etf, and is called only from
        // etfCountListener after a list press. The loading dialog flag is always true here.
        HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
        String token = mPrefs.getString("member_token", "");
        final String txId = mContext.getString(R.string.api_diy_etf);
        AppUtil appUtil = new AppUtil();
        ItemResultDiyStock diyStock = new ItemResultDiyStock();
        diyStock.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        diyStock.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
        appUtil.addListValue("A");
        diyStock.memberToken = appUtil.addListValue(token);
        diyStock.shortTerm = appUtil.addListValue(String.valueOf(data[0]));
        diyStock.midTerm = appUtil.addListValue(String.valueOf(data[1]));
        diyStock.longTerm = appUtil.addListValue(String.valueOf(data[2]));
        diyStock.bumpy = appUtil.addListValue(String.valueOf(data[3]));
        diyStock.chip = appUtil.addListValue(String.valueOf(data[4]));
        diyStock.marketability = appUtil.addListValue(String.valueOf(data[5]));
        diyStock.marketValue = appUtil.addListValue(String.valueOf(data[6]));
        diyStock.checksum = appUtil.doEncrypt(txId);
        RequestParams params = new RequestParams();
        String encryptStr = AppUtil.Encrypt(new Gson().toJson(diyStock),txId);
        params.put("data", encryptStr);
        params.put("txid", txId);
        httpApiUtil.setOnHttpApiFinishListener(diyETFListener);
        httpApiUtil.httpRequestParams(
                mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * DIY選股
     */
    private void httpGetDiyStock(int[] data) {
        // Sends the same payload and index mapping as httpGetDiyCount under api_diy_data, and is
        // called only from diyCountListener after a list press. diyStockListener then opens the
        // result list.
        HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
        String token = mPrefs.getString("member_token", "");
        final String txId = mContext.getString(R.string.api_diy_data);
        AppUtil appUtil = new AppUtil();
        ItemResultDiyStock diyStock = new ItemResultDiyStock();
        diyStock.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        diyStock.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
        appUtil.addListValue("A");
        diyStock.memberToken = appUtil.addListValue(token);
        diyStock.growthMomentum = appUtil.addListValue(String.valueOf(data[0]));
        diyStock.companyPhysique = appUtil.addListValue(String.valueOf(data[6]));
        diyStock.profitability = appUtil.addListValue(String.valueOf(data[3]));
        diyStock.marketEval = appUtil.addListValue(String.valueOf(data[5]));
        diyStock.movements = appUtil.addListValue(String.valueOf(data[4]));
        diyStock.distribution = appUtil.addListValue(String.valueOf(data[1]));
        diyStock.technicalAnalysis = appUtil.addListValue(String.valueOf(data[2]));
        diyStock.checksum = appUtil.doEncrypt(txId);
        RequestParams params = new RequestParams();
        String encryptStr = AppUtil.Encrypt(new Gson().toJson(diyStock),txId);
        params.put("data", encryptStr);
        params.put("txid", txId);
        httpApiUtil.setOnHttpApiFinishListener(diyStockListener);
        httpApiUtil.httpRequestParams(
                mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * Set before values arrive: it decides whether setDataValue hides the tag view and whether
     * list responses add to the count limit.
     */
    public void setFromeAI(boolean fromeAI) {
        isFromeAI = fromeAI;
    }
}
