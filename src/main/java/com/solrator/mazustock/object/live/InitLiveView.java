/*
 * Runs a live-broadcast screen. It picks a video player from the item's link, loads gift
 * categories and earlier chat records over HTTP, and adds new chat records that arrive on a STOMP
 * websocket to a list. init must run first, because it builds the shared ClassVariable holder that
 * every listener, adapter and runnable reads. setDataItem must then set itemLive, which videoRun,
 * sandMessage and httpGetLiveMsg all read. From init, the socket connects only after the
 * user-image request finishes, so that path needs a member token. The 250 dp gift panel and the
 * soft keyboard both move layoutMsg with scrollBy, and each open step is matched by a close step
 * that scrolls back by the same amount.
 */
package com.solrator.mazustock.object.live;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemCategory;
import com.solrator.mazustock.domain.ItemGift;
import com.solrator.mazustock.domain.ItemLive;
import com.solrator.mazustock.domain.ItemRecord;
import com.solrator.mazustock.domain.result.ItemResultFBLogin;
import com.solrator.mazustock.domain.result.ItemResultIGLogin;
import com.solrator.mazustock.domain.result.ItemResultLive;
import com.solrator.mazustock.domain.result.ItemResultLiveMsg;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.object.empty.EmptyView;
import com.solrator.mazustock.object.player.exo.ExoPlayerView;
import com.solrator.mazustock.object.pop.image.InitPopImage;
import com.solrator.mazustock.object.pop.image.PopImage;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.BaseWSocketUtils;
import com.solrator.mazustock.utils.ImageUtil;
import com.solrator.mazustock.utils.JsoupHtml;
import com.solrator.mazustock.utils.WSocketLiveUtils;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.solrator.mazustock.utils.youtube.YoutubeUtil;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.util.ArrayList;
import java.util.List;

import ua.naiksoftware.stomp.client.StompClient;

/**
 * Registered as the socket helper's topic listener in init, so records received on the subscribed
 * topic reach onTopicData.
 */
public class InitLiveView implements BaseWSocketUtils.OnTopicDataListener {
    /**
     * Holder for all views and screen state, shared with LayoutLiveView and the inner adapters; it
     * stays null until init runs, so every other method must be called after init.
     */
    private ClassVariable variable;
    private LayoutLiveView layout;
    private WSocketLiveUtils wsLiveUtils;

    /**
     * The holder is filled with context, view and prefs before layout.setView receives it, and
     * initListener runs after that because it reads the view fields from the holder.
     */
    void init(Context mContext,LiveView mLiveView){
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mLiveView = mLiveView;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

        wsLiveUtils = new WSocketLiveUtils(variable.mContext);
        // The subscription is made inside onConnect rather than right after creating the helper,
        // so the topic is added whenever the helper reports a live connection.
        wsLiveUtils.setOnWSConnectListener(new BaseWSocketUtils.OnWSConnectListener() {
            @Override
            public void onConnect(StompClient stompClient) {
                wsLiveUtils.addTopicConnect("/topic/greetings");
            }
        });
        wsLiveUtils.setOnTopicDataListener(this);
        layout = new LayoutLiveView();
        layout.setView(variable);

        initListener();
        // The "control" bridge exposes JsInteration to the page, and its only method, onLog, does
        // nothing.
        variable.mFBWebView.addJavascriptInterface(new JsInteration(), "control");
        // The player page defines javacalljswith; videoRun hands it the iframe once the page is up.
        variable.mFBWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                handlerVideo.post(videoRun);
            }
        });
        // An empty token means no logged-in member: gifts and the user image are not fetched, and
        // the socket connection that userImageListener starts never happens from init.
        String memberToken = AppUtil.checkMemberToken(variable.mContext);
        if (!"".equals(memberToken)){
            httpGetPresent(memberToken);
            httpGetUserImage(memberToken);
        }
    }

    private void initListener(){
        // Focusing the input closes an open gift panel and scrolls back its 250 dp, leaving only
        // the keyboard shift. The Boolean cast needs giftLayout's tag to already hold a Boolean.
        variable.sandEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if ((Boolean)variable.giftLayout.getTag() && hasFocus){
                variable.giftLayout.setTag(false);
                variable.giftLayout.getLayoutParams().height = 0;
                variable.layoutMsg.scrollBy( 0, (Utils.convertDpToPixel(250, variable.mContext) * -1));
            }
            variable.mLiveView.requestLayout();
        });
        variable.sandEdit.setOnClickListener(v -> {
            if ((Boolean)variable.giftLayout.getTag()){
                variable.giftLayout.setTag(false);
                variable.giftLayout.getLayoutParams().height = 0;
                variable.layoutMsg.scrollBy( 0, (Utils.convertDpToPixel(250, variable.mContext) * -1));
            }
            variable.mLiveView.requestLayout();
        });
        // Stores the tapped gift index and shows the mark overlay, then previews the gift in a
        // PopImage. Clicking the preview sends the gift through imagePopListener, and dismissing
        // it hides the mark through dismissListener.
        variable.mGridView.setOnItemClickListener((parent, convertView, position, id) -> {
            variable.giftPosition = position;
            variable.mark.setVisibility(View.VISIBLE);
            ItemGift itemGift = variable.listCategory.get(variable.categoryPosition).listGift.get(position);
            PopImage image = new PopImage(variable.mContext,convertView);
            image.setOnImageClickListener(imagePopListener);
            image.setOnDismissListener(dismissListener);
            image.show(itemGift.images);
        });
        // Estimates the keyboard as the root height minus the visible frame, for example 1920 -
        // (1100 - 0) = 820 px. The first positive value is cached, and both the up and down
        // scrolls use that cached value so they cancel each other. isShowKeyboard makes each show
        // or hide transition scroll only once.
        variable.mLiveView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            variable.mLiveView.getWindowVisibleDisplayFrame(rect);
            int currentkeyboardHeight = variable.mLiveView.getRootView().getHeight() - (rect.bottom - rect.top);
            if (0 == variable.keyboardHeight && currentkeyboardHeight > 0){
                variable.keyboardHeight = currentkeyboardHeight;
            }
            if (variable.isShowKeyboard) {
                if (currentkeyboardHeight<=0 ) {
                    variable.isShowKeyboard  = false;
                    variable.layoutMsg.scrollBy( 0, ( variable.keyboardHeight * -1));
                }
            } else {
                if (currentkeyboardHeight>0 ) {
                    variable.isShowKeyboard  = true;
                    variable.layoutMsg.scrollBy( 0, variable.keyboardHeight);
                }
            }
        });

        // Toggles the gift panel after hiding the keyboard: it expands to 250 dp and scrolls
        // layoutMsg down by the same amount, or collapses to 0 and scrolls back. requestLayout is
        // needed because the height is written straight into the LayoutParams.
        variable.add.setOnClickListener(v -> {
            InputMethodManager imm =(InputMethodManager)variable.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(variable.sandEdit.getWindowToken(), 0);
            if ((Boolean)variable.giftLayout.getTag()){
                variable.giftLayout.setTag(false);
                variable.giftLayout.getLayoutParams().height = 0;
                variable.layoutMsg.scrollBy( 0, (Utils.convertDpToPixel(250, variable.mContext) * -1));
            }else{
                variable.giftLayout.setTag(true);
                variable.giftLayout.getLayoutParams().height = Utils.convertDpToPixel(250, variable.mContext);
                variable.layoutMsg.scrollBy( 0, Utils.convertDpToPixel(250, variable.mContext));
            }
            variable.mLiveView.requestLayout();
        });
        variable.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True only when the last row is on screen, for example first 5 + visible 5 ==
                // total 10. The list therefore jumps to new records only if the user was already
                // at the bottom.
                variable.isMove = firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });
        // Blank text after trimming is ignored. Without a member token nothing is sent and the
        // text stays in the field. Type 0 marks a text message.
        variable.sand.setOnClickListener(v -> {
            String msgs = variable.sandEdit.getText().toString().trim();
            if ("".equals(msgs)) return;
            String memberToken = AppUtil.checkMemberToken(variable.mContext);
            if (!"".equals(memberToken)) {
                InputMethodManager imm =(InputMethodManager)variable.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(variable.sandEdit.getWindowToken(), 0);
                sandMessage(memberToken,0, msgs,"");
                variable.sandEdit.setText("");
            }
        });
    }

    /**
     * Back always hides the keyboard, but it returns true (consumes the key) only when it closes
     * an open gift panel. Otherwise false lets the caller handle Back normally.
     */
    boolean checkPopUp(int keyCode , KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm =(InputMethodManager)variable.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(variable.sandEdit.getWindowToken(), 0);
            if ((Boolean)variable.giftLayout.getTag()){
                variable.giftLayout.setTag(false);
                variable.giftLayout.getLayoutParams().height = 0;
                variable.layoutMsg.scrollBy( 0, (Utils.convertDpToPixel(250, variable.mContext) * -1));
                variable.mLiveView.requestLayout();
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the mark overlay that the grid click showed, whichever way the preview closes.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            variable.mark.setVisibility(View.GONE);
        }
    };
    /**
     * Closes the gift panel, then, if a token exists, sends a type 1 message. The gift id and
     * images come from listCategory at categoryPosition and giftPosition, so this relies on the
     * grid click having stored giftPosition.
     */
    private InitPopImage.OnImageClickListener imagePopListener = new InitPopImage.OnImageClickListener() {
        @Override
        public void onClick() {
            variable.mark.setVisibility(View.GONE);
            if ((Boolean)variable.giftLayout.getTag()){
                variable.giftLayout.setTag(false);
                variable.giftLayout.getLayoutParams().height = 0;
                variable.layoutMsg.scrollBy( 0, (Utils.convertDpToPixel(250, variable.mContext) * -1));
            }
            String memberToken = AppUtil.checkMemberToken(variable.mContext);
            if (!"".equals(memberToken)){
                sandMessage(memberToken,1, variable.listCategory.get(variable.categoryPosition).listGift.get(variable.giftPosition).id,variable.listCategory.get(variable.categoryPosition).listGift.get(variable.giftPosition).images);
            }
        }
    };

    /**
     * Fallback avatar from the stored login data: the member_type pref selects which stored JSON
     * to parse. A missing or unparseable entry, or any other type, leaves userImage unchanged.
     */
    private void getOtherImage(){
        String type = variable.mPrefs.getString("member_type","");

        if ("facebook".equals(type)){
            String data = variable.mPrefs.getString("facebook_data","");
            if (!"".equals(data)){
                try{
                    ItemResultFBLogin item = new Gson().fromJson(data,ItemResultFBLogin.class);
                    variable.userImage = item.fb_image;
                }catch (Exception ignored){ }
            }
        }
        if ("google".equals(type)){
            String data = variable.mPrefs.getString("google_data","");
            if (!"".equals(data)){
                try{
                    ItemResultIGLogin item = new Gson().fromJson(data,ItemResultIGLogin.class);
                    variable.userImage = item.google_image;
                }catch (Exception ignored){ }
            }
        }

    }

    /**
     * A link starting with the YouTube prefix goes to the Exo player, whose stream URL is resolved
     * by httpGetYoutubeUrl. Any other link loads the bundled player page into the WebView, whose
     * onPageFinished then posts videoRun. The chat history is fetched only when a member token
     * exists.
     */
    void setDataItem(ItemLive item){
        variable.itemLive = item;
        if (variable.itemLive.link.startsWith("https://www.youtube.com")) {
            variable.mExoPlayerView.setFocusable(true);
            variable.mExoPlayerView.setFocusableInTouchMode(true);
            variable.mExoPlayerView.setVisibility(View.VISIBLE);
            httpGetYoutubeUrl();
        }else{
            variable.mFBWebView.setFocusable(true);
            variable.mFBWebView.setFocusableInTouchMode(true);
            variable.mFBWebView.setVisibility(View.VISIBLE);
            variable.mFBWebView.loadUrl("file:///android_asset/video_player.html");
        }
        String memberToken = AppUtil.checkMemberToken(variable.mContext);
        if (!"".equals(memberToken)) httpGetLiveMsg(memberToken);
    }

    /**
     * Adds one view per category in list order, so child index i in categoryLayout matches
     * category i, which categoryListener relies on when it calls getChildAt(categoryPosition).
     */
    private void setCategoryItem(){
        for (int i = 0;i<variable.listCategory.size();i++){
            View view = layout.getCategoryItem(variable,i);
            variable.categoryLayout.addView(view);
        }

    }

    /**
     * Object behind the "control" JavaScript bridge; onLog accepts a string from the page and
     * ignores it.
     */
    public class JsInteration {
        @JavascriptInterface
        public void onLog(String Url){ }
    }

    /**
     * Returns the YouTubePlayerView held in the holder as the provider for the YouTube player API.
     */
    YouTubePlayer.Provider getYouTubePlayerProvider(){
        return variable.mPlayerView;
    }

    /**
     * Forwards the host's resume to the Exo player view; onPause does the same for pause.
     */
    void onResume () { variable.mExoPlayerView.onResume(); }

    void onPause () { variable.mExoPlayerView.onPause();}

    /**
     * Sets isPause and closes the socket through the helper.
     */
    void onDestroy () {
        variable.isPause = true;
        disconnectStomp();
    }

    /**
     * Starts the socket connection. userImageListener and the reConnection runnable both call
     * this.
     */
    public void connectStomp() {
        wsLiveUtils.wsConnect();
    }

    public void disconnectStomp() {
        wsLiveUtils.wsDisconnectp();
    }

    /**
     * Socket callbacks hand records over here. Each row is added to listRecord on handler, which
     * belongs to the thread that built this object; the list is created if it is not set yet.
     */
    @Override
    public void onTopicData(Object data) {
        if (data instanceof ItemRecord) {
            final ItemRecord record = (ItemRecord) data;
            // Posting moves the list change and the adapter work onto the handler's thread.
            // getMsgRunnable is run directly inside the posted block instead of being posted
            // again.
            handler.post(() -> {
                if (null == variable.listRecord) variable.listRecord = new ArrayList<>();
                variable.listRecord.add(record);
                getMsgRunnable.run();
            });
        }
    }

    /**
     * Each value passes through appUtil.addListValue in a fixed order, and an extra "A" goes in
     * after deviceUUID without being stored on the item, the same sequence the HTTP builders use.
     * imageType is the stored character pref plus one, so a stored 0 becomes "1", which the list
     * adapter shows as the ch_matsu avatar.
     */
    private void sandMessage(String memberToken,int type,String ids,String images){
        int imageType = variable.mPrefs.getInt("character",0) + 1;

        String member = "";
        if ("account".equals(variable.mPrefs.getString("member_type",""))){
            member = variable.mPrefs.getString("member_name","");
        }
        AppUtil appUtil = new AppUtil();
        ItemResultLiveMsg item = new ItemResultLiveMsg();
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(memberToken);
        item.type = appUtil.addListValue(String.valueOf(type));

        // Type 0 carries the text in content with an empty gift_id. Type 1 swaps the two, putting
        // the gift id in gift_id and leaving content empty. Any other type sets none of these
        // fields.
        if (type == 0){
            item.gift_id = appUtil.addListValue("");
            item.source = appUtil.addListValue("0");
            item.related_id = appUtil.addListValue(variable.itemLive.id);
            item.content = appUtil.addListValue(ids);
            item.name = appUtil.addListValue(member);
            item.gift_images = appUtil.addListValue(images);
            item.self_image = appUtil.addListValue(variable.userImage);
            item.imageType = appUtil.addListValue(String.valueOf(imageType));
            item.image = appUtil.addListValue("");
        }
        if (type == 1){
            item.gift_id = appUtil.addListValue(ids);
            item.source = appUtil.addListValue("0");
            item.related_id = appUtil.addListValue(variable.itemLive.id);
            item.content = appUtil.addListValue("");
            item.name = appUtil.addListValue(member);
            item.gift_images = appUtil.addListValue(images);
            item.self_image = appUtil.addListValue(variable.userImage);
            item.imageType = appUtil.addListValue(String.valueOf(imageType));
            item.image = appUtil.addListValue("");
        }

        Gson gson = new Gson();
        // Published to /app/chat as JSON. sandMessage adds nothing to listRecord itself, and new
        // rows appear only through onTopicData.
        wsLiveUtils.addTopicSand("/app/chat", gson.toJson(item));
    }

    /**
     * Both handlers are created during field initialisation, so they post to the looper of the
     * thread that builds this object.
     */
    private Handler handler = new Handler();
    private Handler handlerVideo = new Handler();
    /**
     * Reads the iframe src, width and height through JsoupHtml from itemLive.link and passes them
     * as JavaScript string literals to the page's javacalljswith. It must run after setDataItem
     * has set itemLive.
     */
    private Runnable videoRun = new Runnable() {
        @Override
        public void run() {
            JsoupHtml jsoupHtml = new JsoupHtml();
            String url = toJsString(jsoupHtml.JsoupHtml(variable.itemLive.link,"iframe","src"));
            String width = toJsString(jsoupHtml.JsoupHtml(variable.itemLive.link,"iframe","width"));
            String height = toJsString(jsoupHtml.JsoupHtml(variable.itemLive.link,"iframe","height"));
            variable.mFBWebView.loadUrl("javascript:javacalljswith(" + url + "," + width+ "," + height+ ")");
        }
    };

    private static String toJsString(String value){
        return new Gson().toJson(String.valueOf(value)).replace("%", "\\u0025");
    }
    /**
     * Runnable form of connectStomp, so a reconnect can be posted to a Handler.
     */
    private Runnable reConnection = new Runnable() {
        @Override
        public void run() {
            connectStomp();
        }
    };
    /**
     * Creates the adapter on the first records and only notifies it after that. It scrolls to the
     * newest row when isMove is set, and swaps the empty view for the list the first time the list
     * holds records.
     */
    private Runnable getMsgRunnable = new Runnable(){
        @Override
        public void run(){
            if (null != variable.listRecord) {
                if (null == variable.adapter) {
                    variable.adapter = new AdapterListView();
                    variable.mListView.setAdapter(variable.adapter);
                } else {
                    variable.adapter.notifyDataSetChanged();
                }
                if (variable.isMove) variable.mListView.setSelection(variable.adapter.getCount() - 1);
                if (variable.listRecord.size() != 0 && variable.layoutList.getVisibility() == View.GONE){
                    variable.layoutList.setVisibility(View.VISIBLE);
                    variable.mEmptyView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Shared mutable state. View fields are filled by LayoutLiveView.setView, and the listeners,
     * adapters and network callbacks read and write the rest.
     */
    class ClassVariable{
        Context mContext;
        EmptyView mEmptyView;
        YouTubePlayerView mPlayerView;
        ExoPlayerView mExoPlayerView;
        WebView mFBWebView;
        RelativeLayout layoutList,layoutMsg;
        LinearLayout layoutTop,giftLayout,categoryLayout;
        ListView mListView;
        View play;
        GridView mGridView;
        Button add,sand;
        EditText sandEdit;
        SharedPreferences mPrefs;
        ImageView mark;
        String userImage = "";

        LiveView mLiveView;
        /**
         * Stays 0 until the layout listener first measures a visible keyboard.
         */
        int keyboardHeight;

        /**
         * isMove starts false, so there is no auto-scroll until onScroll reports the bottom is
         * visible.
         */
        boolean isPause = false,isMove = false,isShowKeyboard = false;
        int categoryPosition = 0;
        /**
         * Index into the current category's gift list, or -1 when no gift is chosen; it resets
         * whenever the category changes.
         */
        int giftPosition = -1;

        AdapterListView adapter;
        AdapterGiftGridView giftAdapter;
        List<ItemRecord> listRecord;
        ItemLive itemLive;
        List<ItemCategory> listCategory;

        /**
         * Each category view's tag holds its index, and tapping the current category does nothing.
         * On a change, the old tile's image is reloaded through ImageUtil, the new tile is set
         * from its URI, and the gift grid is refreshed, which reads gifts for the new
         * categoryPosition.
         */
        View.OnClickListener categoryListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (categoryPosition != (int)v.getTag()) {
                    SimpleDraweeView sv = (SimpleDraweeView) ((RelativeLayout) categoryLayout.getChildAt(categoryPosition)).getChildAt(0);
                    ImageUtil imageUtil = new ImageUtil();
                    imageUtil.getImageBitmap(mContext,listCategory.get(categoryPosition).images,sv,1);
                    categoryPosition = (int) v.getTag();
                    sv = (SimpleDraweeView) ((RelativeLayout) categoryLayout.getChildAt(categoryPosition)).getChildAt(0);
                    sv.setImageURI(listCategory.get(categoryPosition).images);
                    giftPosition = -1;
                    giftAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Rows come straight from variable.listRecord. getCount assumes that list is non-null, which
     * holds because the adapter is only created after a null check.
     */
    class AdapterListView extends BaseAdapter {
        /*回傳資料的筆數*/
        @Override
        public int getCount() {
            return variable.listRecord.size();
        }

        /*回傳該position本身*/
        @Override
        public Object getItem(int position) {
            return position;
        }

        /*取得該position的索引值*/
        @Override
        public long getItemId(int position) {
            return position;
        }

        /*主要是用來填入listView的項目內容*/
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //提供元件的暫存，提高listView的效能
            ViewHolder holder;
            //對該頁面進行填充
            if (convertView == null) {
                holder = new ViewHolder();

                //把自訂的項目介面實體化
                convertView = layout.setAdapterView(variable,holder);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // An empty name falls back to the account. If create_time splits on a space into
            // exactly two parts, the last three characters of the time part are dropped, so
            // "12:34:56" shows as "12:34"; otherwise the whole string is shown.
            ItemRecord item = variable.listRecord.get(position);
            if ("".equals(item.name)) holder.name.setText(item.account);
            else holder.name.setText(item.name);
            String[] dates = item.create_time.split(" ");
            if (dates.length == 2) holder.date.setText(dates[1].substring(0,dates[1].length() - 3));
            else holder.date.setText(item.create_time);
            // "0" shows text and "1" shows the gift image with underscores removed from its URI.
            // Any other type leaves whatever visibility the recycled row last had.
            if ("0".equals(item.type)){
                holder.content.setVisibility(View.VISIBLE);
                holder.gift.setVisibility(View.GONE);
                holder.content.setText(item.content);
            }
            if ("1".equals(item.type)){
                holder.content.setVisibility(View.GONE);
                holder.gift.setVisibility(View.VISIBLE);
                holder.gift.setImageURI(item.gift_images.replace("_",""));
            }
            // A non-empty self_image is shown as a circle. Otherwise imageType 1 to 4 picks a
            // built-in avatar, and an unparseable value counts as 1. Other numbers keep the
            // recycled row's image, and a missing imageType shows icon_guy.
            if (null != item.self_image && !"".equals(item.self_image)){
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
                roundingParams.setRoundAsCircle(true);
                holder.image.getHierarchy().setRoundingParams(roundingParams);
                holder.image.setImageURI(item.self_image.replace("_",""));
            }else {
                if (null != item.imageType && !"".equals(item.imageType)) {
                    int mType;
                    try {
                        mType = Integer.valueOf(item.imageType);
                    } catch (Exception ignored) {
                        mType = 1;
                    }
                    if (mType == 1)
                        holder.image.setImageResource(R.mipmap.ch_matsu);
                    if (mType == 2)
                        holder.image.setImageResource(R.mipmap.ch_fortunegod);
                    if (mType == 3)
                        holder.image.setImageResource(R.mipmap.ch_robot);
                    if (mType == 4)
                        holder.image.setImageResource(R.mipmap.ch_sheep);
                }else holder.image.setImageResource(R.mipmap.icon_guy);
            }
            return convertView;
        }

        class ViewHolder {
            TextView content,date,name;
            SimpleDraweeView gift,image;
        }
    }

    /**
     * Reads variable.categoryPosition on every call, so notifyDataSetChanged after a category
     * change swaps the whole grid. It is only created once listCategory is non-null.
     */
    class AdapterGiftGridView extends BaseAdapter {
        /*回傳資料的筆數*/
        @Override
        public int getCount() {
            return variable.listCategory.get(variable.categoryPosition).listGift.size();
        }

        /*回傳該position本身*/
        @Override
        public Object getItem(int position) {
            return position;
        }

        /*取得該position的索引值*/
        @Override
        public long getItemId(int position) {
            return position;
        }

        /*主要是用來填入GridView的項目內容*/
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //提供元件的暫存，提高GridView的效能
            ViewHolder holder;
            //對該頁面進行填充
            if (convertView == null) {
                holder = new ViewHolder();

                //把自訂的項目介面實體化
                convertView = layout.setAdapterGift(variable,holder);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            ItemGift item = variable.listCategory.get(variable.categoryPosition).listGift.get(position);
            holder.gift.setImageURI(item.images);

            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView gift;
            RelativeLayout layout;
        }
    }

    /**
     * On success the self_image value is used with underscores removed, and an empty value or a
     * failed parse falls back to getOtherImage. The socket connects in every case, and only after
     * userImage has been settled.
     */
    private HttpApiUtil.OnHttpApiFinishListener userImageListener = new HttpApiUtil.OnHttpApiFinishListener() {
        public void onFinish(String content, ApiHttpClient api) {
            AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext,api);
            if(analyzeJson.analyzeJsonUserImage(content,variable.mContext.getString(R.string.api_member_image))){
                variable.userImage = analyzeJson.getValue("self_image").replace("_","");
                if ("".equals(variable.userImage)) getOtherImage();
            }else{
                getOtherImage();
            }
            connectStomp();
        }
    };

    /**
     * Uses the link's "v" query parameter as the video id; if the link has none, the id is null
     * and is added to the request as the text "null". urlListener passes the response to
     * YoutubeUtil and gives the resulting stream URL to the Exo player.
     */
    private void httpGetYoutubeUrl(){
        Uri uri= Uri.parse(variable.itemLive.link);
        String id = uri.getQueryParameter("v");
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);
        RequestParams params=new com.project.util.http.RequestParams();
        httpApiUtil.setOnHttpApiFinishListener(urlListener);
        httpApiUtil.httpRequestParams("http://www.youtube.com/get_video_info?&video_id=" + id + "&el=vevo&el=embedded&asv=3&sts=15902",params,false,false);
    }
    private HttpApiUtil.OnHttpApiFinishListener urlListener = new HttpApiUtil.OnHttpApiFinishListener() {
        public void onFinish(String content, ApiHttpClient api){
            String url = YoutubeUtil.getYoutubeUrl(content);
            variable.mExoPlayerView.setVideoUrl("",url);
        }
    };

    /**
     * Same request pattern as the user-image and history requests. The string resource txid names
     * the API, checksum comes from doEncrypt(txid), and the item's JSON is encrypted with txid and
     * posted to server_domain together with txid.
     */
    private void httpGetPresent(String token){
        HttpApiUtil httpApiUtil=new HttpApiUtil(variable.mContext);
        RequestParams params;
        String txid=variable.mContext.getString(R.string.api_live_present);
        AppUtil appUtil = new AppUtil();
        ItemResultMember item = new ItemResultMember();
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(token);
        item.checksum = appUtil.doEncrypt(txid);
        params=new RequestParams();
        Gson gson = new Gson();
        params.put("data", AppUtil.Encrypt(gson.toJson(item), txid));
        params.put("txid", txid);

        httpApiUtil.setOnHttpApiFinishListener(presentListener);
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain),params,false,false);
    }
    /**
     * A null result leaves the screen unchanged. Otherwise the category tiles are added and the
     * gift grid adapter is created or refreshed.
     */
    private HttpApiUtil.OnHttpApiFinishListener presentListener = new HttpApiUtil.OnHttpApiFinishListener() {
        public void onFinish(String content, ApiHttpClient api){
            AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, api);
            variable.listCategory = analyzeJson.analyzeJsonGift(content,variable.mContext.getString(R.string.api_live_present));
            if (null != variable.listCategory){
                setCategoryItem();
                if (null == variable.giftAdapter){
                    variable.giftAdapter = new AdapterGiftGridView();
                    variable.mGridView.setAdapter(variable.giftAdapter);
                }else variable.giftAdapter.notifyDataSetChanged();
            }
        }
    };

    private void httpGetUserImage(String token){
        HttpApiUtil httpApiUtil=new HttpApiUtil(variable.mContext);
        RequestParams params;
        String txid=variable.mContext.getString(R.string.api_member_image);
        AppUtil appUtil = new AppUtil();
        ItemResultMember item = new ItemResultMember();
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(token);
        item.checksum = appUtil.doEncrypt(txid);
        params=new RequestParams();
        Gson gson = new Gson();
        params.put("data", AppUtil.Encrypt(gson.toJson(item), txid));
        params.put("txid", txid);

        httpApiUtil.setOnHttpApiFinishListener(userImageListener);
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain),params,true,false);
    }

    /**
     * Also sends related_id from itemLive, so this must run after setDataItem, which is where it
     * is called.
     */
    private void httpGetLiveMsg(String token){
        HttpApiUtil httpApiUtil=new HttpApiUtil(variable.mContext);
        RequestParams params;
        String txid=variable.mContext.getString(R.string.api_live_msg);
        AppUtil appUtil = new AppUtil();
        ItemResultLive item = new ItemResultLive();
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(token);
        item.related_id = appUtil.addListValue(variable.itemLive.id);
        item.checksum = appUtil.doEncrypt(txid);
        params=new RequestParams();
        Gson gson = new Gson();
        params.put("data", AppUtil.Encrypt(gson.toJson(item), txid));
        params.put("txid", txid);

        httpApiUtil.setOnHttpApiFinishListener(msgListener);
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain),params,false,true);

    }
    /**
     * Replaces listRecord with the fetched history, so socket records that arrived earlier are
     * dropped from the list. The adapter reads variable.listRecord directly and picks up the new
     * list on notify.
     */
    private HttpApiUtil.OnHttpApiFinishListener msgListener = new HttpApiUtil.OnHttpApiFinishListener() {
        public void onFinish(String content, ApiHttpClient api){
            AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext,api);
            variable.listRecord = analyzeJson.analyzeJsonLiveMsg(content,variable.mContext.getString(R.string.api_live_msg));
            if (null != variable.listRecord){
                if (null == variable.adapter){
                    variable.adapter = new AdapterListView();
                    variable.mListView.setAdapter(variable.adapter);
                }else{
                    variable.adapter.notifyDataSetChanged();
                }
                if (variable.isMove) variable.mListView.setSelection(variable.adapter.getCount() - 1);
                if (variable.listRecord.size() != 0 && variable.layoutList.getVisibility() == View.GONE){
                    variable.layoutList.setVisibility(View.VISIBLE);
                    variable.mEmptyView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * On a successful send response, clears the input and collapses an open gift panel with the
     * matching 250 dp scroll back.
     */
    private HttpApiUtil.OnHttpApiFinishListener sandListener = new HttpApiUtil.OnHttpApiFinishListener() {
        public void onFinish(String content, ApiHttpClient api){
            AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext,api);
            if (analyzeJson.analyzeJsonSand(content,variable.mContext.getString(R.string.api_live_sand))){
                variable.sandEdit.setText("");
                if ((Boolean)variable.giftLayout.getTag()){
                    variable.giftLayout.setTag(false);
                    variable.giftLayout.getLayoutParams().height = 0;
                    variable.layoutMsg.scrollBy( 0, (Utils.convertDpToPixel(250, variable.mContext) * -1));
                }
            }
        }
    };

}
