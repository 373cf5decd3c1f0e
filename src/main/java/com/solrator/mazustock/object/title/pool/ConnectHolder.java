/*
 * Drives a stock pool screen from its title bar. It fetches two lists over HTTP, a knife list and
 * a pool list, and once both have arrived it shows them in a grid or list fragment chosen by the
 * saved pool_type flag. It then feeds live prices and K-bar data into whichever fragment exists,
 * through both a StockDataUtils subscription and a WebSocket that gets topics added per stock.
 * onResume starts the requests, and onPause clears pending handler work and disconnects the
 * socket.
 */
package com.solrator.mazustock.object.title.pool;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKbarList;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemPriceKbar;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.fragment.FragmentPoolGrid;
import com.solrator.mazustock.fragment.FragmentPoolList;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.BaseWSocketUtils;
import com.solrator.mazustock.utils.StockDataUtils;
import com.solrator.mazustock.utils.WebSocketUtils;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

public class ConnectHolder extends LayoutHolder implements HttpApiUtil.OnHttpApiFinishListener
        , BaseWSocketUtils.OnTopicDataListener {

    private WebSocketUtils wsUtils;
    ItemKnifeList itemPool;
    /**
     * True selects the grid fragment and false the list fragment; init reads it once from
     * preferences, with false as the default.
     */
    boolean poolType;
    /**
     * JSON copies of the pool list and knife list, rebuilt on each setPoolData call and handed to
     * the fragments.
     */
    String strKnifeData, strPoolData;
    /**
     * Each fragment is created at most once; later data goes to the existing instance through
     * setUpdateData.
     */
    FragmentPoolList poolListFragment;
    FragmentPoolGrid poolGridFragment;
    private ItemKnifeList itemKL;
    /**
     * Built with no Looper argument, so both handlers post to the looper of the thread that
     * constructs the view.
     */
    private Handler topicHandler = new Handler();
    private Handler kbarHandler = new Handler();
    /**
     * Comma-separated stock numbers whose price topics setTopicStock has added; kbarRunnable walks
     * this list. setPoolData uses its own local string of the same name, not this field.
     */
    private String stock_no = "";
    /**
     * Index into stock_no of the last stock given a K-bar topic; -1 means none yet.
     */
    private int kbarCount = -1;

    public ConnectHolder(Context context) {
        super(context);
        init();
    }

    public ConnectHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // region 初始化

    private void init() {
        poolType = mPrefs.getBoolean("pool_type", false);
    }

    // endregion 初始化

    // region http

    void httpGetKnifeList(String token, boolean show) {
        // Requests the knife list. Its reply goes to knifeListener rather than this class's
        // onFinish, which keeps the two responses apart.
        HttpApiUtil util = new HttpApiUtil(mContext);
        String api_name = mContext.getString(R.string.api_knife_list);

        AppUtil appUtil = new AppUtil();
        ItemResultMember item = new ItemResultMember();
        // The four addListValue calls run on the same AppUtil before doEncrypt, so every value it
        // collects, including the literal "A", is in place when the checksum is made.
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(token);
        item.checksum = appUtil.doEncrypt(api_name);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(item), api_name));
        params.put("txid", api_name);
        util.setOnHttpApiFinishListener(knifeListener);
        util.httpRequestParams(mContext.getString(R.string.server_domain), params, show, false);
    }

    void httpGetPoolList(String token, boolean show) {
        // Same request as httpGetKnifeList but with the pool-list API name; the reply arrives in
        // onFinish below.
        HttpApiUtil util = new HttpApiUtil(mContext);
        String api_name = mContext.getString(R.string.api_pool_list);

        AppUtil appUtil = new AppUtil();
        ItemResultMember item = new ItemResultMember();
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(token);
        item.checksum = appUtil.doEncrypt(api_name);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(item), api_name));
        params.put("txid", api_name);
        util.setOnHttpApiFinishListener(this);
        util.httpRequestParams(mContext.getString(R.string.server_domain), params, show, false);
    }

    @Override
    public void onFinish(String strResult, ApiHttpClient client) {
        AnalyzeJson analyze = new AnalyzeJson(mContext, client);

        // Only a reply recognised for the pool-list API is parsed; anything else is ignored here.
        if (analyze.analyzeJsonSand(strResult, mContext.getString(R.string.api_pool_list))) {
            itemPool = analyze.analyzeJsonObject(strResult, mContext.getString(R.string.api_pool_list)
                    , ItemKnifeList.class);

            // Groups whose groupName equals the fixed marker string are removed. i steps back
            // after each removal so the group that shifts into slot i is checked too; for example,
            // with groups [A, marker, marker, B], both markers go and A and B remain.
            for (int i = 0; i < itemPool.stocks.size(); i++) {
                if ("\3".equals(itemPool.stocks.get(i).groupName)) {
                    itemPool.stocks.remove(i);
                    i--;
                }
            }

            // The two HTTP replies can arrive in either order, so each callback shows data only
            // once the other list is also present.
            if (itemPool != null && itemKL != null) {
                setPoolData();
            }
        }
    }

    // endregion http

    // region 判斷顯示

    private void setPoolData() {
        // Serialises the pool list, then copies each knife-list group's name into its groupName
        // before serialising that list, so the fragments read knife groups by the same field as
        // pool groups.
        strPoolData = new Gson().toJson(itemPool);
        for (int i = 0; i < itemKL.stocks.size(); i++) {
            itemKL.stocks.get(i).groupName = itemKL.stocks.get(i).name;
        }
        strKnifeData = new Gson().toJson(itemKL);

        FragmentTransaction trans = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
        // The first call for the chosen mode creates the fragment, places it in the
        // pool_layout_fragment container and sets poolSelect's icon and tag; later calls only pass
        // the new pool JSON. commitAllowingStateLoss lets the transaction commit even after the
        // activity has saved its state.
        if (poolType) {
            if (poolGridFragment == null) {
                poolSelect.setTag(false);
                poolSelect.setBackgroundResource(R.mipmap.ico_lister);
                poolGridFragment = FragmentPoolGrid.newInstance(strPoolData, strKnifeData);
                trans.replace(R.id.pool_layout_fragment, poolGridFragment);
                trans.commitAllowingStateLoss();
            } else {
                poolGridFragment.setUpdateData(strPoolData);
            }
        } else {
            if (poolListFragment == null) {
                poolSelect.setTag(true);
                poolSelect.setBackgroundResource(R.mipmap.ico_block);
                poolListFragment = FragmentPoolList.newInstance(strPoolData, strKnifeData);
                trans.replace(R.id.pool_layout_fragment, poolListFragment);
                trans.commitAllowingStateLoss();
            } else {
                poolListFragment.setUpdateData(strPoolData);
            }
        }

        // Joins every stock number of both lists into one string, such as "2330,2317,2330,". A
        // stock in both lists appears twice, and the trailing comma is kept.
        String stock_no = "";
        for (int i = 0; i < itemKL.stocks.size(); i++) {
            for (int j = 0; j < itemKL.stocks.get(i).stock.size(); j++) {
                stock_no += itemKL.stocks.get(i).stock.get(j).stockNo + ",";
            }
        }
        for (int i = 0; i < itemPool.stocks.size(); i++) {
            for (int j = 0; j < itemPool.stocks.get(i).stock.size(); j++) {
                stock_no += itemPool.stocks.get(i).stock.get(j).stockNo + ",";
            }
        }

        StockDataUtils util = StockDataUtils.newInstance(mContext);
        util.topicData(stock_no);
        // Handles incoming data exactly as onTopicData does: prices go to both fragments, and a
        // K-bar list goes to the list fragment and schedules the next K-bar subscription.
        util.setOnStockDataListener(new StockDataUtils.OnStockDataListener() {
            @Override
            public void onData(Object data) {
                if (data instanceof ItemPriceContent) {
                    ItemPriceContent item = (ItemPriceContent) data;
                    AppUtil.setCheckData(item);
                    if (poolGridFragment != null) {
                        poolGridFragment.setUpdateData(item);
                    }
                    if (poolListFragment != null) {
                        poolListFragment.setUpdateData(item);
                    }
                }
                if (data instanceof ItemKbarList) {
                    if (poolListFragment != null) {
                        poolListFragment.setUpdateKB(((ItemKbarList) data).listKbar);
                    }

                    kbarHandler.postDelayed(kbarRunnable, 100);
                }
                if (data instanceof ItemPriceKbar) {
                    if (poolListFragment != null) {
                        poolListFragment.setUpdateKB(((ItemPriceKbar) data));
                    }
                }
            }
        });
        util.start();
    }

    void connectWS() {
        wsUtils = new WebSocketUtils(mContext);
        wsUtils.setOnTopicDataListener(this);
        // Subscriptions start only after the socket reports a non-null client. They run on a new
        // thread so the sleep between topics does not block the caller.
        wsUtils.setOnWSConnectListener(client -> {
            if (client != null) {
                Thread thread = new Thread() {
                    public void run() {
                        if (AppApplication.mapStock != null) {
                            // The leading comma wraps every entry as ",no,", so the contains check
                            // matches whole stock numbers only; for example, ",2330," is not found
                            // inside ",12330,".
                            String subscribed = ",";

                            String tpPrice = mContext.getString(R.string.ws_api_topic_price);
                            for (int i = 0; i < itemKL.stocks.size(); i++) {
                                for (int j = 0; j < itemKL.stocks.get(i).stock.size(); j++) {
                                    final String no = itemKL.stocks.get(i).stock.get(j).stockNo;
                                    // Each knife-list stock is subscribed once, and only if
                                    // AppApplication.mapStock has an entry for it; it gets a price
                                    // topic and, through setKbarStock, a K-bar topic.
                                    if (!subscribed.contains("," + no + ",") && AppApplication.mapStock.containsKey(no)) {
                                        subscribed += no + ",";

                                        final String strTopic = String.format(tpPrice, no);
                                        wsUtils.addTopicConnect(strTopic);

                                        setKbarStock(no);

                                        try {
                                            // Pauses delaySecond milliseconds between stocks; an
                                            // interrupt is only logged and the loop moves on.
                                            sleep(AppApplication.delaySecond);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                };
                thread.start();
            }
        });
        wsUtils.wsConnect();
    }

    /**
     * Result handler for the knife list. It stores itemKL and, as onFinish does, calls setPoolData
     * only when the pool list is already there.
     */
    private HttpApiUtil.OnHttpApiFinishListener knifeListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String strResult, ApiHttpClient client) {
            AnalyzeJson analyze = new AnalyzeJson(mContext, client);
            itemKL = analyze.analyzeJsonObject(strResult, mContext.getString(R.string.api_knife_list), ItemKnifeList.class);
            if (itemKL != null && itemPool != null) {
                if (itemKL != null) {
                    setPoolData();
                }
            }
        }
    };

    // endregion 判斷顯示

    // region 生命週期

    public void onResume() {
        // An empty token skips both requests, so nothing is loaded.
        String token = AppUtil.checkMemberToken(mContext);
        if (!"".equals(token)) {
            httpGetKnifeList(token, true);
            httpGetPoolList(token, true);
        }
    }

    public void onPause() {
        // Clearing stock_no and removing the pending runnables stops the K-bar chain from
        // continuing after the pause.
        stock_no = "";
        topicHandler.removeCallbacks(topicRunnable);
        kbarHandler.removeCallbacks(kbarRunnable);
        if (wsUtils != null) {
            wsUtils.wsDisconnectp();
        }
    }

    // endregion 生命週期

    // region runnable

    private void setKbarStock(String no) {
        // Adds the K-bar topic for one stock, only when mapStock holds data for it. mapStock must
        // be non-null here.
        String tpKbar = mContext.getString(R.string.ws_api_topic_kbar);
        ItemStockData item = AppApplication.mapStock.get(no);
        if (item != null) {
            final String strTopic = String.format(tpKbar, no);
            wsUtils.addTopicConnect(strTopic);
        }
    }

    /**
     * Rebuilds stock_no from scratch while adding the pool's price topics, then starts the K-bar
     * chain in list mode.
     */
    private Runnable topicRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppApplication.mapStock != null) {
                stock_no = "";
                setTopicStock();

                if (!poolType) {
                    //k線
                    kbarHandler.postDelayed(kbarRunnable, 100);
                }
            }
        }
    };

    /**
     * Subscribes one stock's K-bar topic per run, advancing kbarCount, and is rescheduled after
     * each ItemKbarList arrives. With stock_no "2330,2317,", split gives two entries because it
     * drops the trailing empty one, so the first run subscribes 2330 at index 0, the second
     * subscribes 2317 at index 1, and a third run does nothing.
     */
    private Runnable kbarRunnable = new Runnable() {
        @Override
        public void run() {
            String[] nos = stock_no.split(",");
            if (kbarCount < nos.length - 1) {
                kbarCount++;
                setKbarStock(nos[kbarCount]);
            }
        }
    };

    private void setTopicStock() {
        String tpPrice = mContext.getString(R.string.ws_api_topic_price);
        for (int i = 0; i < itemPool.stocks.size(); i++) {
            for (int j = 0; j < itemPool.stocks.get(i).stock.size(); j++) {
                String no = itemPool.stocks.get(i).stock.get(j).stockNo;
                if (!stock_no.contains(no) && AppApplication.mapStock.containsKey(no)) {
                    stock_no += no + ",";

                    String strTopic = String.format(tpPrice, no);
                    wsUtils.addTopicConnect(strTopic);
                }
            }
        }
    }

    // endregion runnable

    // region ws

    @Override
    public void onTopicData(Object data) {
        if (data instanceof ItemPriceContent) {
            ItemPriceContent item = (ItemPriceContent) data;
            AppUtil.setCheckData(item);
            if (poolGridFragment != null) {
                poolGridFragment.setUpdateData(item);
            }
            if (poolListFragment != null) {
                poolListFragment.setUpdateData(item);
            }
        }
        // K-bar lists reach only the list fragment. Each one also schedules kbarRunnable 100 ms
        // later, so K-bar subscriptions advance one stock per reply.
        if (data instanceof ItemKbarList) {
            if (poolListFragment != null) {
                poolListFragment.setUpdateKB(((ItemKbarList) data).listKbar);
            }

            kbarHandler.postDelayed(kbarRunnable, 100);
        }
        if (data instanceof ItemPriceKbar) {
            if (poolListFragment != null) {
                poolListFragment.setUpdateKB(((ItemPriceKbar) data));
            }
        }
    }

    // endregion ws
}
