/*
 * Shows a list of stock picks five at a time in a RecyclerView whose cards are built in code, and
 * keeps the visible page's prices live through websocket topic subscriptions. The caller hands in
 * the list with setData; the page button unsubscribes, advances a wrapping page index, redraws and
 * reconnects, and connectWS subscribes only the current page's stocks once the socket reports a
 * connection. Each pushed ItemPriceContent updates the matching entries of the shared list in
 * place, deriving difference and percentage from the entry's reference price, and the adapter then
 * redraws. A header title is fetched over HTTP at construction. Row buttons fetch the member's
 * pool list to open an add screen or start an order, a row tap loads stock data to open a detail
 * screen, and results under request code 1 set the pool flag of the matching stock.
 */
package com.solrator.mazustock.object.fortune_new.ai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityAddGroup;
import com.solrator.mazustock.activity.ActivityAddStock;
import com.solrator.mazustock.activity.ActivityOutpatient;
import com.solrator.mazustock.domain.ItemFortuneTitle;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.domain.ItemKnifeStocks;
import com.solrator.mazustock.domain.ItemPreferenceStock;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.utils.ApiUtils;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.BaseWSocketUtils;
import com.solrator.mazustock.utils.DelayClickListener;
import com.solrator.mazustock.utils.WebSocketUtils;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import ua.naiksoftware.stomp.client.StompClient;

/**
 * Uses mRecyclerView, btn, title and mContext from FortuneAILayout, and acts as topic listener of
 * every WebSocketUtils it creates, receiving each pushed price object through onTopicData.
 */
public class FortuneAIView extends FortuneAILayout implements BaseWSocketUtils.OnTopicDataListener {
    /**
     * Shared with the adapter and the socket callbacks; entries are changed in place by price
     * pushes, setMyPoolData and onActivityResult, so the caller's element objects change too.
     */
    private List<ItemPreferenceStock> list;

    private AIAdapter mAdapter;
    /**
     * Page size: a page shows at most five rows and subscribes at most five topics.
     */
    private final int COUNT = 5;
    /**
     * Zero-based page index; a page's rows start at count * COUNT in list, so page 2 starts at
     * index 10.
     */
    private int count; //頁數
    /**
     * Replaced by a new instance on every connectWS, so cancelWSTopic acts only on the latest one.
     */
    private WebSocketUtils wsUtils;
    private String token;   // 當前用戶

    public FortuneAIView(Context context) {
        super(context);
        init();
    }

    public FortuneAIView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Order matters: token is read first because the title request carries it, and connectWS runs
     * after the adapter is set because onTopicData calls mAdapter.
     */
    private void init() {
        token = AppUtil.checkMemberToken(mContext);
        count = 0;
        httpGetFortuneTitle();

        mAdapter = new AIAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        initListener();
        // list is still null during construction and subscribeTopic reads it only when the connect
        // callback fires, so topics are subscribed here only if setData has run by then.
        connectWS();    // 連接ws
    }

    private void initListener() {
        btn.setOnClickListener(new DelayClickListener(1500) {   // 換下一頁
            @Override
            public void onNClick(View v) {
                // Both early returns come before the unsubscribe, so a list shorter than one page
                // keeps its current quotes.
                if (list == null) return;
                if (list.size() < COUNT) return;
                // Topics of the page being left are dropped before count changes, and connectWS at
                // the end subscribes the new page's stocks.
                cancelWSTopic();
                count += 1;
                // Wraps to the first page once the index passes the last one: with 12 stocks the
                // pages 0, 1 and 2 hold 5, 5 and 2 rows, so moving on from page 2 gives 3, and 12
                // / 5 = 2 < 3 resets it to 0.
                if (list.size() / COUNT < count) count = 0;
                // An evenly divided list has no partial last page: with 10 stocks, moving on from
                // page 1 gives 2, 10 / 5 == 2 and 10 % 5 == 0, so count returns to 0 instead of
                // showing an empty page.
                if (list.size() / COUNT == count) {
                    if (list.size() % COUNT == 0) count = 0;
                }
                // getItemCount and onBindViewHolder both read count, so a full redraw shows the
                // new slice; the scroll brings its first row into view.
                mAdapter.notifyDataSetChanged();
                mRecyclerView.smoothScrollToPosition(0);
                connectWS();    // 連接ws
            }
        });
    }

    // 設置數據
    public void setData(List<ItemPreferenceStock> list) {
        // Only keeps the reference and returns to the first page; neither the adapter nor the
        // subscriptions are refreshed here.
        this.list = list;
        count = 0;
    }

    // 連接ws
    void connectWS() {
        // Each call makes a fresh WebSocketUtils with this view as topic listener; subscribing
        // waits for the connect callback.
        wsUtils = new WebSocketUtils(mContext);
        wsUtils.setOnTopicDataListener(this);
        wsUtils.setOnWSConnectListener(new BaseWSocketUtils.OnWSConnectListener() {
            @Override
            public void onConnect(StompClient stompClient) {
                // Subscribing runs on a new thread, and only when the callback gets a non-null
                // StompClient and AppApplication.mapStock is non-null; otherwise the connection
                // stays without topics.
                if (stompClient != null) new Thread() {
                    @Override
                    public void run() {
                        if (AppApplication.mapStock != null) subscribeTopic();  //  訂閱即時報價
                    }
                }.start();
            }
        });
        wsUtils.wsConnect();
    }

    /** fragment 生命渾期 onResume */
    public void onResume() {
        // Restores the current page's subscriptions after onPause dropped them.
        connectWS();    // 連接ws
    }

    /** fragment 生命渾期 onPause */
    public void onPause() {
        cancelWSTopic();    // 取消訂閱
    }

    private void cancelWSTopic() {
        // The null check covers a call before any connection exists; this is the same call made
        // before each page turn.
        if (wsUtils != null) wsUtils.wsDisconnectp();   // 取消訂閱
    }

    // 取得AI頭部文字
    private void httpGetFortuneTitle() {
        // Builds the same encrypted member request as httpGetPoolList but with the fortune-title
        // txid; the response only sets the title text.
        HttpApiUtil mHttpUtil = new HttpApiUtil(mContext);
        String txid = mContext.getString(R.string.api_get_fortune_title);

        AppUtil appUtil = new AppUtil();
        ItemResultMember mData = new ItemResultMember();
        // The same AppUtil instance receives each value in turn, including a literal "A" that is
        // not stored on mData, before doEncrypt is called with the txid to fill checksum.
        mData.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        mData.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
        appUtil.addListValue("A");
        mData.memberToken = appUtil.addListValue(token);
        mData.checksum = appUtil.doEncrypt(txid);

        Log.d("WEI", txid);
        RequestParams mParams = new RequestParams();
        // The member data goes out as JSON encrypted with the txid, and txid is also sent in plain
        // form beside it.
        mParams.put("data", AppUtil.Encrypt(new Gson().toJson(mData), txid));
        mParams.put("txid", txid);

        mHttpUtil.setOnHttpApiFinishListener((s, apiHttpClient) -> {
            AnalyzeJson json = new AnalyzeJson(mContext, apiHttpClient);
            ItemFortuneTitle mResult = json.analyzeJsonObject(s, mContext.getString(R.string.api_get_fortune_title),
                    ItemFortuneTitle.class);
            if (mResult != null) {
                // A null result or a null title leaves the current title text unchanged.
                if (mResult.title != null) title.setText(mResult.title);
            }
        });
        mHttpUtil.httpRequestParams(mContext.getString(R.string.server_domain), mParams, true, false);
    }

    @Override
    public void onTopicData(Object topic) {
        // Topic objects of any other type are ignored.
        if (topic instanceof ItemPriceContent) {
            ItemPriceContent priceContent = (ItemPriceContent) topic;
            // Every entry with a matching stockNo is updated, not only those on the visible page,
            // so a stock listed twice has both entries refreshed.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).stockNo.equals(priceContent.symbol)) {
                    String match = priceContent.match;
                    // match is comma-separated, with the current price in its first field and the
                    // traded volume in its third, so it needs at least three fields. E.g.
                    // "105,x,1234" against reference price "100" gives nowPrice "105", pxSpread
                    // "5.0", pxSpreadRate "5.00%" and ordqty "1,234張".
                    String[] strings = match.split(",");
                    String nowPrice = strings[0];
                    String ordqty = strings[2]; // 成交單量
                    list.get(i).nowPrice = nowPrice;
                    list.get(i).pxSpread = calculateDiffPrice(list.get(i).price, nowPrice); // 價差
                    list.get(i).pxSpreadRate = calculateRate(list.get(i).price, nowPrice);  // 價差百分比
                    // The volume must parse as an int; %,d inserts the default locale's grouping
                    // separators before the 張 suffix is appended.
                    String qty = String.format("%,d", Integer.parseInt(ordqty));
                    list.get(i).ordqty = qty + "張";
                }
            }
            // One redraw after the loop covers every entry changed by this push.
            mAdapter.notifyDataSetChanged();
        }
    }

    // 計算比率
    private String calculateRate(String ortPrice, String nowPrice) {
        // Both strings must parse as floats. The change is divided by the reference price and
        // formatted as a percentage: reference 100 and now 95 give -0.05, shown as "-5.00%".
        float oPrice = Float.parseFloat(ortPrice);
        float nPrice = Float.parseFloat(nowPrice);
        float n = nPrice - oPrice;
        float r = n / oPrice;
        // The pattern requires no integer digit, so a change under one percent prints without a
        // leading zero, e.g. 0.005 becomes ".50%"; setPrice strips the % and parses this back to
        // 0.5.
        DecimalFormat df = new DecimalFormat("##.00%");
        return df.format(r);
    }

    // 計算差價
    private String calculateDiffPrice(String ortPrice, String nowPrice) {
        float oPrice = Float.parseFloat(ortPrice);
        float nPrice = Float.parseFloat(nowPrice);
        // Plain float subtraction printed with String.valueOf, e.g. 105 minus 100 gives "5.0";
        // setPrice rounds it to two decimals for display.
        return String.valueOf(nPrice - oPrice);
    }

    // 訂閱推播
    private void subscribeTopic() {
        // Sizes the slice the same way as getItemCount so topics match the rows shown: with 12
        // stocks, page 2 subscribes indexes 10 and 11, and pages 0 and 1 subscribe five each.
        if (list == null) return;
        int nCount = 0;
        if (list.size() / COUNT == count) {
            nCount = list.size() % COUNT;
        } else {
            if (list.size() == 0) {
                nCount = 0;
            } else {
                nCount = COUNT;
            }
        }
        if (list != null) for (int i = (count * COUNT); i < (count * COUNT) + nCount; i++) {
            String stockNo = list.get(i).stockNo;
            // The topic is the ws_api_topic_price resource with the stock number as its format
            // argument.
            String topic = String.format(mContext.getString(R.string.ws_api_topic_price), stockNo);
            wsUtils.addTopicConnect(topic);
        }
    }

    // 標記已在我的庫存中的股票
    public void setMyPoolData(ItemKnifeList list) {
        // Only ever sets isPool to true for stocks found in any pool group; entries already true
        // stay true even if the stock has left the pool.
        for (ItemKnifeStocks stocks : list.stocks) {
            for (ItemStockData stockData : stocks.stock) {
                for (int i = 0; i < this.list.size(); i++) {
                    if (stockData.stockNo.equals(this.list.get(i).stockNo)) {
                        this.list.get(i).isPool = true;
                    }
                }
            }
        }
        // mAdapter is null-checked, but this.list must already have been set by setData.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is shared by the detail screen opened on row tap and by ActivityAddStock,
        // so either can report a pool change here.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String stockNo = data.getStringExtra("stock_no");
                // Only the exact string "1" marks the stock as in the pool and any other value
                // clears the flag; both extras must be present.
                String isAdd = data.getStringExtra("is_add");   // 1:加入
                for (int i = 0; i < list.size(); i++) {
                    if (stockNo.equals(list.get(i).stockNo)) {
                        if (isAdd.equals("1")) {
                            list.get(i).isPool = true;
                        } else {
                            list.get(i).isPool = false;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Holds no data of its own: it reads list and count from the enclosing view and shows only the
     * current page.
     */
    public class AIAdapter extends RecyclerView.Adapter<AIAdapter.AIViewHolder> {

        @NonNull
        @Override
        public AIViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row's root is a bare RelativeLayout; the holder builds the card and its
            // children inside it.
            return new AIViewHolder(new RelativeLayout(mContext));
        }

        @Override
        public void onBindViewHolder(@NonNull AIViewHolder holder, int position) {
            // position is relative to the page, so the offset count * COUNT picks the entry: row 1
            // on page 2 binds list index 11.
            ItemPreferenceStock data = list.get((count * COUNT) + position);
            holder.setName(data);
            holder.setPrice(data.price, data.pxSpread, data.pxSpreadRate, data.nowPrice);
            holder.setQty(data.ordqty);
            holder.setIndex(data.indexList);
            // The stock number rides in each clickable view's tag, since holders are reused and
            // the listeners read the tag at click time.
            holder.addBtn.setTag(data.stockNo);
            holder.orderBtn.setTag(data.stockNo);
            holder.item.setTag(data.stockNo);   // 轉到市場內頁

            // Both branches start the same pool request; isPool only chooses the plus or minus
            // icon.
            if (!data.isPool) { // 是否是我的庫存，預設值false
                holder.addBtn.setImageResource(R.mipmap.head_ico_add);
                holder.addBtn.setOnClickListener(v -> {
                    String stockNo = (String) v.getTag();
                    httpGetPoolList(stockNo);
                });
            } else {    // 是從我的庫存中設定為true
                holder.addBtn.setImageResource(R.mipmap.head_ico_reduce);
                holder.addBtn.setOnClickListener(v -> {
                    String stockNo = (String) v.getTag();
                    httpGetPoolList(stockNo);
                });
            }
            holder.orderBtn.setOnClickListener(v -> {
                String stockNo = (String) v.getTag();
                AppUtil.gotoOrder(mContext, stockNo);
            });
            holder.item.setOnClickListener(v -> { // 內頁
                String stockNo = (String) v.getTag();
                // A row tap loads the full stock data first and opens ActivityOutpatient for
                // result only when parsing succeeds; mContext must be an Activity for the cast.
                new ApiUtils().httpGetStockData(mContext, stockNo, new HttpApiUtil.OnHttpApiFinishListener() {
                    @Override
                    public void onFinish(String s, ApiHttpClient apiHttpClient) {
                        AnalyzeJson json = new AnalyzeJson(mContext, apiHttpClient);
                        ItemStockData mResult = json.analyzeJsonStockData(s, mContext.getString(R.string.api_stock_by_no));
                        if (mResult != null) {
                            Intent mIntent = new Intent(mContext, ActivityOutpatient.class);
                            mIntent.putExtra("stock_data", mResult);
                            ((Activity) mContext).startActivityForResult(mIntent, 1);
                            ((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
                        }
                    }
                });
            });
        }

        @Override
        public int getItemCount() {
            // Rows on the current page: a full COUNT, except on the page equal to size / COUNT,
            // which holds size % COUNT. A list of 3 gives 3 on page 0, and a null list gives 0.
            int nCount = 0;
            if (list == null) {
                nCount = 0;
            } else {
                if (list.size() / COUNT == count) {
                    nCount = list.size() % COUNT;
                } else {
                    if (list.size() == 0) {
                        nCount = 0;
                    } else {
                        nCount = COUNT;
                    }
                }
            }
            return nCount;
        }

        // 加入我的庫存或者編輯我的庫存
        private void httpGetPoolList(String stockNo) {
            // Same encrypted member request as the title call, with the pool-list txid.
            HttpApiUtil mHttpUtil = new HttpApiUtil(mContext);
            String txid = mContext.getString(R.string.api_pool_list);
            AppUtil appUtil = new AppUtil();
            ItemResultMember mData = new ItemResultMember();
            mData.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
            mData.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
            appUtil.addListValue("A");
            mData.memberToken = appUtil.addListValue(token);
            mData.checksum = appUtil.doEncrypt(txid);
            RequestParams mParams = new RequestParams();
            mParams.put("data", AppUtil.Encrypt(new Gson().toJson(mData), txid));
            mParams.put("txid", txid);
            mHttpUtil.setOnHttpApiFinishListener((s, apiHttpClient) -> {
                AnalyzeJson json = new AnalyzeJson(mContext, apiHttpClient);
                // The pool result is parsed only when analyzeJsonSand returns true; otherwise the
                // click ends here.
                boolean isSand = json.analyzeJsonSand(s, mContext.getString(R.string.api_pool_list));
                if (isSand) {
                    ItemKnifeList mResult = json.analyzeJsonObject(s, mContext.getString(R.string.api_pool_list),
                            ItemKnifeList.class);
                    // An empty stocks list sends the user to create a group, started without a
                    // result so onActivityResult is not reached from that path; otherwise
                    // ActivityAddStock opens under request code 1.
                    if (mResult.stocks.size() == 0) { // 使用者沒有庫存，去新增庫存名稱
                        Intent mIntent = new Intent(mContext, ActivityAddGroup.class);
                        mIntent.putExtra("pool_stock", stockNo);    // 目前股票代號
                        mIntent.putExtra("pool_data", mResult);     // 全部的stock
                        mContext.startActivity(mIntent);
                    } else {    // 有庫存資料，就去加入庫存
                        Intent mIntent = new Intent(mContext, ActivityAddStock.class);
                        mIntent.putExtra("add_stock_title", mContext.getString(R.string.add_stock_title2));
                        mIntent.putExtra("pool_stock", stockNo);    // 目前股票代號
                        mIntent.putExtra("pool_data", mResult);
                        ((Activity) mContext).startActivityForResult(mIntent, 1);
                    }
                }
            });
            mHttpUtil.httpRequestParams(mContext.getString(R.string.server_domain), mParams, true, false);
        }

        /**
         * Keeps references to the views built in code so binding can set text, icons, tags and
         * listeners without lookups.
         */
        public class AIViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout item;
            ImageButton addBtn, orderBtn;   // +-, 下單鈕
            TextView name;  // 股票名稱
            TextView priceTxt, spreadTxt, qty, txt;    // 股票相關

            public AIViewHolder(@NonNull View itemView) {
                super(itemView);
                // The cast relies on onCreateViewHolder passing a RelativeLayout.
                item = (RelativeLayout) itemView;
                setCardView();
            }

            // 設定卡片寬度
            private void setCardView() {
                // The card is inset 12dp at both sides and 10dp below, which spaces consecutive
                // rows; its white background and 11dp corner radius are set after it is added.
                CardView card = new CardView(mContext);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(
                        Utils.convertDpToPixel(12, mContext),
                        0,
                        Utils.convertDpToPixel(12, mContext),
                        Utils.convertDpToPixel(10, mContext));
                item.addView(card, params);
                card.setCardBackgroundColor(0xFFFFFFFF);
                card.setRadius(Utils.convertDpToPixel(11, mContext));

                LinearLayout layout = new LinearLayout(mContext);
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lParams.setMargins(0, 0, 0, Utils.convertDpToPixel(5, mContext));
                card.addView(layout, lParams);
                layout.setOrientation(LinearLayout.VERTICAL);
                // Stacks the name, a 1dp divider and the price block; each getter also stores its
                // views in holder fields.
                layout.addView(getName());
                layout.addView(getLine());
                layout.addView(setBottom());
            }

            // 股票名稱
            private TextView getName() {
                name = new TextView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(Utils.convertDpToPixel(12, mContext), Utils.convertDpToPixel(5, mContext), Utils.convertDpToPixel(12, mContext), Utils.convertDpToPixel(5, mContext));
                name.setLayoutParams(params);
                // Placeholder text, replaced by setName on every bind.
                name.setText("華新科2492");
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                name.setTextColor(0xFF000000);
                name.setTypeface(Typeface.DEFAULT_BOLD);
                return name;
            }

            // 灰色分隔線
            private View getLine() {
                View view = new View(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(1, mContext));
                view.setBackgroundColor(mContext.getResources().getColor(R.color.gray12));
                view.setLayoutParams(params);
                return view;
            }

            // 股票內容
            private RelativeLayout setBottom() {
                RelativeLayout mLayout = new RelativeLayout(mContext);
                mLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The text block goes in first; the add button pinned to the start edge and the
                // order button pinned to the end edge are laid over its side margins.
                mLayout.addView(getLayout());

                addBtn = new ImageButton(mContext);
                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                        Utils.convertDpToPixel(85, mContext), Utils.convertDpToPixel(60, mContext));
                // Padding on the side facing the text keeps the icon near the outer edge of the
                // 85dp-wide touch area.
                addBtn.setPadding(0, 0, Utils.convertDpToPixel(40, mContext), 0);
                mLayout.addView(addBtn, mParams);
                // addRule after addView still applies, since the view keeps this same params
                // object until layout.
                mParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                addBtn.setId(R.id.ai_adapter_add_btn);
                addBtn.setImageResource(R.mipmap.head_ico_add);
                addBtn.setBackgroundColor(0x00000000);

                orderBtn = new ImageButton(mContext);
                RelativeLayout.LayoutParams oParams = new RelativeLayout.LayoutParams(
                        Utils.convertDpToPixel(90, mContext), Utils.convertDpToPixel(60, mContext));
                orderBtn.setPadding(Utils.convertDpToPixel(30, mContext), 0, 0, 0);
                mLayout.addView(orderBtn, oParams);
                // Same pattern for the order button: 90dp wide, pinned to the end, with 30dp
                // padding on its inner side.
                oParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                orderBtn.setId(R.id.ai_adapter_order_btn);
                orderBtn.setImageResource(R.mipmap.page_btn_order);
                orderBtn.setBackgroundColor(0x00000000);
                return mLayout;
            }

            private LinearLayout getLayout() {
                LinearLayout mLayout = new LinearLayout(mContext);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 45dp start and 60dp end margins keep the text clear of the two buttons laid
                // over the same RelativeLayout.
                params.setMargins(Utils.convertDpToPixel(45, mContext), 0, Utils.convertDpToPixel(60, mContext), 0);
                mLayout.setLayoutParams(params);
                mLayout.setOrientation(LinearLayout.VERTICAL);
                mLayout.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout top = getContent();
                mLayout.addView(top);
                // The top row holds the bold price and the spread, the bottom row the volume and
                // the first index label; the assignments inside addView fill the holder fields.
                top.addView(priceTxt = getTextView(20, R.color.gray13));
                priceTxt.setTypeface(Typeface.DEFAULT_BOLD);
                top.addView(spreadTxt = getTextView(20, R.color.gray13));

                LinearLayout bottom = getContent();
                mLayout.addView(bottom);
                bottom.addView(qty = getTextView(14, R.color.gray13));
                bottom.addView(txt = getTextView(14, R.color.orange));
                return mLayout;
            }

            private LinearLayout getContent() {
                LinearLayout layout = new LinearLayout(mContext);
                layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.HORIZONTAL);
                return layout;
            }

            private TextView getTextView(int sp, int color) {
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(3, mContext), Utils.convertDpToPixel(4, mContext), 0);
                textView.setLayoutParams(params);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
                // color is a resource id, resolved through the context resources.
                textView.setTextColor(mContext.getResources().getColor(color));
                return textView;
            }

            public void setName(ItemPreferenceStock data) {
                // Name and number are joined with no separator, and a missing part becomes an
                // empty string.
                String n = data.stockName != null ? data.stockName : "";
                String i = data.stockNo != null ? data.stockNo : "";
                name.setText(String.format(Locale.getDefault(), "%1$s%2$s", n, i));
            }

            @SuppressLint("SetTextI18n")
            public void setPrice(String ordPrice, String spread, String rate, String nowPrice) {
                // The live price wins once a push has set it, otherwise the reference price is
                // shown; whichever is used must parse as a float.
                String price = nowPrice != null ? nowPrice : ordPrice;
                priceTxt.setText(price != null ? String.format(Locale.getDefault(), "%.2f", Float.parseFloat(price)) : "");   // 即時成交價
                float fSpread = spread != null ? Float.parseFloat(spread) : 0;
                // rate carries the % sign from calculateRate, stripped before parsing, so "5.00%"
                // becomes 5.0.
                float fRate = rate != null ? Float.parseFloat(rate.replace("%", "")) : 0;
                String hexColor = "#787878"; // 灰色
                // The spread decides a rise, the rate the other cases, and gray stays when the
                // rate is zero. E.g. spread "5.0" with rate "5.00%" shows "▲5.00(5.00%)" in red.
                if (fSpread > 0) { // 漲
                    spreadTxt.setText(String.format(Locale.getDefault(), "▲%.2f(%.2f%%)", fSpread, fRate));
                    hexColor = "#BE1E2D";
                } else if (fRate == 0) {
                    spreadTxt.setText("0.00(0.00%) - ");
                } else if (fRate < 0) {
                    // For a fall both numbers keep their minus signs in the format and the replace
                    // removes them: spread -5 and rate -5 give "▼5.00(5.00%)" in green.
                    spreadTxt.setText(String.format(Locale.getDefault(), "▼%.2f(%.2f%%)", fSpread, fRate).replace("-", ""));
                    hexColor = "#00BB00";
                }
                // Price and spread always share the chosen color.
                priceTxt.setTextColor(Color.parseColor(hexColor));
                spreadTxt.setTextColor(Color.parseColor(hexColor));
            }

            public void setQty(String ordqty) {
                // Before any push ordqty is null, so a single space follows the label.
                this.qty.setText(String.format(Locale.getDefault(), "總量%1$s", ordqty != null ? ordqty : " "));
            }

            public void setIndex(String indexList) {
                try {
                    // indexList is a JSON array string; only its first element is shown, and an
                    // empty array clears the text.
                    JSONArray jsonArray = new JSONArray(indexList);
                    if (jsonArray.length() > 0) {
                        String s = jsonArray.getString(0);
                        txt.setText(s);
                    } else txt.setText("");
                } catch (Exception e) {
                    // On a null or unparsable value the text is cleared.
                    txt.setText("");
                    e.printStackTrace();
                }
            }
        }
    }
}
