/*
 * Drives the top carousel of live and video thumbnails. init builds the views through
 * LayoutHotView, attaches the arrow and page listeners, and sends an encrypted list request when a
 * member token exists. The response fills ClassVariable.itemMedia and imageArray: the live stream
 * becomes page 0 when it has an id, followed by every video. The pager adapter, the dots and the
 * arrows all read that list and intSelect. Tapping a page's play view maps its position back to
 * the live item or a video and starts the matching activity.
 */
package com.solrator.mazustock.object.video.hot;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityFacebookVod;
import com.solrator.mazustock.activity.ActivityLive;
import com.solrator.mazustock.activity.ActivityYoutube;
import com.solrator.mazustock.domain.ItemMedia;
import com.solrator.mazustock.domain.ItemVideo;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.FridgeUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.util.ArrayList;
import java.util.List;

public class InitHotView {
    private ClassVariable variable;
    private LayoutHotView layout;
    private View.OnClickListener playListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the page position that instantiateItem set on the play view.
            int  tab = (int) v.getTag();
            // Page 0 opens ActivityLive only when a live item with a non-empty id exists, the same
            // test stockListener uses to put it first in imageArray.
            if(tab == 0 && variable.itemMedia.live != null && !"".equals(variable.itemMedia.live.id)){
                Intent intent = new Intent(variable.mContext, ActivityLive.class);
                intent.putExtra("item_data", variable.itemMedia.live);
                variable.mContext.startActivity(intent);
            }else {
                // page 0 holds the live stream, so video pages are shifted by one
                if(variable.itemMedia.live != null && !"".equals(variable.itemMedia.live.id)){
                    tab -= 1;
                }
                // Example: with a live item and two videos there are three pages, and tapping page
                // 2 lowers tab to 1 and plays video.get(1); without a live item, page 2 is
                // video.get(2).
                ItemVideo itemVideo = variable.itemMedia.video.get(tab);
                // The click is reported through FridgeUtil before any activity starts, even when
                // neither type branch below matches.
                FridgeUtil communicate = new FridgeUtil(variable.mContext);
                communicate.sandFridgeData("click", "videoSingle", "好神影音單則", itemVideo.name);
                if("0".equals(itemVideo.type)){
                    Intent intent = new Intent(variable.mContext, ActivityFacebookVod.class);
                    intent.putExtra("id", itemVideo.id);
                    intent.putExtra("title", itemVideo.name);
                    intent.putExtra("video_url", itemVideo.link);
                    intent.putExtra("book_mark", itemVideo.watch_time);
                    variable.mContext.startActivity(intent);
                }
                // Type "1" starts ActivityYoutube only for YouTube watch links and passes the v
                // query parameter as video_id; any other type 1 link starts nothing.
                if("1".equals(itemVideo.type) && itemVideo.link.startsWith("https://www.youtube.com/watch")){
                    Uri uri = Uri.parse(itemVideo.link);
                    String value = uri.getQueryParameter("v");
                    Intent intent = new Intent(variable.mContext, ActivityYoutube.class);
                    intent.putExtra("id", itemVideo.id);
                    intent.putExtra("video_id", value);
                    intent.putExtra("book_mark", itemVideo.watch_time);
                    variable.mContext.startActivity(intent);
                }
            }
        }
    };
    /**
     * Parses the list response with AnalyzeJson under the api_live_list name; a null result leaves
     * the pager, dots and visibility unchanged.
     */
    private HttpApiUtil.OnHttpApiFinishListener stockListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String data, ApiHttpClient client) {
            AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, client);
            variable.itemMedia = analyzeJson.analyzeJsonVideo(data, variable.mContext.getString(R.string.api_live_list));
            if (variable.itemMedia != null) {
                // imageArray is rebuilt from scratch so its indexes match pages: live first, then
                // the videos in list order.
                variable.imageArray = new ArrayList<>();
                if(variable.itemMedia.live != null && !"".equals(variable.itemMedia.live.id)){
                    Uri uri = Uri.parse(variable.itemMedia.live.link);
                    String value = uri.getQueryParameter("v");
                    String formatUrl = variable.mContext.getString(R.string.youtube_image_sddefault);
                    // Each thumbnail URL is the youtube_image_sddefault format string filled with
                    // the link's v query parameter.
                    variable.imageArray.add(String.format(formatUrl, value));
                }
                for(int i = 0; i<variable.itemMedia.video.size(); i++){
                    Uri uri = Uri.parse(variable.itemMedia.video.get(i).link);
                    String value = uri.getQueryParameter("v");
                    String formatUrl = variable.mContext.getString(R.string.youtube_image_sddefault);
                    variable.imageArray.add(String.format(formatUrl, value));
                }
                // The adapter is set only once imageArray is complete, because getCount and
                // instantiateItem read it.
                variable.mViewPager.setAdapter(new AdapterImageView());
                // Dots are drawn only for two or more pages, and with no pages the whole HotView
                // is hidden.
                if(variable.imageArray.size() > 1){
                    layout.setDotLayout(variable, variable.imageArray.size());
                }
                if(variable.imageArray.size() == 0){
                    variable.mHotView.setVisibility(View.GONE);
                }
            }
        }
    };

    void init(Context mContext, HotView mHotView) {
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mHotView = mHotView;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        layout = new LayoutHotView();
        layout.setView(variable);
        // initListener dereferences leftArrow, rightArrow and mViewPager, so it has to run after
        // layout.setView has built them.
        initListener();

        // With an empty member token no request is sent, and the pager never gets an adapter.
        String token = AppUtil.checkMemberToken(variable.mContext);
        if (!"".equals(token)) {
            httpGetVideoList(token);
        }
    }

    private void initListener() {
        variable.leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intSelect starts at 0, the pager's first page, and only onPageSelected changes
                // it; the left arrow does nothing on the first page.
                if(variable.intSelect == 0){
                    return;
                }
                variable.mViewPager.setCurrentItem(variable.intSelect - 1, true);
            }
        });

        variable.rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right arrow does nothing before the list has arrived or when the last page
                // is showing.
                if(variable.imageArray == null || variable.intSelect == variable.imageArray.size() - 1){
                    return;
                }
                variable.mViewPager.setCurrentItem(variable.intSelect + 1, true);
            }
        });

        variable.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The old intSelect dot is cleared before intSelect moves, then the new position's
                // dot is marked, so one dot at a time shows as selected.
                variable.dotLayout.getChildAt(variable.intSelect).setBackgroundResource(R.drawable.dot_not_selected);
                variable.intSelect = position;
                variable.dotLayout.getChildAt(variable.intSelect).setBackgroundResource(R.drawable.dot_selected);
                // Arrows follow the position: page 0 hides the left arrow, the last page hides the
                // right one, and any page between shows both, e.g. position 1 of 3 pages.
                if(position == 0){
                    variable.leftArrow.setVisibility(View.GONE);
                    variable.rightArrow.setVisibility(View.VISIBLE);
                }else if(position == variable.imageArray.size() - 1){
                    variable.leftArrow.setVisibility(View.VISIBLE);
                    variable.rightArrow.setVisibility(View.GONE);
                }else{
                    variable.leftArrow.setVisibility(View.VISIBLE);
                    variable.rightArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * An ItemResultMember is filled through appUtil, serialised with Gson and encrypted with the
     * api name as data, with the api name again as txid; the answer arrives in stockListener.
     */
    private void httpGetVideoList(String token) {
        HttpApiUtil httpUtil = new HttpApiUtil(variable.mContext);
        String apiName = variable.mContext.getString(R.string.api_live_list);
        AppUtil appUtil = new AppUtil();
        ItemResultMember itemResult = new ItemResultMember();
        // The four addListValue calls run in a fixed order, with "A" third, before doEncrypt
        // computes the checksum from the api name.
        itemResult.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        itemResult.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        itemResult.memberToken = appUtil.addListValue(token);
        itemResult.checksum = appUtil.doEncrypt(apiName);
        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(itemResult), apiName));
        params.put("txid", apiName);
        httpUtil.setOnHttpApiFinishListener(stockListener);
        httpUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * This state is shared by this class, LayoutHotView and the listeners; intSelect is the
     * selected page index and imageArray holds one thumbnail URL per page.
     */
    class ClassVariable {
        Context mContext;
        LinearLayout dotLayout;
        HotView mHotView;
        int intSelect;
        SparseArray listImage;
        List<String> imageArray;
        View leftArrow;
        View rightArrow;
        SharedPreferences mPrefs;
        ViewPager mViewPager;
        ItemMedia itemMedia;

    }

    class AdapterImageView extends PagerAdapter {
        /**
         * Page views are keyed by position, so destroyItem removes exactly the view that
         * instantiateItem added.
         */
        private SparseArray<View> viewList = new SparseArray<View>();

        @Override
        public int getCount() { //滑動數量
            return variable.imageArray.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
            viewList.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            View mView = View.inflate(variable.mContext, R.layout.adapter_image_item, null);
            SimpleDraweeView mImageView = (SimpleDraweeView) mView.findViewById(R.id.adapter_hot_image);
            mImageView.setImageURI(variable.imageArray.get(position));
            View play = mView.findViewById(R.id.adapter_hot_play);
            // The play view is a square 216 times RateX pixels on each side, e.g. 324 at RateX
            // 1.5.
            play.getLayoutParams().width = (int) (216 * variable.mPrefs.getFloat(SetResolution.RateX, 0F));
            play.getLayoutParams().height = (int) (216 * variable.mPrefs.getFloat(SetResolution.RateX, 0F));
            play.setOnClickListener(playListener);
            play.setTag(position);
            viewList.put(position, mView);
            parent.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so a page matches its key
            // by identity.
            return arg0 == arg1;
        }
    }
}
