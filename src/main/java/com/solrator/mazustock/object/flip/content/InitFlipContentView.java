/*
 * Drives one stock card: init stores the context and view in a shared ClassVariable, has
 * LayoutFlipContentView set up the views and then attaches click listeners. setItemData sends an
 * encrypted stock request when a member token exists; its response fills the labels and radar
 * chart and then opens a WebSocket subscription to that stock's price topic. Each price message is
 * stored and posted to a Handler whose runnable redraws price, volume, spread and bull/bear
 * highlighting. The host must call onResume and onPause so the socket is reconnected and dropped
 * with the screen, and clicks that need stock data do nothing until the response arrives.
 */
package com.solrator.mazustock.object.flip.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityHome;
import com.solrator.mazustock.activity.ActivityOutpatient;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemRealTime;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.domain.result.ItemResultStock;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.BaseWSocketUtils;
import com.solrator.mazustock.utils.WebSocketUtils;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.talrevex.renderview.RenderView;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Implements the socket topic callback itself, so connectStomp registers this instance as the
 * listener for price messages.
 */
public class InitFlipContentView implements BaseWSocketUtils.OnTopicDataListener{
    /**
     * Holds all shared state and is created in init, so no other method may run before init.
     */
    ClassVariable variable;
    private LayoutFlipContentView layout;

    /**
     * Null until the first connectStomp and again after onPause, which lets the next connectStomp
     * build a new connection helper.
     */
    private WebSocketUtils wsUtils;

    /**
     * Called once from the view's constructor; setView comes before initListener because the
     * listeners are attached to view fields held in variable.
     */
    void init(Context mContext, FlipContentView mFlipContentView) {
        variable = new ClassVariable();

        variable.mContext = mContext;
        variable.mFlipContentView = mFlipContentView;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

        layout = new LayoutFlipContentView();
        layout.setView(variable);

        initListener();
    }

    /**
     * Messages of any other type are ignored; the price is kept in itemPC and the view update is
     * posted to stockHandler, so this callback does not write to views itself.
     */
    @Override
    public void onTopicData(Object o) {
        if (o instanceof ItemPriceContent) {
            variable.itemPC = (ItemPriceContent) o;
            AppUtil.setCheckData(variable.itemPC);

            stockHandler.post(runnableStock);
        }
    }

    /**
     * An empty member token skips the request, so itemSD stays null: connectStomp then never
     * subscribes, and the detail and order clicks return early.
     */
    void setItemData(String strStockNo, String isETF) {
        variable.strStockNo = strStockNo;
        variable.isETF = isETF;
        variable.mRenderView.setETF(variable.isETF);
        String memberToken = AppUtil.checkMemberToken(variable.mContext);
        if (!"".equals(memberToken))
            httpGetStockData(memberToken, variable.strStockNo);
    }

    /**
     * Created on the constructing thread and bound to its Looper, so runnableStock runs on that
     * thread.
     */
    private Handler stockHandler = new Handler();
    private Runnable runnableStock = new Runnable() {
        @Override
        public void run() {
            // The bull/bear block below reads itemPC outside the try, so a null snapshot must
            // return here.
            if (variable.itemPC == null) {
                return;
            }
            try {
                // In session "1" the update time is reparsed and reformatted as HHmm; an update
                // time of 08:45 formats to "0845", i.e. 845, which falls in [830, 900) and shows
                // the placeholder, while 09:00 gives 900 and falls through to normal display. The
                // early return also skips the bull/bear highlighting.
                if(variable.itemPC.tradingSession.equals("1")) {
                    SimpleDateFormat s1 = new SimpleDateFormat(variable.mContext.getString(R.string.time_format3));
                    SimpleDateFormat s2 = new SimpleDateFormat("HHmm");
                    String time = s2.format(s1.parse(variable.itemPC.updateTime));
                    // Between 08:30 and 09:00 no price is shown
                    if(Integer.valueOf(time) >= 830 && Integer.valueOf(time) < 900) {
                        variable.price.setText(" -- ");
                        variable.price.setTextColor(ContextCompat.getColor(variable.mContext, android.R.color.white));
                        variable.ordqty.setText("");
                        variable.pxSpread.setText("");
                        return;
                    }
                }
                variable.price.setText(variable.itemPC.price);
                String pxSpreadFormat1 = variable.mContext.getString(R.string.stock_spread);
                String pxOrdqtyFormat1 = variable.mContext.getString(R.string.ordqty_format2);

                // The grouping pattern turns a totalAmount of "1234567" into "1,234,567"; a
                // non-integer value throws, and the empty catch leaves the remaining labels
                // unchanged for this update.
                DecimalFormat decimalFormat = new DecimalFormat("###,###,###");
                String ordqty = decimalFormat.format(Integer.valueOf(variable.itemPC.totalAmount));
                variable.ordqty.setText(String.format(pxOrdqtyFormat1, ordqty));

                // The three sign branches pick red with a rising arrow, green with a falling
                // arrow, or yellow with no arrow; only the positive case adds "+", since a
                // negative spread already carries its minus, and " %)" is appended after
                // formatting in each case.
                if(Float.valueOf(variable.itemPC.spread) > 0 ) {
                    variable.price.setTextColor(ContextCompat.getColor(variable.mContext, R.color.red3));
                    variable.pxSpread.setTextColor(ContextCompat.getColor(variable.mContext, R.color.red3));

                    variable.arrow.setBackgroundResource(R.mipmap.icon_rising);

                    variable.pxSpread.setText(String.format(pxSpreadFormat1, "+"+variable.itemPC.spread , variable.itemPC.rate)+" %)");
                }
                if(Float.valueOf(variable.itemPC.spread) < 0) {
                    variable.price.setTextColor(ContextCompat.getColor(variable.mContext, R.color.green2));
                    variable.pxSpread.setTextColor(ContextCompat.getColor(variable.mContext, R.color.green2));

                    variable.arrow.setBackgroundResource(R.mipmap.icon_dropping);

                    variable.pxSpread.setText(String.format(pxSpreadFormat1, variable.itemPC.spread , variable.itemPC.rate)+" %)");
                }
                if(Float.valueOf(variable.itemPC.spread) == 0) {
                    variable.price.setTextColor(ContextCompat.getColor(variable.mContext, R.color.yellow));
                    variable.pxSpread.setTextColor(ContextCompat.getColor(variable.mContext, R.color.yellow));

                    variable.arrow.setBackground(null);

                    variable.pxSpread.setText(String.format(pxSpreadFormat1, variable.itemPC.spread , variable.itemPC.rate)+" %)");
                }
            } catch (Exception e) {

            }
            // Reached even when the try above threw, so highlighting still updates; an unparsable
            // price becomes NaN, and because every comparison with NaN is false it ends in the
            // transparent else branch.
            float price;
            try {
                price = Float.valueOf(variable.itemPC.price);
            } catch (NumberFormatException e) {
                price = Float.NaN;
            }
            // A zero in either threshold disables highlighting. With sell 100 and buy 90, a price
            // of 101 gets the sell colour, 89 the buy colour and 95 none; the white text overrides
            // the spread colour set above.
            if(variable.itemPC.bullBearSell == 0 || variable.itemPC.bullBearBuy == 0) {
                variable.price.setBackgroundColor(Color.TRANSPARENT);
            }
            else if(price >= variable.itemPC.bullBearSell) {
                variable.price.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.bull_bear_sell));
                variable.price.setTextColor(Color.WHITE);
            }
            else if(price <= variable.itemPC.bullBearBuy) {
                variable.price.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.bull_bear_buy));
                variable.price.setTextColor(Color.WHITE);
            }else{
                variable.price.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    };

    private void initListener() {
        // The chart and stockLayout both open ActivityOutpatient with itemSD as an extra;
        // variable.mContext must be an Activity for the transition cast to work.
        variable.mRenderView.setOnClickListener(new RenderView.OnClickListener() {
            @Override
            public void onClick() {
                if(variable.itemSD == null)
                    return;

                Intent intent = new Intent(variable.mContext, ActivityOutpatient.class);
                intent.putExtra("stock_data", variable.itemSD);
                variable.mContext.startActivity(intent);
                ((Activity) variable.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
            }
        });

        // sand starts an order for the loaded stock number, and does nothing before the stock
        // response arrives.
        variable.sand.setOnClickListener(view ->{
            if(variable.itemSD == null)
                return;
            AppUtil.gotoOrder(variable.mContext, variable.itemSD.stockNo);
        });

        // CLEAR_TOP with SINGLE_TOP returns to an existing ActivityHome and finishes the
        // activities above it instead of stacking a new one.
        variable.home.setOnClickListener(view ->{
            Intent intent = new Intent(variable.mContext, ActivityHome.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            variable.mContext.startActivity(intent);
        });

        // again finishes the host Activity with RESULT_OK for whichever activity started it.
        variable.again.setOnClickListener(view ->{
            ((Activity) variable.mContext).setResult(Activity.RESULT_OK);
            ((Activity) variable.mContext).finish();
        });

        variable.stockLayout.setOnClickListener(view ->{
            if(variable.itemSD == null)
                return;
            Intent intent = new Intent(variable.mContext, ActivityOutpatient.class);
            intent.putExtra("stock_data", variable.itemSD);
            variable.mContext.startActivity(intent);
            ((Activity) variable.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
        });
    }

    /**
     * Each value is passed through the same appUtil via addListValue before doEncrypt derives the
     * checksum; the JSON body is encrypted with the api id, which is also sent as txid.
     */
    private void HttpGetMemberCode(String memberToken) {
        HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
        String api = variable.mContext.getString(R.string.api_get_member_code);
        String pushToken = AppUtil.getPushToken();
        String macUuid = Utils.getMacUUID(variable.mContext);

        AppUtil appUtil = new AppUtil();
        ItemResultMember itemMC = new ItemResultStock();
        itemMC.deviceToken = appUtil.addListValue(pushToken);
        itemMC.deviceUUID = appUtil.addListValue(macUuid);
        appUtil.addListValue(itemMC.deviceType);
        itemMC.memberToken = appUtil.addListValue(memberToken);
        itemMC.checksum = appUtil.doEncrypt(api);

        RequestParams params = new RequestParams();
        String dataEncrypt = AppUtil.Encrypt(new Gson().toJson(itemMC), api);
        params.put("data", dataEncrypt);
        params.put("txid", api);
        mHttpApiUtil.setOnHttpApiFinishListener(memgerListener);
        mHttpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * Returns silently when analyzeJsonMemberCode rejects the response; otherwise asks for
     * confirmation, and OK forwards branchid and ivacno from the response together with the
     * current stock, so itemSD must already be loaded.
     */
    private HttpApiUtil.OnHttpApiFinishListener memgerListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String response, ApiHttpClient api) {
            AnalyzeJson anJson = new AnalyzeJson(variable.mContext, api);
            if (!anJson.analyzeJsonMemberCode(response, variable.mContext.getString(R.string.api_get_member_code))) {
                return;
            }
            AlertDialog dialog = new AlertDialog();
            String ok = variable.mContext.getString(R.string.alert_button_ok);
            String cancel = variable.mContext.getString(R.string.alert_button_cancel);
            String mesge = variable.mContext.getString(R.string.alert_goto_nexdoor_oder);
            dialog.showAlartDialog(variable.mContext, ok, d -> {
                d.dismiss();
                AppUtil.gotoNexdoor(variable.mContext, anJson.getValue("branchid"), anJson.getValue("ivacno"), variable.itemSD.stockName, variable.itemSD.stockNo);
            }, cancel, d -> dialog.dismiss(), mesge);
        }
    };

    /**
     * Same request layout as HttpGetMemberCode plus stockNo; the reply is handled by
     * stockListener.
     */
    private void httpGetStockData(String memberToken, String stockNo) {
        HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
        String api = variable.mContext.getString(R.string.api_stock_by_no);
        String pushToken = AppUtil.getPushToken();
        String macUuid = Utils.getMacUUID(variable.mContext);

        AppUtil appUtil = new AppUtil();
        ItemResultStock itemStock = new ItemResultStock();
        itemStock.deviceToken = appUtil.addListValue(pushToken);
        itemStock.deviceUUID = appUtil.addListValue(macUuid);
        appUtil.addListValue(itemStock.deviceType);
        itemStock.memberToken = appUtil.addListValue(memberToken);
        itemStock.stockNo = appUtil.addListValue(stockNo);
        itemStock.checksum = appUtil.doEncrypt(api);

        RequestParams params = new RequestParams();
        String dataEncrypt = AppUtil.Encrypt(new Gson().toJson(itemStock), api);
        params.put("data", dataEncrypt);
        params.put("txid", api);
        mHttpApiUtil.setOnHttpApiFinishListener(stockListener);
        mHttpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, false, true);
    }

    /**
     * connectStomp runs whether or not parsing succeeded; with a null itemSD it only prepares the
     * socket helper. The radar view is reset before setNumberData receives the converted stock
     * data.
     */
    private HttpApiUtil.OnHttpApiFinishListener stockListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String response, ApiHttpClient api) {
            AnalyzeJson anJson = new AnalyzeJson(variable.mContext, api);
            variable.itemSD = anJson.analyzeJsonStockData(response, variable.mContext.getString(R.string.api_stock_by_no));
            if(variable.itemSD != null) {
                variable.stockNo.setText(variable.itemSD.stockNo+" "+ variable.itemSD.marketType);
                variable.stockName.setText(variable.itemSD.stockName);
                variable.textNum.setText(variable.itemSD.evaluation);
                variable.mRenderView.resetRenderView();
                variable.mRenderView.setNumberData(AppUtil.changeRadarData(variable.itemSD));

                // The initial colour comes from the REST pxSpread, while later socket updates
                // recolour from itemPC.spread; a non-numeric pxSpread is swallowed and leaves the
                // colours as they were.
                try {
                    if(Float.valueOf(variable.itemSD.pxSpread) > 0 ) {
                        variable.price.setTextColor(ContextCompat.getColor(variable.mContext, R.color.red3));
                        variable.pxSpread.setTextColor(ContextCompat.getColor(variable.mContext, R.color.red3));
                    }
                    if(Float.valueOf(variable.itemSD.pxSpread) < 0) {
                        variable.price.setTextColor(ContextCompat.getColor(variable.mContext, R.color.green));
                        variable.pxSpread.setTextColor(ContextCompat.getColor(variable.mContext, R.color.green));
                    }
                    if(Float.valueOf(variable.itemSD.pxSpread) == 0) {
                        variable.price.setTextColor(ContextCompat.getColor(variable.mContext, R.color.yellow));
                        variable.pxSpread.setTextColor(ContextCompat.getColor(variable.mContext, R.color.yellow));
                    }
                } catch (Exception e) {

                }
            }
            connectStomp();
        }
    };

    /**
     * Called from stockListener and onResume. The helper and this listener are created once per
     * helper lifetime, but nothing connects until itemSD exists, because the topic name is
     * formatted with its stock number.
     */
    public void connectStomp() {
        if(wsUtils == null) {
            wsUtils = new WebSocketUtils(variable.mContext);
            wsUtils.setOnTopicDataListener(this);
        }
        if(variable.itemSD == null)
            return;

        // The subscription is added only after the connect callback supplies a non-null client.
        wsUtils.setOnWSConnectListener(stompClient -> {
            if(stompClient != null) {
                String topic = variable.mContext.getString(R.string.ws_api_topic_price);
                wsUtils.addTopicConnect(String.format(topic, variable.itemSD.stockNo));
            }
        });
        wsUtils.wsConnect();
    }

    void onResume() {
        connectStomp();
    }

    /**
     * Disconnecting and dropping the helper means the next connectStomp from onResume creates a
     * fresh one and subscribes again.
     */
    void onPause() {
        if (wsUtils != null) {
            wsUtils.wsDisconnectp();
            wsUtils = null;
        }
    }

    void onDestroy() {

    }

    /**
     * State bag shared with LayoutFlipContentView: context and prefs, the latest price (itemPC)
     * and stock data (itemSD), the requested number and ETF flag, and the view references that the
     * listeners and runnable write to.
     */
    class ClassVariable {
        Context mContext;
        FlipContentView mFlipContentView;
        SharedPreferences mPrefs;
        ItemRealTime itemRT;
        ItemPriceContent itemPC;
        ItemStockData itemSD;
        String strStockNo;
        String isETF;

        RenderView mRenderView;
        TextView stockNo;
        TextView stockName;
        RelativeLayout stockLayout;
        View arrow;
        TextView price;
        TextView ordqty;
        TextView pxSpread;
        TextView textNum;

        Button again;
        Button home;
        Button sand;
    }
}
