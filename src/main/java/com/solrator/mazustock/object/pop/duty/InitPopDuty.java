/*
 * Drives a popup that shows a rotating banner pager, a news list and four fixed links. init builds
 * the shared ClassVariable, lets LayoutPopDuty create the views and wires the listeners; show
 * displays the popup and starts two requests. The ad-offer response is parsed and kept for the
 * banner step. The banner response merges up to two of those offers into the banner list, starts
 * the auto-advance runnable and then requests the news, whose response fills the list view. close
 * stops the runnable and dismisses the popup.
 */
package com.solrator.mazustock.object.pop.duty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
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
import com.solrator.mazustock.utils.http.HttpApiUtil.OnHttpApiFinishListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.project.object.listview.ScrollListView;
import com.project.object.marquee.MarqueeTextView;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.util.List;

public class InitPopDuty {

	private LayoutPopDuty layout;
	private ClassVariable variable;
	/**
	 * new Handler() binds to the looper of the thread that builds this object, so the runnable
	 * runs on that thread, which must be the one that owns the pager.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Ticks once a second and reposts itself. inTime counts idle ticks: ticks 1 to 10 raise it to
	 * 10, and the 11th advances the page, so a page changes about every 11 s, wrapping from the
	 * last banner back to 0. It stops when close removes it or once the popup is no longer showing.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			if(!variable.mPopDuty.isShowing())
				return;
			if(variable.inTime >= 10) {
				variable.inTime = 0;
				variable.intPosition ++;
				if(variable.intPosition >= variable.listBanner.size())
					variable.intPosition = 0;
				variable.mViewPager.setCurrentItem(variable.intPosition);
			}else
				variable.inTime ++;
			handler.postDelayed(this, 1000);
		}
	};
	
	/**
	 * Shared state is filled before layout.setView, which needs mContext, and before initListener,
	 * which needs the views; the duty_pop_item array must hold at least four entries or the item
	 * setup throws.
	 */
	void init(Context mContext, View contentView, PopDuty mPopDuty) {
		variable = new ClassVariable();
		variable.mContext = mContext;
		variable.contentView = contentView;
		variable.mPopDuty = mPopDuty;
		
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, 0);
		
		layout = new LayoutPopDuty();
		layout.setView(variable);
		initListener();
		
		variable.items = variable.mContext.getResources().getStringArray(R.array.duty_pop_item);
		variable.item1.setText(variable.items[0]);
		variable.item2.setText(variable.items[1]);
		variable.item3.setText(variable.items[2]);
		variable.item4.setText(variable.items[3]);
	}
	
	private void initListener() {
		variable.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the news file in ActivityWeb unless file is the empty string; position
				// indexes listNews directly because the adapter shows that list in order.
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
				// Any touch resets the idle count, so after a swipe the next automatic page change
				// comes about 11 s later; returning false lets the pager still handle the gesture.
				variable.inTime = 0;
				return false;
			}
		});
		
		variable.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Runs both for swipes and for the runnable's setCurrentItem, keeping the marquee
				// title in step with the page shown.
				variable.title.setText(variable.listBanner.get(position).title);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		// Each of the four item buttons opens ActivityWeb with the matching items entry as title
		// and its own string resource as URL, with check_login false.
		variable.item1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		
		variable.close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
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
	
	void show() {
		// The reverse of close's checks: no second show while visible and none on a finishing
		// Activity; the cast assumes mContext is an Activity.
		if(variable.mPopDuty.isShowing() || ((Activity) variable.mContext).isFinishing())
			return;

		variable.mPopDuty.showAtLocation(variable.contentView, Gravity.CENTER, 0, 0);
		// The ad request starts first, but its offers are merged only if its response has been
		// parsed by the time the banner listener runs.
		httpGetIBM();
		httpGetBanner();
	}
	
	/**
	 * Called only from the banner listener, so the news list loads after the banner response,
	 * whatever that response held.
	 */
	private void httpGetNews() {
		HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
		RequestParams params = new RequestParams();
		mHttpApiUtil.setOnHttpApiFinishListener(newsListener);
        mHttpApiUtil.httpRequestParams (variable.mContext.getString(R.string.entrust_server)+"api/getNews.do", params, true,false);
	}
	
	private void httpGetBanner() {
		HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
		RequestParams params = new RequestParams();
		mHttpApiUtil.setOnHttpApiFinishListener(bannerListener);
        mHttpApiUtil.httpRequestParams (variable.mContext.getString(R.string.entrust_server)+"api/getBanner.do", params, true,false);
	}
	
	private void httpGetIBM() {

		AppUtil.setCookieData(variable.mContext);
		HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
		mHttpApiUtil.setOnHttpApiFinishListener(IBMbannerListener);
		mHttpApiUtil.httpRequestParams ("https://tag.broker.example/webads/pageTag?&pageurlfull=com.solrator.mazustock&host=android-mobile.bank.example&pagepath=%2Fhomepage&pagename=%E9%A6%96%E9%A0%81", true,true);
	}
	
	void close() {
		// Callbacks are removed before the showing check, so the ticker stops even when the popup
		// was already dismissed another way.
		handler.removeCallbacks(runnable);
		if(!variable.mPopDuty.isShowing() || ((Activity) variable.mContext).isFinishing())
			return;
		
		variable.mPopDuty.dismiss();
	}
	
	/**
	 * Pager adapter that builds one image view per banner and keeps it in images by position, so
	 * destroyItem removes the same view it added.
	 */
	private class AdapterImageView extends PagerAdapter {

		private SparseArray<SimpleDraweeView> images = new SparseArray<SimpleDraweeView>();

		public AdapterImageView() {
		}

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

			SimpleDraweeView image = new SimpleDraweeView(variable.mContext);
			image.setOnClickListener(imageListener);
			// The position stored as tag lets imageListener find the banner later.
			image.setTag(position);
			image.setImageURI(item.image);

			images.put(position, image);
			container.addView(images.get(position));
			return images.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity comparison
			// is enough.
			return view == object;
		}
	}

	private View.OnClickListener imageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the page position set in instantiateItem; the banner at that position
			// supplies the link and title for ActivityWeb.
			int sumData = (int) v.getTag();
			ItemBanner item = (ItemBanner) variable.listBanner.get(sumData);
			Intent intent = new Intent(variable.mContext, ActivityWeb.class);
			intent.putExtra("url_string", item.link);
			intent.putExtra("title_string", item.title);
			intent.putExtra("check_login", false);
			variable.mContext.startActivity(intent);
		}
	};

	// Logs a long message in chunks that fit the logcat line limit.
	public void i(String TAG, String s) {
		int maxLogSize = 2000;
		// With TAG "InitPopDuty" (11 characters), max is 2000 + 1 - 11 = 1990, so a 5000-character
		// message logs as 1990, 1990 and 1020 characters.
		int max = maxLogSize + 1  - TAG.length();
		for (; s.length() > max; s = s.substring(max)) {
			Log.d(TAG, s.substring(0, max));
		}
		Log.d(TAG, s);
	}
	
	/**
	 * List adapter over listNews that recycles row views through a ViewVariable stored as the
	 * row's tag, so layout.setAdapterView runs only for new rows.
	 */
	class AdapterListView extends BaseAdapter {
		
		@Override
		public int getCount() {
			return variable.listNews.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Returns the position rather than the news item; the click listener here reads
			// listNews directly.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewVariable vv;
			if (convertView == null) {
				vv = new ViewVariable();
				convertView = layout.setAdapterView(variable, vv);
				convertView.setTag(vv);
			} else
				vv = (ViewVariable) convertView.getTag();
			
			vv.title.setText(variable.listNews.get(position).title);
			
			return convertView;
		}
		
		class ViewVariable {
			TextView title;
		}
	}
	
	private OnHttpApiFinishListener newsListener = new OnHttpApiFinishListener() {
		@Override
		public void onFinish(String result, ApiHttpClient client) {
			AnalyzeJson analyze = new AnalyzeJson(variable.mContext, client);
			// When parsing returns null, no adapter is set, so the list view keeps whatever
			// adapter it had.
			variable.listNews = analyze.analyzeJsonNews(result);
			if(variable.listNews != null) {
				variable.mListView.setAdapter(new AdapterListView());
			}
		}
	};
	
	private OnHttpApiFinishListener bannerListener = new OnHttpApiFinishListener() {
		@Override
		public void onFinish(String result, ApiHttpClient client) {
			AnalyzeJson analyze = new AnalyzeJson(variable.mContext, client);
			variable.listBanner = analyze.analyzeJsonBanner(result);

			// The first banners are replaced by the ad server's offers
			if(variable.listIBMbanner != null && variable.listBanner != null) {
				// At most two slots are replaced, and never more than the banner list holds: with
				// five offers and one banner the count is cut to 2 and then to 1, so only banner 0
				// changes.
				int intListSize = variable.listIBMbanner.size();
				if(intListSize > 2)
					intListSize = 2;
				if(intListSize > variable.listBanner.size())
					intListSize = variable.listBanner.size();
				for(int i = 0; i< intListSize; i++){
					ItemBanner item = new ItemBanner();
					// The offer fields map onto ItemBanner as image, title and link, and each
					// replaced item gets position "01".
					item.position = "01";
					item.image = variable.listIBMbanner.get(i).CREATIVEURL;
					item.title = variable.listIBMbanner.get(i).OFFER_NAME;
					item.link = variable.listIBMbanner.get(i).OFFR_LANDINGURL;

					variable.listBanner.set(i, item);
				}
			}

			if(variable.listBanner != null && !variable.listBanner.isEmpty()) {
				// Counters restart so the new adapter begins at page 0 with a full idle wait; the
				// ticker is posted only while the popup shows, since the runnable would return at
				// once otherwise.
				variable.inTime = 0;
				variable.intPosition = 0;
				AdapterImageView adapter = new AdapterImageView();
				variable.mViewPager.setAdapter(adapter);
				variable.title.setText(variable.listBanner.get(variable.intPosition).title);
				if(variable.mPopDuty.isShowing())
					handler.postDelayed(runnable, 1000);
			}

			// News is requested here even when banner parsing gave null or an empty list.
			httpGetNews();
		}
	};
	private OnHttpApiFinishListener IBMbannerListener = new OnHttpApiFinishListener() {
		@Override
		public void onFinish(String result, ApiHttpClient client) {
			// An empty response leaves any earlier parsed offers in place; any other response
			// replaces them with the parsed result.
			if(!"".equals(result)) {
				AnalyzeJson analyze = new AnalyzeJson(variable.mContext, client);
				variable.listIBMbanner = analyze.analyzeJsonIBMBanner(result);
			}
		}
	};
	
	/**
	 * State shared by init, the listeners, both adapters and LayoutPopDuty: inTime is the
	 * runnable's idle count and intPosition the page it last moved to; the lists stay null until
	 * their responses are parsed.
	 */
	class ClassVariable {
		Context mContext;
		View contentView;
		PopDuty mPopDuty;
		SharedPreferences mPrefs;
		
		List<ItemNews> listNews;
		List<ItemBanner> listBanner;

		List<ItemIBMBanner> listIBMbanner;
		
		String[] items;
		int intPosition, inTime;
		
		ScrollListView mListView;
		ViewPager mViewPager;
		MarqueeTextView title;
		TextView item1, item2, item3, item4;
		Button close, duty;
	}
}
