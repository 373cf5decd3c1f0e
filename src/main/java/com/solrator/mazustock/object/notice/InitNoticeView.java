/*
 * Builds a notice panel inside a NoticeView and wires it to network data: a banner pager, a news
 * list, and four link items plus a button that open other screens. init inflates the views into
 * the shared ClassVariable before any listener is set or any text is written, then starts two
 * requests. The banner response merges at most two items from listIBMbanner, attaches the pager
 * adapter and then requests the news list, so news loads only after banners. A Handler tick every
 * second counts up inTime and turns the pager page after ten idle counts, wrapping to the first
 * banner.
 */
package com.solrator.mazustock.object.notice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityDuty;
import com.solrator.mazustock.activity.ActivityWeb;
import com.solrator.mazustock.domain.ItemBanner;
import com.solrator.mazustock.domain.ItemIBMBanner;
import com.solrator.mazustock.domain.ItemNews;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.project.object.listview.ScrollListView;
import com.project.object.marquee.MarqueeTextView;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.util.List;

/**
 *	InitNoticeView.java
 *	************************************************************************************************************
 * 	1.0建構宣告view
 * 	2.0初始化事件
 * 	3.0HttpGet Server公告資訊(News),廣告資訊(Banner)
 * 	4.0宣告listView事件
 * 	5.0宣告viewPager事件
 * 	6.0捲動廣告(IBM定時捲動，定時10秒)
 */
public class InitNoticeView {
	private LayoutNoticeView layout;
	private ClassVariable variable;

	void init(Context context, NoticeView view){
		variable = new ClassVariable();
		variable.mContext = context;
		variable.noticeView = view;
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData,Context.MODE_PRIVATE);
		layout = new LayoutNoticeView();
		// setView must run first: it assigns every view field that initListener and the setText
		// calls below use.
		layout.setView(variable);
		initListener();

		// The string array must hold at least four entries, one per link item.
		variable.items = variable.mContext.getResources().getStringArray(R.array.duty_pop_item);
		variable.item1.setText(variable.items[0]);
		variable.item2.setText(variable.items[1]);
		variable.item3.setText(variable.items[2]);
		variable.item4.setText(variable.items[3]);
		httpGetIBM();
		// Both requests start here; the banner callback uses listIBMbanner only if that response
		// has already been stored.
		httpGetBanner();
	}

	private void initListener(){
		variable.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows whose file is the empty string open nothing.
				if(!"".equals(variable.listNews.get(position).file)) {
					Intent intent = new Intent(variable.mContext, ActivityWeb.class);
					intent.putExtra("url_string", variable.listNews.get(position).file);
					intent.putExtra("check_login", false);
					variable.mContext.startActivity(intent);
				}
			}
		});
		variable.mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch restarts the idle count so automatic paging waits a full cycle after
				// user interaction; returning false lets the pager still handle the swipe.
				variable.inTime = 0;
				return false;
			}
		});
		variable.mViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				// Resumes automatic paging once banners are loaded and the pager is shown again.
				if(variable.mViewPager.getAdapter() != null){
					handler.postDelayed(runnable, 1000);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// Stops the tick while the pager is off screen; the attach callback restarts it.
				handler.removeCallbacks(runnable);
			}
		});
		variable.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the marquee title in step with the page, whether paged by the user or by
				// the tick.
				variable.title.setText(variable.listBanner.get(position).title);
			}
		});
		variable.item1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each of the four items opens the web screen with its label from items as the
				// title and its own string resource as the address, without a login check.
				Intent intent = new Intent(variable.mContext, ActivityWeb.class);
				intent.putExtra("title_string", variable.items[0]);
				intent.putExtra("url_string", variable.mContext.getString(R.string.service));
				intent.putExtra("check_login", false);
				variable.mContext.startActivity(intent);
			}
		});
		variable.item2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(variable.mContext, ActivityWeb.class);
				intent.putExtra("title_string", variable.items[1]);
				intent.putExtra("url_string", variable.mContext.getString(R.string.entrust_web));
				intent.putExtra("check_login", false);
				variable.mContext.startActivity(intent);
			}
		});
		variable.item3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(variable.mContext, ActivityWeb.class);
				intent.putExtra("title_string", variable.items[2]);
				intent.putExtra("url_string", variable.mContext.getString(R.string.facebook_face));
				intent.putExtra("check_login", false);
				variable.mContext.startActivity(intent);
			}
		});
		variable.item4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(variable.mContext, ActivityWeb.class);
				intent.putExtra("title_string", variable.items[3]);
				intent.putExtra("url_string", variable.mContext.getString(R.string.faq));
				intent.putExtra("check_login", false);
				variable.mContext.startActivity(intent);
			}
		});
		variable.duty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(variable.mContext, ActivityDuty.class);
				variable.mContext.startActivity(intent);
			}
		});
	}
	
	
	private void httpGetIBM(){
		// Cookie data is set before this request is built.
		AppUtil.setCookieData(variable.mContext);
		HttpApiUtil httpApi = new HttpApiUtil(variable.mContext);
		httpApi.setOnHttpApiFinishListener(IBMbannerListener);
		httpApi.httpRequestParams("https://tag.broker.example/webads/pageTag?&pageurlfull=com.solrator.mazustock&host=android-mobile.bank.example&pagepath=%2Fhomepage&pagename=%E9%A6%96%E9%A0%81", true, true);
	}
	
	private HttpApiUtil.OnHttpApiFinishListener IBMbannerListener = new HttpApiUtil.OnHttpApiFinishListener(){
		public void onFinish(String jsonData, ApiHttpClient httpApi) {
			// An empty response leaves listIBMbanner as it was, null if no earlier response filled
			// it.
			if(!"".equals(jsonData)) {
				AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, httpApi);
				variable.listIBMbanner = analyzeJson.analyzeJsonIBMBanner(jsonData);
			}
		}
	};

	private void httpGetBanner(){
		HttpApiUtil httpApi = new HttpApiUtil(variable.mContext);
		RequestParams requestParams = new RequestParams();
		httpApi.setOnHttpApiFinishListener(bannerListener);
		httpApi.httpRequestParams(variable.mContext.getString(R.string.entrust_server) + "api/getBanner.do", requestParams, true, false);
	}

	private HttpApiUtil.OnHttpApiFinishListener bannerListener = new HttpApiUtil.OnHttpApiFinishListener(){
		@Override
		public void onFinish(String jsonData, ApiHttpClient httpApi) {
			AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, httpApi);
			variable.listBanner = analyzeJson.analyzeJsonBanner(jsonData);

			//以IBM廣告取代前兩則banner
			if(variable.listIBMbanner != null && variable.listBanner != null){
				// At most two IBM items replace banner slots 0 and 1; e.g. 3 IBM items and 5
				// banners replace the first 2. Fewer banners limit the replacements to listBanner's
				// size.
				int max = Math.min(variable.listIBMbanner.size() > 2 ? 2 : variable.listIBMbanner.size(), variable.listBanner.size());
				for(int i = 0; i < max; i++){
					ItemBanner itemBanner = new ItemBanner();
					// Replacement items are given the fixed position code 01.
					itemBanner.position = "01";
					itemBanner.image = variable.listIBMbanner.get(i).CREATIVEURL;
					itemBanner.title = variable.listIBMbanner.get(i).OFFER_NAME;
					itemBanner.link = variable.listIBMbanner.get(i).OFFR_LANDINGURL;
					variable.listBanner.set(i, itemBanner);
				}
			}

			if(variable.listBanner != null && !variable.listBanner.isEmpty()){
				// Resets the idle count and starts on the first banner each time a banner response
				// arrives.
				variable.inTime = 0;
				variable.intPosition = 0;
				AdapterImageView imageView = new AdapterImageView();
				variable.mViewPager.setAdapter(imageView);
				variable.title.setText(variable.listBanner.get(variable.intPosition).title);
				// Starts the one-second tick that drives automatic paging while the pager is shown.
				if(variable.mViewPager.getWindowToken() != null){
					handler.postDelayed(runnable, 1000);
				}
			}
			// News is requested here, after banners are handled, whatever the banner result.
			httpGetNews();
		}
	};

	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Trace from inTime 0: ticks one to ten raise it to 10, and the eleventh tick advances
			// the page and resets it, so a page turns about every eleven seconds; with three
			// banners the index runs 0, 1, 2, 0.
			if(variable.inTime >= 10){
				variable.inTime = 0;
				variable.intPosition++;
				if(variable.intPosition >= variable.listBanner.size()){
					variable.intPosition = 0;
				}
				variable.mViewPager.setCurrentItem(variable.intPosition);
			}else{
				variable.inTime++;
			}
			// Reposts itself every second until onViewDetachedFromWindow removes it.
			handler.postDelayed(runnable, 1000);
		}
	};
	
	private void httpGetNews(){
		HttpApiUtil httpApi = new HttpApiUtil(variable.mContext);
		RequestParams requestParams = new RequestParams();
		httpApi.setOnHttpApiFinishListener(newsListener);
		httpApi.httpRequestParams(variable.mContext.getString(R.string.entrust_server) + "api/getNews.do", requestParams, true, false);
	}

	private HttpApiUtil.OnHttpApiFinishListener newsListener = new HttpApiUtil.OnHttpApiFinishListener(){
		public void onFinish(String jsonData, ApiHttpClient httpApi) {
			AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, httpApi);
			variable.listNews = analyzeJson.analyzeJsonNews(jsonData);
			// A null result from the parser leaves the list without an adapter.
			if(variable.listNews != null){
				variable.mListView.setAdapter(new AdapterListView());
			}
		}
	};

	private View.OnClickListener imageListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag is the page position set in instantiateItem, used to find the banner's link
			// and title.
			int position = (Integer) view.getTag();
			ItemBanner item = variable.listBanner.get(position);
			Intent intent = new Intent(variable.mContext, ActivityWeb.class);
			intent.putExtra("url_string", item.link);
			intent.putExtra("title_string", item.title);
			intent.putExtra("check_login", false);
			variable.mContext.startActivity(intent);
		}
	};

	/**
	 * Lists news titles from listNews, recycling row views with a ViewVariable holder stored in
	 * each view's tag.
	 */
	class AdapterListView extends BaseAdapter {
		public int getCount() {
			return variable.listNews.size();
		}
		
		public Object getItem(int position) {
			// Returns the position itself rather than the news item; the click listener reads
			// listNews directly.
			return position;
		}
		
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewVariable vha;
			// A new row is inflated only when no recycled view is offered; otherwise its holder is
			// read back from the tag.
			if(view == null){
				vha = new ViewVariable();
				view = layout.setAdapterView(variable, vha);
				view.setTag(vha);
			}else{
				vha = (ViewVariable) view.getTag();
			}
			vha.title.setText(variable.listNews.get(position).title);
			
			return view;
		}
		class ViewVariable{
			TextView title;
		}
	}

	private class AdapterImageView extends PagerAdapter {
		/**
		 * Keeps the image view created for each position so destroyItem can remove that same view
		 * from the container.
		 */
		private SparseArray<SimpleDraweeView> images = new SparseArray<>();
		@Override
		public int getCount() {
			return variable.listBanner.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(images.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ItemBanner item = variable.listBanner.get(position);
			// Each instantiation builds a new image view and overwrites any earlier entry for that
			// position.
			SimpleDraweeView imageView = new SimpleDraweeView(variable.mContext);
			imageView.setOnClickListener(imageListener);
			imageView.setTag(position);
			imageView.setImageURI(item.image);
			images.put(position, imageView);
			container.addView(images.get(position));
			return images.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so identity
			// comparison is enough.
			return view == object;
		}

	}

	/**
	 * debug Log.d
	 * @param TAG not null
	 * @param LOG String
	 */
	public void i(String TAG, String LOG){
		// Splits long text into chunks of 2001 minus the tag length; for a one-character tag and a
		// 4500-character message this logs 2000, 2000 and 500 characters.
		int maxLogSize = 2001 - TAG.length();
		String LONG = LOG;
		while(LONG.length() > maxLogSize){
			Log.d(TAG, LONG.substring(0, maxLogSize));
			LONG = LONG.substring(maxLogSize);
		}
		Log.d(TAG, LONG);
	}

	/**
	 * Shared state for the panel: LayoutNoticeView fills the view fields, init and the network
	 * callbacks fill items and the lists, and the tick uses inTime and intPosition.
	 */
	class ClassVariable{
		Context mContext;
		NoticeView noticeView;
		SharedPreferences mPrefs;//UserData
		Button duty;
		TextView item1;
		TextView item2;
		TextView item3;
		TextView item4;
		ViewPager mViewPager;
		ScrollListView mListView;
		MarqueeTextView title;
		String []items;
		List<ItemIBMBanner> listIBMbanner;
		List<ItemBanner> listBanner;
		List<ItemNews> listNews;
		/**
		 * Seconds counted since the last page turn, touch or banner load.
		 */
		int inTime;
		int intPosition;
	}

}
