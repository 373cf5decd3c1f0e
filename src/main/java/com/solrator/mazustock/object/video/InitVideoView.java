/*
 * Runs the video screen: it keeps all shared state in a ClassVariable, has LayoutVideoView build
 * the views, wires the search, tab, list and heart listeners, and fetches each tab's video list
 * through HttpApiUtil for AdapterListView to draw. Tab 0 loads new videos, tab 1 the recode list,
 * tab 2 favourites and any other tab a category, and each result is cached in listMedia under its
 * tab so a tab is fetched only while its entry is null. Favourite ids live in one comma-terminated
 * string that onResume refreshes and each save or cancel response edits. init must run before
 * anything else, and the host must forward onActivityResult for the Facebook login callback to
 * fire.
 */
package com.solrator.mazustock.object.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityFacebookVod;
import com.solrator.mazustock.activity.ActivityNativePlayer;
import com.solrator.mazustock.activity.ActivitySearchList;
import com.solrator.mazustock.activity.ActivityVideo;
import com.solrator.mazustock.activity.ActivityYoutube;
import com.solrator.mazustock.domain.ItemMedia;
import com.solrator.mazustock.domain.ItemVideo;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.domain.result.ItemResultVideoCategory;
import com.solrator.mazustock.domain.result.ItemResultVideoCount;
import com.solrator.mazustock.domain.result.ItemResultVideoFavorite;
import com.solrator.mazustock.object.video.hot.HotView;
import com.solrator.mazustock.object.video.tag.InitTagView;
import com.solrator.mazustock.object.video.tag.TagView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.FridgeUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;

/**
 * Not a view itself; init creates variable and layout, which every other method and listener
 * dereferences.
 */
public class InitVideoView {

	/**
	 * Holds every piece of shared state; LayoutVideoView receives it and its view fields are read
	 * here after setView.
	 */
	private ClassVariable variable;
	/**
	 * Builds the screen through setView and each list row through setAdapterView.
	 */
	private LayoutVideoView layout;

	/**
	 * Id sent with the favourite save or cancel request whose response is being handled.
	 */
	private String favouriteId;

	/**
	 * Tab position that was current when the list request being handled was sent.
	 */
	private int responsePosition;

	/**
	 * Makes favouriteId hold the given id while the wrapped listener runs.
	 */
	private HttpApiUtil.OnHttpApiFinishListener forFavourite(final String id, final HttpApiUtil.OnHttpApiFinishListener listener) {
		return new HttpApiUtil.OnHttpApiFinishListener() {

			@Override
			public void onFinish(String json, ApiHttpClient apiHttpClient) {
				// Set just before delegating, so the wrapped listener reads the id of the request
				// this response answers rather than one left by a later tap.
				favouriteId = id;
				listener.onFinish(json, apiHttpClient);
			}
		};
	}

	/**
	 * Makes responsePosition hold the tab current at request time while the wrapped listener runs.
	 */
	private HttpApiUtil.OnHttpApiFinishListener forPosition(final HttpApiUtil.OnHttpApiFinishListener listener) {
		// Captured when the request is built, not when it returns: if tab 3 asks and the user
		// moves to tab 0 before the reply, the list is still stored under 3.
		final int position = variable.intPosition;
		return new HttpApiUtil.OnHttpApiFinishListener() {

			@Override
			public void onFinish(String json, ApiHttpClient apiHttpClient) {
				responsePosition = position;
				listener.onFinish(json, apiHttpClient);
			}
		};
	}

	/**
	 * Whole-id membership test against the comma-joined favourite string.
	 */
	private boolean isFavourite(String id) {
		// Example: favorite "12,5," becomes ",12,5,", so id 5 finds ",5," while id 2 looks for
		// ",2," and finds nothing, which stops "2" matching inside "12". A null string means
		// favourites were never loaded and counts as not favourite.
		return variable.favorite != null && ("," + variable.favorite).contains("," + id + ",");
	}

	/**
	 * Runs when a favourite removal finishes. It reads favouriteId, the id sent with the request
	 * that this response answers.
	 */
	private HttpApiUtil.OnHttpApiFinishListener favouriteCancelListener = new HttpApiUtil.OnHttpApiFinishListener() {

		@Override
		public void onFinish(String json, ApiHttpClient apiHttpClient) {
			AnalyzeJson analyJson = new AnalyzeJson(variable.mContext, apiHttpClient);
			String api_video_favourite_cancel = variable.mContext.getString(R.string.api_video_favourite_cancel);
			boolean bCheck1 = analyJson.analyzeJsonSand(json, api_video_favourite_cancel);
			if (bCheck1) {
				String id = favouriteId;
				// Example: favorite "12,5,7," and id 5 give ",12,5,7,", then ",12,7," after the
				// replace, then "12,7," after substring(1), keeping the comma-terminated form
				// isFavourite expects.
				variable.favorite = ("," + variable.favorite).replace("," + id + ",", ",").substring(1);
				// Dropping the favourites tab cache makes the next visit to tab 2 refetch; while
				// tab 2 is showing, its list is kept so the row stays and only its heart is
				// redrawn.
				if (variable.listMedia.get(2) != null && variable.intPosition != 2) {
					variable.listMedia.put(2, null);
				}
				// The adapter exists here because hearts only appear on rows it built.
				variable.adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Runs when a favourite save finishes. It relies on favouriteId in the same way as
	 * favouriteCancelListener.
	 */
	private HttpApiUtil.OnHttpApiFinishListener favouriteSaveListener = new HttpApiUtil.OnHttpApiFinishListener() {

		@Override
		public void onFinish(String json, ApiHttpClient apiHttpClient) {
			AnalyzeJson analyJson = new AnalyzeJson(variable.mContext, apiHttpClient);
			String api_video_favourite_save = variable.mContext.getString(R.string.api_video_favourite_save);
			boolean bCheck1 = analyJson.analyzeJsonSand(json, api_video_favourite_save);
			if (bCheck1) {
				String id = favouriteId;
				// Appends in the same form: "12,7," with id 5 becomes "12,7,5,".
				variable.favorite += id + ",";
				if (variable.listMedia.get(2) != null && variable.intPosition != 2) {
					variable.listMedia.put(2, null);
				}
				variable.adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Handles the favourite list in two roles: on tab 2 it is that tab's content, on any other tab
	 * it only rebuilds the id string and then reloads the current tab so hearts draw against fresh
	 * ids.
	 */
	private HttpApiUtil.OnHttpApiFinishListener favouriteListener = new HttpApiUtil.OnHttpApiFinishListener() {

		@Override
		public void onFinish(String json, ApiHttpClient apiHttpClient) {
			AnalyzeJson analyJson = new AnalyzeJson(variable.mContext, apiHttpClient);
			String api_video_favourite = variable.mContext.getString(R.string.api_video_favourite);
			ItemMedia itemMedia = analyJson.analyzeJsonVideo(json, api_video_favourite);
			if (itemMedia != null) {
				if (variable.intPosition == 2) {
					// The string is only built when absent; if it exists it already reflects save
					// and cancel results and is kept.
					if (variable.favorite == null) {
						variable.favorite = "";
						for (int i = 0; i < itemMedia.video.size(); i++) {
							variable.favorite += itemMedia.video.get(i).id + ",";
						}
					}
					// Stored under intPosition as read at response time, which is 2 in this
					// branch.
					variable.listMedia.put(variable.intPosition, itemMedia);
					if (variable.adapter == null) {
						variable.adapter = new AdapterListView();
						variable.mListView.setAdapter(variable.adapter);
					} else {
						variable.adapter.notifyDataSetChanged();
					}
				} else {
					// Rebuilt from the server list, e.g. ids 3 and 9 give "3,9,"; an empty list
					// gives "" so no heart is lit.
					variable.favorite = "";
					for (int i = 0; i < itemMedia.video.size(); i++) {
						variable.favorite += itemMedia.video.get(i).id + ",";
					}
					// Same dispatch as the tab listener; the list listener that answers replaces
					// the cached entry for this tab.
					String memberToken = AppUtil.checkMemberToken(variable.mContext);
					if (variable.intPosition == 0) {
						httpGetNewVideo(memberToken);
					} else if (variable.intPosition == 1) {
						httpGetVideoRecode(memberToken);
					} else {
						httpGetVideoList(memberToken, variable.strCategoryId);
					}
				}
			}
		}
	};

	/**
	 * Toggles the favourite state of the tapped row; the save or cancel listener then edits the id
	 * string and redraws.
	 */
	private View.OnClickListener heartListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// An empty list is drawn as one placeholder row with its heart hidden, so there is no
			// video to toggle.
			if (variable.listMedia.get(variable.intPosition).video.size() != 0) {
				// Stored as the row whose heart was tapped.
				variable.intChildPosition = (int) v.getTag();
				String id = variable.listMedia.get(variable.intPosition).video.get(variable.intChildPosition).id;
				String memberToken = AppUtil.checkMemberToken(variable.mContext);
				// Membership is a whole-id test against the comma-joined id string.
				if (isFavourite(id)) {
					httpFavoriteCancel(memberToken, id);
				} else {
					httpFavoriteSave(memberToken, id);
				}
			}
		}
	};

	/**
	 * Draws whichever tab intPosition names; each call reads listMedia afresh, so a tab switch
	 * needs only notifyDataSetChanged.
	 */
	class AdapterListView extends BaseAdapter {

		@Override
		public int getCount() {
			// A tab with no entry throws inside the try and, like an empty list, yields 1, the
			// single placeholder row getView draws.
			try {
				ItemMedia itemMedia = variable.listMedia.get(variable.intPosition);
				if (itemMedia.video.size() == 0) {
					return 1;
				}
				return itemMedia.video.size();

			} catch (Exception e) {

			}
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Each recycled row gets its holder and heart listener once; which row the heart acts
			// on comes from the tag set on every bind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layout.setAdapterView(variable, holder);
				holder.heart.setOnClickListener(heartListener);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ItemMedia itemMedia = variable.listMedia.get(variable.intPosition);
			// Reset on every bind because a recycled view can move to another position;
			// heartListener reads this tag.
			holder.heart.setTag(position);
			// The placeholder hides the image, date, count and heart; the other branch turns them
			// visible again since a recycled view may have been the placeholder.
			if (itemMedia == null || itemMedia.video.size() == 0) {
				holder.image.setVisibility(View.GONE);
				holder.date.setVisibility(View.GONE);
				holder.countL.setVisibility(View.GONE);
				holder.name.setText(R.string.video_empty);
				holder.name.setGravity(Gravity.CENTER);
				holder.heart.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				holder.date.setVisibility(View.VISIBLE);
				holder.countL.setVisibility(View.VISIBLE);
				holder.heart.setVisibility(View.VISIBLE);
				ItemVideo item = itemMedia.video.get(position);
				// The thumbnail comes from the link's v query parameter put into the
				// youtube_image_defult format, e.g. a link ending "watch?v=abc" supplies "abc".
				Uri uri = Uri.parse(item.link);
				String video_id = uri.getQueryParameter("v");
				String video_url = variable.mContext.getString(R.string.youtube_image_defult);
				holder.image.setImageURI(String.format(video_url, video_id));
				holder.name.setText(item.name);
				holder.name.setGravity(Gravity.LEFT);
				holder.count.setText(item.count);
				// Uses the same membership test as heartListener, so the icon matches what a tap
				// will do.
				if (isFavourite(item.id)) {
					holder.heart.setBackgroundResource(R.mipmap.ico_fav_on);
				} else {
					holder.heart.setBackgroundResource(R.mipmap.ico_fav_off);
				}
				// The share listener reads this tag to pick the row to share.
				holder.share.setTag(position);

				// start_time is parsed as "yyyy-MM-dd HH:mm:ss" and shown in the time_format2
				// resource pattern; if parsing fails the date text is left as it was.
				SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat targetFormat = new SimpleDateFormat(variable.mContext.getString(R.string.time_format2));
				try {
					Date date = sourceFormat.parse(item.start_time);
					String dateString = targetFormat.format(date);
					holder.date.setText(dateString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			return convertView;
		}

		/**
		 * Its fields are filled by layout.setAdapterView when a new row view is built.
		 */
		class ViewHolder {
			SimpleDraweeView image;
			TextView name;
			TextView date;
			LinearLayout countL;
			TextView count;
			View heart;
			View share;
		}
	}

	/**
	 * Only passes the view count response through analyzeJsonSand; nothing on screen changes.
	 */
	private HttpApiUtil.OnHttpApiFinishListener countListener = new HttpApiUtil.OnHttpApiFinishListener() {

		@Override
		public void onFinish(String json, ApiHttpClient apiHttpClient) {
			AnalyzeJson analyJson = new AnalyzeJson(variable.mContext, apiHttpClient);
			String api_video_count = variable.mContext.getString(R.string.api_video_count);
			analyJson.analyzeJsonSand(json, api_video_count);
		}
	};

	/**
	 * Order matters: variable first since everything reads it, the login callback before any login
	 * can start, and setView before initListener, which attaches listeners to the views variable
	 * holds after setView.
	 */
	void init(Context mContext, VideoView mVideoView) {
		variable = new ClassVariable();
		variable.mContext = mContext;
		variable.mVideoView = mVideoView;
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, 0);

		variable.mCallManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(variable.mCallManager, callBack);

		layout = new LayoutVideoView();
		layout.setView(variable);

		initListener();

		FridgeUtil mFridgeUtil = new FridgeUtil(variable.mContext);
		// Records a page event through FridgeUtil.
		mFridgeUtil.sandFridgeData("page", "video", "好神影音", "");
	}

	/**
	 * An empty member token means no member is signed in, so favourites are not fetched; otherwise
	 * favouriteListener either fills tab 2 or reloads the current tab.
	 */
	void onResume() {
		String memberToken = AppUtil.checkMemberToken(variable.mContext);
		if (!"".equals(memberToken)) {
			httpGetFavourite(memberToken);
		}
	}

	/**
	 * The category, recode and new-video listeners all store the result under the tab that was
	 * current when the request was sent. mContext must be an ActivityVideo for the count cast.
	 */
	private HttpApiUtil.OnHttpApiFinishListener listVideoListener = new HttpApiUtil.OnHttpApiFinishListener() {

		@Override
		public void onFinish(String json, ApiHttpClient apiHttpClient) {
			AnalyzeJson analyJson = new AnalyzeJson(variable.mContext, apiHttpClient);
			String api_video_list = variable.mContext.getString(R.string.api_video_list);
			ItemMedia itemMedia = analyJson.analyzeJsonVideo(json, api_video_list);
			if (itemMedia != null) {
				// responsePosition was set by the forPosition wrapper to the tab current when this
				// request was sent.
				variable.listMedia.put(responsePosition, itemMedia);
				((ActivityVideo) variable.mContext).setVideoCount(itemMedia.video.size());
				// The adapter is created on the first list to arrive; later results only notify
				// it.
				if (variable.adapter == null) {
					variable.adapter = new AdapterListView();
					variable.mListView.setAdapter(variable.adapter);
				} else {
					variable.adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Same handling as listVideoListener for the recode list requested on tab 1.
	 */
	private HttpApiUtil.OnHttpApiFinishListener recodeVideoListener = new HttpApiUtil.OnHttpApiFinishListener() {

		@Override
		public void onFinish(String json, ApiHttpClient apiHttpClient) {
			AnalyzeJson analyJson = new AnalyzeJson(variable.mContext, apiHttpClient);
			String api_video_recode = variable.mContext.getString(R.string.api_video_recode);
			ItemMedia itemMedia = analyJson.analyzeJsonVideo(json, api_video_recode);
			if (itemMedia != null) {
				variable.listMedia.put(responsePosition, itemMedia);
				((ActivityVideo) variable.mContext).setVideoCount(itemMedia.video.size());
				if (variable.adapter == null) {
					variable.adapter = new AdapterListView();
					variable.mListView.setAdapter(variable.adapter);
				} else {
					variable.adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Same handling as listVideoListener for the new video list requested on tab 0.
	 */
	private HttpApiUtil.OnHttpApiFinishListener newVideoListener = new HttpApiUtil.OnHttpApiFinishListener() {

		@Override
		public void onFinish(String json, ApiHttpClient apiHttpClient) {
			AnalyzeJson analyJson = new AnalyzeJson(variable.mContext, apiHttpClient);
			String api_video_new = variable.mContext.getString(R.string.api_video_new);
			ItemMedia itemMedia = analyJson.analyzeJsonVideo(json, api_video_new);
			if (itemMedia != null) {
				variable.listMedia.put(responsePosition, itemMedia);
				((ActivityVideo) variable.mContext).setVideoCount(itemMedia.video.size());
				if (variable.adapter == null) {
					variable.adapter = new AdapterListView();
					variable.mListView.setAdapter(variable.adapter);
				} else {
					variable.adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Wires the search bar, the tab view and the list clicks; needs the views setView placed in
	 * variable.
	 */
	private void initListener() {
		// An empty keyword is ignored; otherwise the field is cleared, the edit bar slides out,
		// the search icon returns and ActivitySearchList opens with key_word.
		variable.sand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String keyWord = variable.sandEdit.getText().toString();
				if ("".equals(keyWord)) {
					return;
				}
				variable.sandEdit.setText("");
				Animation mAnimation = AnimationUtils.loadAnimation(variable.mContext, R.anim.anim_right_out);
				variable.layoutEdit.setAnimation(mAnimation);
				variable.layoutEdit.setVisibility(View.GONE);
				variable.search.setVisibility(View.VISIBLE);

				Intent mIntent = new Intent(variable.mContext, ActivitySearchList.class);
				mIntent.putExtra("key_word", keyWord);
				variable.mContext.startActivity(mIntent);
			}
		});
		// Closes the edit bar the same way as a search does, without searching.
		variable.back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation mAnimation = AnimationUtils.loadAnimation(variable.mContext, R.anim.anim_right_out);
				variable.layoutEdit.setAnimation(mAnimation);
				variable.layoutEdit.setVisibility(View.GONE);
				variable.search.setVisibility(View.VISIBLE);
			}
		});
		// Swaps the search icon for the edit bar, sliding it in.
		variable.search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				variable.search.setVisibility(View.GONE);
				Animation mAnimation = AnimationUtils.loadAnimation(variable.mContext, R.anim.anim_right_in);
				variable.layoutEdit.setAnimation(mAnimation);
				variable.layoutEdit.setVisibility(View.VISIBLE);
			}
		});
		// Records the tab and its category, then shows the cached list or fetches one;
		// strCategoryId is also what favouriteListener uses when it reloads a category tab.
		variable.mTagView.setOnItemCategoryListener(new InitTagView.OnItemCategoryListener() {

			@Override
			public void onCategory(int position, String category_id) {
				variable.intPosition = position;
				variable.strCategoryId = category_id;
				String memberToken = AppUtil.checkMemberToken(variable.mContext);
				// Nothing cached for this tab yet, so the matching request runs and its listener
				// stores the result and refreshes the adapter.
				if (variable.listMedia.get(variable.intPosition) == null) {
					if (position == 0) {
						httpGetNewVideo(memberToken);
					} else if (position == 1) {
						httpGetVideoRecode(memberToken);
					} else if (position == 2) {
						httpGetFavourite(memberToken);
					} else {
						httpGetVideoList(memberToken, category_id);
					}
				} else {
					// Cached tabs are shown at once, with the count reported from the cached list.
					ItemMedia itemMedia = variable.listMedia.get(variable.intPosition);
					((ActivityVideo) variable.mContext).setVideoCount(itemMedia.video.size());
					if (variable.adapter == null) {
						variable.adapter = new AdapterListView();
						variable.mListView.setAdapter(variable.adapter);
					} else {
						variable.adapter.notifyDataSetChanged();
					}
				}
			}
		});
		variable.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// the single "empty" row has no video behind it, also while the tab's list is not loaded
				ItemMedia media = variable.listMedia.get(variable.intPosition);
				// Position indexes the current tab's list, the same list the adapter drew.
				if (media == null || media.video.size() == 0) {
					return;
				}
				ItemVideo item = media.video.get(position);

				FridgeUtil mFridgeUtil = new FridgeUtil(variable.mContext);
				mFridgeUtil.sandFridgeData("click", "videoSingle", "好神影音單則", item.name);

				// Type "0" opens ActivityFacebookVod with id, title, link and watch_time; type "1"
				// opens ActivityYoutube only for a YouTube watch link, passing its v parameter.
				// Any other case opens nothing but is still counted below.
				if ("0".equals(item.type)) {
					Intent mIntent = new Intent(variable.mContext, ActivityFacebookVod.class);
					mIntent.putExtra("id", item.id);
					mIntent.putExtra("title", item.name);
					mIntent.putExtra("video_url", item.link);
					mIntent.putExtra("book_mark", item.watch_time);
					variable.mContext.startActivity(mIntent);
				}
				if ("1".equals(item.type) && item.link.startsWith("https://www.youtube.com/watch")) {
					Uri uri = Uri.parse(item.link);
					String video_id = uri.getQueryParameter("v");
					Intent mIntent = new Intent(variable.mContext, ActivityYoutube.class);
					mIntent.putExtra("id", item.id);
					mIntent.putExtra("video_id", video_id);
					mIntent.putExtra("book_mark", item.watch_time);
					variable.mContext.startActivity(mIntent);
				}

				// The view count is sent for signed-in members whether or not a player was opened.
				String memberToken = AppUtil.checkMemberToken(variable.mContext);
				if (!"".equals(memberToken)) {
					httpGetVideoCount(memberToken, item.id);
				}
			}
		});
	}

	/**
	 * Every request here is built the same way: values go through addListValue in a fixed order,
	 * including a bare "A" stored in no field, doEncrypt(api) runs last on the same AppUtil, and
	 * the JSON is encrypted with api and sent with txid set to api.
	 */
	private void httpFavoriteCancel(String memberToken, String id) {
		HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
		final String api = variable.mContext.getString(R.string.api_video_favourite_cancel);
		AppUtil mAppUtil = new AppUtil();
		ItemResultVideoFavorite itemResult = new ItemResultVideoFavorite();
		itemResult.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
		itemResult.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
		mAppUtil.addListValue("A");
		itemResult.memberToken = mAppUtil.addListValue(memberToken);
		itemResult.id = mAppUtil.addListValue(id);
		itemResult.checksum = mAppUtil.doEncrypt(api);

		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(itemResult), api));
		params.put("txid", api);
		// forFavourite ties this response to the id removed.
		mHttpApiUtil.setOnHttpApiFinishListener(forFavourite(id, favouriteCancelListener));
		mHttpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, true);
	}

	/**
	 * Same as httpFavoriteCancel except for the api and the listener that handles the reply.
	 */
	private void httpFavoriteSave(String memberToken, String id) {
		HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
		final String api = variable.mContext.getString(R.string.api_video_favourite_save);
		AppUtil mAppUtil = new AppUtil();
		ItemResultVideoFavorite itemResult = new ItemResultVideoFavorite();
		itemResult.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
		itemResult.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
		mAppUtil.addListValue("A");
		itemResult.memberToken = mAppUtil.addListValue(memberToken);
		itemResult.id = mAppUtil.addListValue(id);
		itemResult.checksum = mAppUtil.doEncrypt(api);

		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(itemResult), api));
		params.put("txid", api);
		mHttpApiUtil.setOnHttpApiFinishListener(forFavourite(id, favouriteSaveListener));
		mHttpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, true);
	}

	/**
	 * Not wrapped in forPosition, since favouriteListener reads intPosition when the response
	 * arrives.
	 */
	private void httpGetFavourite(String memberToken) {
		HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
		final String api = variable.mContext.getString(R.string.api_video_favourite);
		AppUtil mAppUtil = new AppUtil();
		ItemResultMember itemResult = new ItemResultMember();
		itemResult.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
		itemResult.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
		mAppUtil.addListValue("A");
		itemResult.memberToken = mAppUtil.addListValue(memberToken);
		itemResult.checksum = mAppUtil.doEncrypt(api);

		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(itemResult), api));
		params.put("txid", api);
		mHttpApiUtil.setOnHttpApiFinishListener(favouriteListener);
		mHttpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, false, true);
	}

	/**
	 * Reports that a video was opened; countListener only checks the response.
	 */
	private void httpGetVideoCount(String memberToken, String id) {
		HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
		final String api = variable.mContext.getString(R.string.api_video_count);
		AppUtil mAppUtil = new AppUtil();
		ItemResultVideoCount itemResult = new ItemResultVideoCount();
		itemResult.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
		itemResult.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
		mAppUtil.addListValue("A");
		itemResult.memberToken = mAppUtil.addListValue(memberToken);
		itemResult.id = mAppUtil.addListValue(id);
		itemResult.checksum = mAppUtil.doEncrypt(api);

		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(itemResult), api));
		params.put("txid", api);
		mHttpApiUtil.setOnHttpApiFinishListener(countListener);
		mHttpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, false, true);
	}

	/**
	 * Only list request that carries a category_id, used for tabs past 2.
	 */
	private void httpGetVideoList(String memberToken, String category_id) {
		HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
		final String api = variable.mContext.getString(R.string.api_video_list);
		AppUtil mAppUtil = new AppUtil();
		ItemResultVideoCategory itemResult = new ItemResultVideoCategory();
		itemResult.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
		itemResult.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
		mAppUtil.addListValue("A");
		itemResult.memberToken = mAppUtil.addListValue(memberToken);
		itemResult.category_id = mAppUtil.addListValue(category_id);
		itemResult.checksum = mAppUtil.doEncrypt(api);

		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(itemResult), api));
		params.put("txid", api);
		mHttpApiUtil.setOnHttpApiFinishListener(forPosition(listVideoListener));
		mHttpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
	}

	/**
	 * Loads tab 1; forPosition keeps the result under the tab that asked.
	 */
	private void httpGetVideoRecode(String memberToken) {
		HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
		final String api = variable.mContext.getString(R.string.api_video_recode);
		AppUtil mAppUtil = new AppUtil();
		ItemResultMember itemResult = new ItemResultMember();
		itemResult.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
		itemResult.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
		mAppUtil.addListValue("A");
		itemResult.memberToken = mAppUtil.addListValue(memberToken);
		itemResult.checksum = mAppUtil.doEncrypt(api);

		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(itemResult), api));
		params.put("txid", api);
		mHttpApiUtil.setOnHttpApiFinishListener(forPosition(recodeVideoListener));
		mHttpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
	}

	/**
	 * Loads tab 0; forPosition keeps the result under the tab that asked.
	 */
	private void httpGetNewVideo(String memberToken) {
		HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
		final String api = variable.mContext.getString(R.string.api_video_new);
		AppUtil mAppUtil = new AppUtil();
		ItemResultMember itemResult = new ItemResultMember();
		itemResult.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
		itemResult.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
		mAppUtil.addListValue("A");
		itemResult.memberToken = mAppUtil.addListValue(memberToken);
		itemResult.checksum = mAppUtil.doEncrypt(api);

		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(itemResult), api));
		params.put("txid", api);
		mHttpApiUtil.setOnHttpApiFinishListener(forPosition(newVideoListener));
		mHttpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
	}

	/**
	 * Registered in init; a successful login runs httpFacebookLogin, a cancel does nothing, and an
	 * authorization error logs out when a current access token exists.
	 */
	private FacebookCallback callBack = new FacebookCallback<LoginResult>() {

		@Override
		public void onSuccess(LoginResult loginResult) {
			httpFacebookLogin();
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onError(FacebookException e) {
			if (e instanceof FacebookAuthorizationException) {
				if (AccessToken.getCurrentAccessToken() != null) {
					LoginManager.getInstance().logOut();
				}
			}
		}
	};

	/**
	 * When AppUtil.isFBLogin is true it starts a read-permission login, which needs mContext to be
	 * an Activity, and a successful login comes back here through callBack; when false it fetches
	 * the live source.
	 */
	private void httpFacebookLogin() {
		if (AppUtil.isFBLogin()) {
			LoginManager.getInstance().logInWithReadPermissions((Activity) variable.mContext, Arrays.asList("public_profile", "user_friends"));
		} else {
			httpFacebookLive();
		}
	}

	private void httpFacebookLive() {
		// Asks the Graph API for only the source field of the given path; the result is opened in
		// ActivityNativePlayer as video_url, and a reply without that field prints a JSONException
		// and opens nothing.
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/1868395443439352?fields=source", null, HttpMethod.GET, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				try {
					String source = response.getJSONObject().getString("source");
					Intent mIntent = new Intent(variable.mContext, ActivityNativePlayer.class);
					mIntent.putExtra("video_url", source);
					variable.mContext.startActivity(mIntent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		request.executeAsync();
	}

	/**
	 * The host activity must call this from its own onActivityResult, or the login result never
	 * reaches callBack.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data) {
		variable.mCallManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * State shared by this class, its adapter and LayoutVideoView.
	 */
	class ClassVariable {

		Context mContext;

		VideoView mVideoView;

		SharedPreferences mPrefs;

		HotView mHotView;
		TagView mTagView;

		Button sand;
		EditText sandEdit;
		Button back;
		View search;
		LinearLayout layoutEdit;
		ListView mListView;

		/**
		 * Tab position to its list; a null entry means not loaded, which triggers a fetch on the
		 * next visit to that tab.
		 */
		SparseArray<ItemMedia> listMedia = new SparseArray<ItemMedia>();
		AdapterListView adapter;

		/**
		 * Current tab, read by the adapter, the listeners and forPosition.
		 */
		int intPosition = 0;
		/**
		 * Row of the last heart tapped.
		 */
		int intChildPosition = 0;

		/**
		 * Favourite ids joined with a trailing comma, e.g. "3,9,"; null until the first favourite
		 * response.
		 */
		String favorite;

		String strCategoryId = "";

		CallbackManager mCallManager;

		/**
		 * Reads the row from the tag getView sets, then offers the video's name as subject and
		 * link as text through a share chooser.
		 */
		View.OnClickListener shareListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int intPosition = (int) v.getTag();
				ItemVideo item = listMedia.get(variable.intPosition).video.get(intPosition);
				Intent mIntent = new Intent(android.content.Intent.ACTION_SEND);
				mIntent.setType("text/plain");
				mIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, item.name);
				mIntent.putExtra(android.content.Intent.EXTRA_TEXT, item.link);

				Intent chooserIntent = Intent.createChooser(mIntent, "請選擇分享方式：");
				variable.mContext.startActivity(chooserIntent);
			}
		};
	}
}
