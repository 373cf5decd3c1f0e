/*
 * Drives a screen of spinner rows, one per scoring factor, where each row's number and on/off
 * toggle are packed into a signed int array and posted to the server. Mode "0" uses the stock API
 * pair and mode "1" the ETF pair. Each pair is a count request that reports how many items match,
 * followed by a data request whose reply opens ActivityDiyList. The confirm button runs a two-step
 * sequence through the shared isStart and isSand flags: the first press unlocks searching and
 * fetches a count, and a later press marks a pending send so the next successful count reply fires
 * the data request. While searching is unlocked, spinner releases, toggle flips and mode switches
 * re-query the count automatically.
 */
package com.solrator.mazustock.object.diy.advanced;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityDiyList;
import com.solrator.mazustock.domain.result.ItemResultDiyStock;
import com.solrator.mazustock.object.DiyToggleButton;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.CountLimitUtils;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.talrevex.renderview.SpinnerView;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

public class InitAdvancedView extends LayoutAdvancedView {

    /**
     * Any toggle flip re-queries the match count, but checkStockCount does nothing until isStart
     * has been set.
     */
    DiyToggleButton.OnToggleChanged toggleChanged = new DiyToggleButton.OnToggleChanged() {
        @Override
        public void onToggle(boolean on) {
            checkStockCount();
        }
    };
    //	Spinner  值變化後,取出結果
    SpinnerView.OnSpinnerChangeListener changeListener = new SpinnerView.OnSpinnerChangeListener() {
        @Override
        public void onChange(View v, int num) {
            // The spinner's tag must hold its row index as an Integer. The cast unboxes it to find
            // the matching row in layout, and the new value is copied into that row's number
            // label.
            int index = (int) v.getTag();
            View spinner = layout.getChildAt(index);
            TextView text = (TextView) spinner.findViewById(R.id.view_spinner_num);
            text.setText(String.valueOf(num));
        }

        @Override
        public void onTouchUp() {
            // Only lifting the finger re-queries the count, so each onChange step updates the
            // label without its own network request.
            checkStockCount();
        }
    };
    /**
     * Handles the ETF data reply. When the reply parses as a success for this api, the raw JSON
     * and the api name go to ActivityDiyList. Usage is counted up by 2 unless the view was filled
     * from the AI path.
     */
    private HttpApiUtil.OnHttpApiFinishListener diyETFListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String result, ApiHttpClient client) {
            AnalyzeJson json = new AnalyzeJson(mContext, client);
            String protocol = mContext.getString(R.string.api_diy_etf);
            if (json.analyzeJsonSand(result, protocol)) {
                if (!isFromeAI) {
                    CountLimitUtils.addCountLimit(mContext, 2);
                }
                Intent intent = new Intent(mContext, ActivityDiyList.class);
                intent.putExtra("data_item", result);
                intent.putExtra("api_key", protocol);
                mContext.startActivity(intent);
            }
        }
    };
    /**
     * Same as diyETFListener but keyed to the stock data api, so ActivityDiyList receives the
     * stock protocol name as api_key.
     */
    private HttpApiUtil.OnHttpApiFinishListener diyStockListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String result, ApiHttpClient client) {
            AnalyzeJson json = new AnalyzeJson(mContext, client);
            String protocol = mContext.getString(R.string.api_diy_data);
            if (json.analyzeJsonSand(result, protocol)) {
                if (!isFromeAI) {
                    CountLimitUtils.addCountLimit(mContext, 2);
                }
                Intent intent = new Intent(mContext, ActivityDiyList.class);
                intent.putExtra("data_item", result);
                intent.putExtra("api_key", protocol);
                mContext.startActivity(intent);
            }
        }
    };
    /**
     * Handles the ETF count reply. A successful parse unlocks every row's spinner, relabels the
     * confirm button and shows the match count through the diy_select_count template. If a confirm
     * press is pending (isSand), the ETF data request follows.
     */
    private HttpApiUtil.OnHttpApiFinishListener etfCountListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String result, ApiHttpClient client) {
            AnalyzeJson json = new AnalyzeJson(mContext, client);
            String apiName = mContext.getString(R.string.api_etf_count);
            if (json.analyzeJsonDiyCount(result, apiName)) {

                // Setting isStart here also covers setDataValue, which sends a count without
                // setting the flag. After this point getDataValue returns an array rather than
                // null.
                isStart = true;
                //	解鎖
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View mView = layout.getChildAt(i);
                    SpinnerView spinner = (SpinnerView) mView.findViewById(R.id.view_spinner_spinnerview);
                    spinner.setEnableTouch(isStart);
                }
                sand.setText(R.string.title_pool_complete);
                sand.setBackgroundResource(R.drawable.bg_button_pink);

                //	顯示斤選結果
                title.setVisibility(View.VISIBLE);
                String titleText = mContext.getString(R.string.diy_select_count);
                // countNum is a String, so the template's placeholder must accept one; a %d
                // placeholder would make String.format throw IllegalFormatConversionException.
                String countNum = json.getValue("count");
                title.setText(String.format(titleText, countNum));

                if (isSand) {
                    //									最後尋按結束才送出動作
                    isSand = false;
                    int[] valueResult = getDataValue();
                    if (valueResult != null) {
                        httpGetDiyETF(valueResult);
                    }
                }
            }
        }
    };
    /**
     * Stock-mode twin of etfCountListener: it does the same unlocking and count display, but a
     * pending confirm press sends the stock data request.
     */
    private HttpApiUtil.OnHttpApiFinishListener diyCountListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String result, ApiHttpClient client) {
            AnalyzeJson json = new AnalyzeJson(mContext, client);
            String apiName = mContext.getString(R.string.api_diy_count);
            if (json.analyzeJsonDiyCount(result, apiName)) {

                isStart = true;
                //	解鎖
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View mView = layout.getChildAt(i);
                    SpinnerView spinner = (SpinnerView) mView.findViewById(R.id.view_spinner_spinnerview);
                    spinner.setEnableTouch(isStart);
                }
                sand.setText(R.string.title_pool_complete);
                sand.setBackgroundResource(R.drawable.bg_button_pink);

                //	顯示斤選結果
                title.setVisibility(View.VISIBLE);
                String titleText = mContext.getString(R.string.diy_select_count);
                String countNum = json.getValue("count");
                title.setText(String.format(titleText, countNum));

                if (isSand) {
                    //									最後尋按結束才送出動作
                    isSand = false;
                    int[] valueResult = getDataValue();
                    if (valueResult != null) {
                        httpGetDiyStock(valueResult);
                    }
                }
            }
        }
    };

    public InitAdvancedView(Context context) {
        super(context);
        init();
    }

    public InitAdvancedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Wires the buttons first, then builds one row per label of the current mode.
     */
    void init() {
        initListener();

        setDataLayout();
    }

    private void initListener() {
        //	確認
        sand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press while already unlocked marks a send as pending. The very first press
                // only unlocks and counts, so no data request goes out before a second press.
                if (isStart) {
                    //									最後尋按結束才送出動作
                    isSand = true;
                }
                // Set before getDataValue so that it returns an array instead of null.
                isStart = true;

                int[] valueResult = getDataValue();
                // A modeType other than "0" or "1" sends nothing.
                if ("0".equals(modeType)) {
                    httpGetDiyCount(valueResult, true);
                }
                if ("1".equals(modeType)) {
                    httpGetETFCount(valueResult, true);
                }
            }
        });

        mLongButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to mode "0" (stock): this button is highlighted, the other is cleared,
                // and each row is relabelled from itemArray by position.
                mLongButton.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                mShortButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mLongButton.setBackgroundResource(R.drawable.bg_tag_white_left);
                mShortButton.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
                modeType = "0";
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View spinner = layout.getChildAt(i);
                    TextView name = (TextView) spinner.findViewById(R.id.view_spinner_text);
                    if ("0".equals(modeType)) {
                        // Row i takes label i, so itemArray needs at least as many entries as
                        // there are rows.
                        name.setText(itemArray[i]);
                    }
                    if ("1".equals(modeType)) {
                        name.setText(itemArray2[i]);
                    }
                }
                // Rows are not rebuilt here, so the row count stays as it was built for the
                // earlier mode.
                if (isStart) {
                    //	自動重新搜尋
                    int[] valueResult = getDataValue();
                    httpGetDiyCount(valueResult, true);
                }
            }
        });

        mShortButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the mode "0" handler for mode "1" (ETF), using itemArray2 labels and
                // the ETF count request.
                mShortButton.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                mLongButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mShortButton.setBackgroundResource(R.drawable.bg_tag_white_right);
                mLongButton.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
                modeType = "1";
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View spinner = layout.getChildAt(i);
                    TextView name = (TextView) spinner.findViewById(R.id.view_spinner_text);
                    if ("0".equals(modeType)) {
                        name.setText(itemArray[i]);
                    }
                    if ("1".equals(modeType)) {
                        name.setText(itemArray2[i]);
                    }
                }
                if (isStart) {
                    //	自動重新搜尋
                    int[] valueResult = getDataValue();
                    httpGetETFCount(valueResult, true);
                }
            }
        });
    }

    /**
     * Encodes each row as one signed int: the spinner value when the row's toggle is on and its
     * negation when off. For example, a spinner at 3 gives 3 when on and -3 when off. The array is
     * sized by the current mode's label array and filled by row position.
     */
    public int[] getDataValue() {
        if (!isStart) return null;

        int typeLength = itemArray.length;
        if ("1".equals(modeType)) {
            typeLength = itemArray2.length;
        }
        int[] valueResult = new int[typeLength];

        for (int i = 0; i < layout.getChildCount(); i++) {
            View mView = layout.getChildAt(i);
            DiyToggleButton toggle = (DiyToggleButton) mView.findViewById(R.id.view_spinner_togglebutton);
            SpinnerView spinner = (SpinnerView) mView.findViewById(R.id.view_spinner_spinnerview);
            if (toggle.isToggleOn()) {
                valueResult[i] = spinner.getNumberValue();
            } else {
                // A value of 0 stays 0 either way, so setDataValue reads it back as toggled on.
                int tempValue = spinner.getNumberValue() * -1;
                valueResult[i] = tempValue;
            }
        }
        return valueResult;
    }

    private void setDataLayout() {
        // Clearing first means a later call, as in setDataValue, replaces the rows with new ones
        // instead of appending to them.
        layout.removeAllViews();

        int length = itemArray.length;
        if ("1".equals(modeType)) {
            length = itemArray2.length;
        }
        for (int i = 0; i < length; i++) {
            // Every row gets the same two shared listeners and its own index i.
            View view = getSpinnerLayout(i, toggleChanged, changeListener);
            layout.addView(view);
        }
    }

    /**
     * Restores a saved selection; null is ignored. The rows are rebuilt, then each entry sets its
     * row's toggle by sign (0 or more means on) and the spinner value. A count request then goes
     * out for the current mode, and its reply sets isStart, which unlocks the rows.
     */
    public void setDataValue(int[] data) {
        if (data == null) return;

        setDataLayout();

        // Any exception, such as data having more entries than rows (getChildAt then returns
        // null), ends the method quietly before the count request is sent.
        try {
            // setFromeAI must be called before this method for tagView to be hidden here and for
            // later data replies to skip the usage count.
            if (isFromeAI) {
                //	AI 智能斤選
                tagView.setVisibility(View.GONE);
            }
            for (int i = 0; i < data.length; i++) {
                View mView = layout.getChildAt(i);
                DiyToggleButton toggle = (DiyToggleButton) mView.findViewById(R.id.view_spinner_togglebutton);
                if (data[i] >= 0) {
                    toggle.setToggleOn();
                } else {
                    toggle.setToggleOff();
                }
                SpinnerView spinner = (SpinnerView) mView.findViewById(R.id.view_spinner_spinnerview);
                spinner.setNumberValue(data[i]);
            }

            if ("0".equals(modeType)) {
                httpGetDiyCount(data, true);
            }
            if ("1".equals(modeType)) {
                httpGetETFCount(data, true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds and sends the ETF data request. Values 0 to 6 go into the ETF fields in order, so the
     * array needs at least 7 entries. The JSON of mData is encrypted with txid and posted as
     * "data" next to the plain txid, and the reply goes to diyETFListener.
     */
    private void httpGetDiyETF(int[] valueResult) {
        HttpApiUtil httpApi = new HttpApiUtil(mContext);

        // If no member token is stored, an empty string is sent.
        String memberToken = mPrefs.getString("member_token", "");

        String txid = mContext.getString(R.string.api_diy_etf);

        AppUtil app = new AppUtil();
        ItemResultDiyStock mData = new ItemResultDiyStock();
        mData.deviceToken = app.addListValue(AppUtil.getPushToken());
        mData.deviceUUID = app.addListValue(Utils.getMacUUID(mContext));
        // The returned value is not stored, but the call sits between the device and member values
        // in all four request builders, so keep it in that position.
        app.addListValue("A");
        mData.memberToken = app.addListValue(memberToken);

        mData.shortTerm = app.addListValue(valueResult[0] + "");
        mData.midTerm = app.addListValue(valueResult[1] + "");
        mData.longTerm = app.addListValue(valueResult[2] + "");
        mData.bumpy = app.addListValue(valueResult[3] + "");
        mData.chip = app.addListValue(valueResult[4] + "");
        mData.marketability = app.addListValue(valueResult[5] + "");
        mData.marketValue = app.addListValue(valueResult[6] + "");
        mData.checksum = app.doEncrypt(txid);
        Gson gson = new Gson();
        String json = gson.toJson(mData);
        //	加密
        String EncryptSting = AppUtil.Encrypt(json, txid);
        RequestParams params = new RequestParams();
        params.put("data", EncryptSting);
        params.put("txid", txid);

        httpApi.setOnHttpApiFinishListener(diyETFListener);
        String url = mContext.getString(R.string.server_domain);
        // The data requests always pass true here, while the count requests pass their isProgress
        // argument.
        httpApi.httpRequestParams(url, params, true, false);
    }

    /**
     * Stock data request. Unlike the ETF layout, fields take fixed indices: 0 growth momentum, 1
     * distribution, 2 technical analysis, 3 profitability, 4 movements, 5 market eval, 6 company
     * physique. Any change to the row order must keep this table and the one in httpGetDiyCount in
     * step.
     */
    private void httpGetDiyStock(int[] valueResult) {
        HttpApiUtil httpApi = new HttpApiUtil(mContext);

        String memberToken = mPrefs.getString("member_token", "");

        String txid = mContext.getString(R.string.api_diy_data);

        AppUtil app = new AppUtil();
        ItemResultDiyStock mData = new ItemResultDiyStock();
        mData.deviceToken = app.addListValue(AppUtil.getPushToken());
        mData.deviceUUID = app.addListValue(Utils.getMacUUID(mContext));
        app.addListValue("A");
        mData.memberToken = app.addListValue(memberToken);

        mData.growthMomentum = app.addListValue(valueResult[0] + "");
        mData.companyPhysique = app.addListValue(valueResult[6] + "");
        mData.profitability = app.addListValue(valueResult[3] + "");
        mData.marketEval = app.addListValue(valueResult[5] + "");
        mData.movements = app.addListValue(valueResult[4] + "");
        mData.distribution = app.addListValue(valueResult[1] + "");
        mData.technicalAnalysis = app.addListValue(valueResult[2] + "");
        mData.checksum = app.doEncrypt(txid);
        Gson gson = new Gson();
        String json = gson.toJson(mData);
        //	加密
        String EncryptSting = AppUtil.Encrypt(json, txid);
        RequestParams params = new RequestParams();
        params.put("data", EncryptSting);
        params.put("txid", txid);

        httpApi.setOnHttpApiFinishListener(diyStockListener);
        String url = mContext.getString(R.string.server_domain);
        httpApi.httpRequestParams(url, params, true, false);
    }

    /**
     * ETF count request with the same payload layout as httpGetDiyETF; the reply goes to
     * etfCountListener.
     */
    private void httpGetETFCount(int[] valueResult, boolean isProgress) {
        HttpApiUtil httpApi = new HttpApiUtil(mContext);

        String memberToken = mPrefs.getString("member_token", "");

        String txid = mContext.getString(R.string.api_etf_count);

        AppUtil app = new AppUtil();
        ItemResultDiyStock mData = new ItemResultDiyStock();
        mData.deviceToken = app.addListValue(AppUtil.getPushToken());
        mData.deviceUUID = app.addListValue(Utils.getMacUUID(mContext));
        app.addListValue("A");
        mData.memberToken = app.addListValue(memberToken);

        mData.shortTerm = app.addListValue(valueResult[0] + "");
        mData.midTerm = app.addListValue(valueResult[1] + "");
        mData.longTerm = app.addListValue(valueResult[2] + "");
        mData.bumpy = app.addListValue(valueResult[3] + "");
        mData.chip = app.addListValue(valueResult[4] + "");
        mData.marketability = app.addListValue(valueResult[5] + "");
        mData.marketValue = app.addListValue(valueResult[6] + "");
        mData.checksum = app.doEncrypt(txid);
        Gson gson = new Gson();
        String json = gson.toJson(mData);
        //	加密
        String EncryptSting = AppUtil.Encrypt(json, txid);
        RequestParams params = new RequestParams();
        params.put("data", EncryptSting);
        params.put("txid", txid);

        httpApi.setOnHttpApiFinishListener(etfCountListener);
        String url = mContext.getString(R.string.server_domain);
        httpApi.httpRequestParams(url, params, isProgress, false);
    }

    /**
     * Stock count request with the same index mapping as httpGetDiyStock; the reply goes to
     * diyCountListener.
     */
    private void httpGetDiyCount(int[] valueResult, boolean isProgress) {
        Log.d("DEVLOG", "httpGetDiyCount");
        HttpApiUtil httpApi = new HttpApiUtil(mContext);

        String memberToken = mPrefs.getString("member_token", "");

        String txid = mContext.getString(R.string.api_diy_count);

        AppUtil app = new AppUtil();
        ItemResultDiyStock mData = new ItemResultDiyStock();
        mData.deviceToken = app.addListValue(AppUtil.getPushToken());
        mData.deviceUUID = app.addListValue(Utils.getMacUUID(mContext));
        app.addListValue("A");
        mData.memberToken = app.addListValue(memberToken);

        mData.growthMomentum = app.addListValue(valueResult[0] + "");
        mData.companyPhysique = app.addListValue(valueResult[6] + "");
        mData.profitability = app.addListValue(valueResult[3] + "");
        mData.marketEval = app.addListValue(valueResult[5] + "");
        mData.movements = app.addListValue(valueResult[4] + "");
        mData.distribution = app.addListValue(valueResult[1] + "");
        mData.technicalAnalysis = app.addListValue(valueResult[2] + "");
        mData.checksum = app.doEncrypt(txid);
        Gson gson = new Gson();
        String json = gson.toJson(mData);
        //	加密
        String EncryptSting = AppUtil.Encrypt(json, txid);
        RequestParams params = new RequestParams();
        params.put("data", EncryptSting);
        params.put("txid", txid);

        httpApi.setOnHttpApiFinishListener(diyCountListener);
        String url = mContext.getString(R.string.server_domain);
        httpApi.httpRequestParams(url, params, isProgress, false);
    }

    public String getModeType() {
        return modeType;
    }

    /**
     * Only restyles the two mode buttons. Row labels and the row count stay as they are until
     * setDataValue rebuilds the rows. Null is ignored, and a value other than "0" or "1" is stored
     * without any restyling.
     */
    public void setModeType(String modeType) {
        if (modeType == null) return;
        this.modeType = modeType;
        if ("0".equals(modeType)) {
            mLongButton.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            mShortButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mLongButton.setBackgroundResource(R.drawable.bg_tag_white_left);
            mShortButton.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        }
        if ("1".equals(modeType)) {
            mShortButton.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            mLongButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mShortButton.setBackgroundResource(R.drawable.bg_tag_white_right);
            mLongButton.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        }
    }

    /**
     * Read by both data reply handlers and by setDataValue.
     */
    public void setFromeAI(boolean isFromeAI) {
        this.isFromeAI = isFromeAI;
    }

    private void checkStockCount() {
        // Builds the same signed encoding as getDataValue, but sizes the array from itemArray
        // whatever the mode. It then sends the count request for the current mode. Before isStart
        // is set it does nothing.
        if (isStart) {
            //	自動重新搜尋
            int typeLength = itemArray.length;
            int[] valueResult = new int[typeLength];

            for (int i = 0; i < layout.getChildCount(); i++) {
                View mView = layout.getChildAt(i);
                DiyToggleButton toggle = (DiyToggleButton) mView.findViewById(R.id.view_spinner_togglebutton);
                SpinnerView spinner = (SpinnerView) mView.findViewById(R.id.view_spinner_spinnerview);
                if (toggle.isToggleOn()) {
                    valueResult[i] = spinner.getNumberValue();
                } else {
                    int tempValue = spinner.getNumberValue() * -1;
                    valueResult[i] = tempValue;
                }
            }

            if ("0".equals(modeType)) {
                httpGetDiyCount(valueResult, true);
            }
            if ("1".equals(modeType)) {
                httpGetETFCount(valueResult, true);
            }
        }
    }
}
