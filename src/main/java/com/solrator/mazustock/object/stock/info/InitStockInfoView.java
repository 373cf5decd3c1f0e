/*
 * Shows one stock's name, code, evaluation, radar chart and price block, then keeps the price
 * block current from a STOMP websocket subscription. init creates the ClassVariable holder, has
 * LayoutStockInfoView build the widgets into it, and wires the chart tap. setDataItem paints a
 * snapshot from ItemStockData. onResume subscribes to that stock's price topic. Each pushed
 * ItemPriceContent is stored in the shared holder by onTopicData and repainted by a Runnable
 * posted to a Handler, until onPause disconnects. Calls must come in the order init, setDataItem,
 * then onResume, because the subscription reads itemSD.stockNo.
 */
package com.solrator.mazustock.object.stock.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityOutpatient;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.BaseWSocketUtils;
import com.solrator.mazustock.utils.WebSocketUtils;
import com.talrevex.renderview.RenderView;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.resolution.SetResolution;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import ua.naiksoftware.stomp.client.StompClient;

/**
 * Implements the topic listener so that the WebSocketUtils created in connectStomp hands its
 * pushed objects straight back to this instance.
 */
public class InitStockInfoView implements BaseWSocketUtils.OnTopicDataListener {
    // -- 參數區 --
    private InitStockInfoView.ClassVariable variable;
    // -- 自訂物件 --
    private LayoutStockInfoView layout;
    /**
     * Non-null only between connectStomp and onPause.
     */
    private WebSocketUtils wsUtils;

    void init(Context mContext, StockInfoView mStockInfoView) {
        variable = new InitStockInfoView.ClassVariable();
        variable.mContext = mContext;
        variable.mStockInfoView = mStockInfoView;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        layout = new LayoutStockInfoView();
        // setView reads mPrefs and fills every widget field, so it must run after the three
        // assignments above and before initListener, which dereferences mRenderView.
        layout.setView(variable);
        initListener();
    }

    private void initListener() {
        // The tap handler casts the context to ActivityOutpatient, so the hosting context must be
        // that activity or the cast throws on click.
        variable.mRenderView.setOnClickListener(new RenderView.OnClickListener() {
            @Override
            public void onClick() {
                ((ActivityOutpatient) variable.mContext).showStockTag(false);
            }
        });
    }

    /**
     * Name, number, evaluation and chart data are set before the try, so they still show when a
     * later field fails to parse.
     */
    void setDataItem(ItemStockData itemSD) {
        variable.itemSD = itemSD;
        variable.name.setText(itemSD.stockName);
        variable.number.setText(itemSD.stockNo + itemSD.marketType);
        variable.evaluation.setText(itemSD.evaluation);
        // Precondition: AppApplication.mapStock holds an entry for this stockNo, since its
        // stockType is read without a check.
        variable.mRenderView.setETF(AppApplication.mapStock.get(itemSD.stockNo).stockType);
        variable.mRenderView.setNumberData(AppUtil.changeRadarData(itemSD));
        try {
            variable.point.setText(variable.itemSD.price);
            String spreadFormat = variable.mContext.getString(R.string.stock_spread);
            String ordqtyFormat = variable.mContext.getString(R.string.ordqty_format);
            String ordqty;
            // When ordqty already contains 張 it is shown as-is with ordqty_format. Otherwise it is
            // parsed as an int, digit-grouped and shown with ordqty_format2, e.g. "1234567"
            // becomes "1,234,567".
            if (variable.itemSD.ordqty.contains("張")) {
                ordqty = variable.itemSD.ordqty;
            } else {
                ordqtyFormat = variable.mContext.getString(R.string.ordqty_format2);
                ordqty = new DecimalFormat("###,###,###").format(Integer.valueOf(variable.itemSD.ordqty));
            }
            variable.ordqty.setText(String.format(ordqtyFormat, ordqty));
            SimpleDateFormat timeFormat = new SimpleDateFormat(variable.mContext.getString(R.string.time_format));
            SimpleDateFormat updateTimeFormat = new SimpleDateFormat(variable.mContext.getString(R.string.updata_time_format));
            // update_time is parsed with the time_format pattern and re-printed with
            // updata_time_format, both read from string resources.
            variable.updataTime.setText(updateTimeFormat.format(timeFormat.parse(variable.itemSD.update_time)));

            // Three separate tests on pxSpread. Any numeric value matches exactly one: e.g. "1.5"
            // gives red text, the rising icon and "+1.5"; "-0.8" gives green text and the dropping
            // icon, keeping the sign it already has.
            if (Float.valueOf(variable.itemSD.pxSpread) > 0) {
                variable.point.setTextColor(ContextCompat.getColor(variable.mContext, R.color.red3));
                variable.pxSpread.setTextColor(ContextCompat.getColor(variable.mContext, R.color.red3));
                variable.arrow.setBackgroundResource(R.mipmap.icon_rising);
                variable.pxSpread.setText(String.format(spreadFormat, "+" + variable.itemSD.pxSpread, variable.itemSD.pxSpreadRate));
            }
            if (Float.valueOf(variable.itemSD.pxSpread) < 0) {
                variable.point.setTextColor(ContextCompat.getColor(variable.mContext, R.color.green2));
                variable.pxSpread.setTextColor(ContextCompat.getColor(variable.mContext, R.color.green2));
                variable.arrow.setBackgroundResource(R.mipmap.icon_dropping);
                variable.pxSpread.setText(String.format(spreadFormat, variable.itemSD.pxSpread, variable.itemSD.pxSpreadRate));
            }
            if (Float.valueOf(variable.itemSD.pxSpread) == 0) {
                variable.point.setTextColor(ContextCompat.getColor(variable.mContext, android.R.color.white));
                variable.pxSpread.setTextColor(ContextCompat.getColor(variable.mContext, android.R.color.white));
                variable.pxSpread.setText(String.format(spreadFormat, variable.itemSD.pxSpread, variable.itemSD.pxSpreadRate));
                // View.setBackground exists only from API 16, so older devices clear the arrow
                // with setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    variable.arrow.setBackground(null);
                } else {
                    variable.arrow.setBackgroundDrawable(null);
                }
            }
        } catch (Exception e) {
        }
    }

    void onResume() {
        // Each resume opens a fresh connection, paired with the teardown in onPause.
        connectStomp();
    }

    void onPause() {
        if (wsUtils != null) {
            // Disconnecting and clearing the reference makes a second onPause a no-op and lets the
            // next connectStomp start clean.
            wsUtils.wsDisconnectp();
            wsUtils = null;
        }
    }

    // -- 連接stomp --
    public void connectStomp() {
        wsUtils = new WebSocketUtils(variable.mContext);
        // - 設定Listener -
        wsUtils.setOnTopicDataListener(this);
        wsUtils.setOnWSConnectListener(new BaseWSocketUtils.OnWSConnectListener() {
            @Override
            public void onConnect(StompClient mStompClient) {
                // The subscription is added only once the connection reports a client. The topic
                // is ws_api_topic_price formatted with itemSD.stockNo, so setDataItem must have
                // run first.
                if (mStompClient != null) {
                    String string = variable.mContext.getString(R.string.ws_api_topic_price);
                    wsUtils.addTopicConnect(String.format(string, variable.itemSD.stockNo));
                }
            }
        });
        wsUtils.wsConnect();
    }

    @Override
    public void onTopicData(Object object) {
        Log.d("WEI", "onTopicData");
        // Objects of any other type are ignored.
        if (object instanceof ItemPriceContent) {
            variable.itemPC = (ItemPriceContent) object;
            AppUtil.setCheckData(variable.itemPC);
            // Posting moves the widget updates off whatever thread delivers the push. If several
            // pushes arrive before a run executes, that run paints whatever itemPC holds at that
            // time, i.e. the latest one.
            stockHandler.post(runnableStock);
        }
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this object, which is during StockInfoView.init.
     */
    private Handler stockHandler = new Handler();
    private Runnable runnableStock = new Runnable() {
        public void run() {
            if (variable.itemPC != null) {
                try {
                    // Only for tradingSession "1": the update time is reduced to an HHmm number,
                    // and 08:30 to 08:59 shows placeholders and returns early. For example "0845"
                    // parses to 845, which falls in the window. The early return also skips the
                    // bull/bear colouring and the hiding of the update-time row.
                    if (variable.itemPC.tradingSession.equals("1")) {
                        SimpleDateFormat timeFormat = new SimpleDateFormat(variable.mContext.getString(R.string.time_format3));
                        SimpleDateFormat timeFormat2 = new SimpleDateFormat("HHmm");
                        String timeS = timeFormat2.format(timeFormat.parse(variable.itemPC.updateTime));
                        if (Integer.valueOf(timeS) >= 830 && Integer.valueOf(timeS) < 900) {
                            variable.point.setText(" -- ");
                            variable.point.setTextColor(ContextCompat.getColor(variable.mContext, android.R.color.white));
                            variable.ordqty.setText("");
                            variable.updataTime.setText("");
                            variable.pxSpread.setText("");
                            if (Build.VERSION.SDK_INT >= 16) {
                                variable.arrow.setBackground(null);
                            } else {
                                variable.arrow.setBackgroundDrawable(null);
                            }
                            return;
                        }
                    }

                    String spreadFormat = variable.mContext.getString(R.string.stock_spread);
                    String ordqtyFormat = variable.mContext.getString(R.string.ordqty_format2);

                    // totalAmount is grouped like the snapshot volume, e.g. "2500" becomes
                    // "2,500", and always uses ordqty_format2.
                    String ordqty = new DecimalFormat("###,###,###").format(Integer.valueOf(variable.itemPC.totalAmount));
                    SimpleDateFormat timeFormat = new SimpleDateFormat(variable.mContext.getString(R.string.time_format3));
                    SimpleDateFormat timeFormat3 = new SimpleDateFormat(variable.mContext.getString(R.string.updata_time_format));
                    String updateTime = timeFormat3.format(timeFormat.parse(variable.itemPC.updateTime));
                    variable.point.setText(variable.itemPC.price);
                    variable.ordqty.setText(String.format(ordqtyFormat, ordqty));
                    variable.updataTime.setText(updateTime);
                    // A quote with no trade yet has the spread " -- ": the texts above still show,
                    // and the colours below are skipped.
                    float spread = Float.valueOf(variable.itemPC.spread);

                    if (spread > 0) {
                        variable.point.setTextColor(ContextCompat.getColor(variable.mContext, R.color.red3));
                        variable.pxSpread.setTextColor(ContextCompat.getColor(variable.mContext, R.color.red3));
                        variable.arrow.setBackgroundResource(R.mipmap.icon_rising);
                        // Unlike the snapshot, the pushed text gets " %)" appended after
                        // formatting.
                        variable.pxSpread.setText(String.format(spreadFormat, "+" + variable.itemPC.spread, variable.itemPC.rate) + " %)");
                    }
                    if (spread < 0) {
                        variable.point.setTextColor(ContextCompat.getColor(variable.mContext, R.color.green2));
                        variable.pxSpread.setTextColor(ContextCompat.getColor(variable.mContext, R.color.green2));
                        variable.arrow.setBackgroundResource(R.mipmap.icon_dropping);
                        variable.pxSpread.setText(String.format(spreadFormat, variable.itemPC.spread, variable.itemPC.rate) + " %)");
                    }
                    if (spread == 0) {
                        variable.point.setTextColor(ContextCompat.getColor(variable.mContext, android.R.color.white));
                        variable.pxSpread.setTextColor(ContextCompat.getColor(variable.mContext, android.R.color.white));
                        if (Build.VERSION.SDK_INT >= 16) {
                            variable.arrow.setBackground(null);
                        } else {
                            variable.arrow.setBackgroundDrawable(null);
                        }
                        variable.pxSpread.setText(String.format(spreadFormat, variable.itemPC.spread, variable.itemPC.rate) + " %)");
                    }
                } catch (Exception e) {
                    // Execution continues past the catch, so the bull/bear colouring below still
                    // runs when the text updates failed part way.
                    Log.w("WEI", "onTopicData", e);
                }

                // -- bull、bear --
                if (variable.itemPC.bullBearSell != 0 && variable.itemPC.bullBearBuy != 0) {
                    float price;
                    try {
                        price = Float.valueOf(variable.itemPC.price);
                    } catch (NumberFormatException e) {
                        // NaN fails both comparisons below, so an unparsable price falls through
                        // to a transparent background. With sell 105 and buy 95, a price of 106
                        // gets the sell colour, 94 the buy colour, and 100 none.
                        price = Float.NaN;
                    }
                    if (price >= variable.itemPC.bullBearSell) {
                        variable.point.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.bull_bear_sell));
                        // White text keeps the price readable on the coloured band. The else
                        // branches leave the text colour chosen above unchanged.
                        variable.point.setTextColor(0xffffffff);
                    } else if (price <= variable.itemPC.bullBearBuy) {
                        variable.point.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.bull_bear_buy));
                        variable.point.setTextColor(0xffffffff);
                    } else {
                        variable.point.setBackgroundColor(0x00000000);
                    }
                } else {
                    variable.point.setBackgroundColor(0x00000000);
                }

                // Hides the update-time row after every processed push, even though its text was
                // set above. setDataItem does not make it visible again.
                variable.updataTime.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Fields are filled by several parties: mContext, mPrefs and mStockInfoView by init, the
     * widgets by LayoutStockInfoView, itemSD by setDataItem, and itemPC by onTopicData.
     */
    class ClassVariable {
        // -- 物件 --
        Context mContext;
        SharedPreferences mPrefs;
        StockInfoView mStockInfoView;
        // 股票資訊
        ItemStockData itemSD;
        ItemPriceContent itemPC;

        RenderView mRenderView;
        AutoResizeTextView name;
        TextView number;
        TextView evaluation;
        TextView pxSpread;
        TextView ordqty;
        TextView updataTime;
        TextView point;
        View arrow;

        // other
        boolean isPause = false;
    }

}
