/*
 * Runs the member-area screen. init fills one shared ClassVariable, binds views through
 * LayoutMemberView, sets click handlers, logs a page event and shows the coin fragment. When a
 * member token exists, it also requests the push count and avatar, and loads sayings from a cached
 * file or the server. Changing the avatar is a fixed chain: the user picks the gallery or the
 * camera, then onActivityResult with request 1000 or 1001 starts a crop (1002), and the crop
 * result is rounded, shown and uploaded on a background thread, with the server reply handled
 * through imageHandler. init must run first, because every other member reads the state it
 * creates.
 */
package com.solrator.mazustock.object.member;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemStockProverb;
import com.solrator.mazustock.domain.result.ItemResultFBLogin;
import com.solrator.mazustock.domain.result.ItemResultIGLogin;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.domain.result.ItemResultStock;
import com.solrator.mazustock.fragment.FragmentCoin;
import com.solrator.mazustock.fragment.FragmentMail;
import com.solrator.mazustock.fragment.FragmentSetting;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.DataFile;
import com.solrator.mazustock.utils.FridgeUtil;
import com.solrator.mazustock.utils.ImageUtil;
import com.solrator.mazustock.utils.MultipartUtility;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.solrator.mazustock.utils.http.HttpApiUtil.OnHttpApiFinishListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.project.object.marquee.MarqueeTextView;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.io.File;
import java.util.List;

public class InitMemberView {
	/**
	 * Holds the state shared by init, the HTTP listeners, the click handlers and the photo/crop
	 * flow; initListener dereferences the view fields, so they must be set by layout.setView
	 * before it runs.
	 */
	class ClassVariable {
		/**
		 * First holds the camera output URI, then is replaced by the crop output URI; request 1002
		 * decodes the file at this path and startSandImage uploads it again.
		 */
		Uri	imageUri;
		Context mContext;
		MemberView mMemberView;
		SharedPreferences mPrefs;
		String sResponse;
		/**
		 * Filled either from the cached file in init or by sayingListener; a random entry is shown
		 * in text.
		 */
		List<ItemStockProverb> listSaying;
		/**
		 * Selected tab: 0 coin, 1 setting, 2 mail. It starts at 0 to match the FragmentCoin that
		 * init shows, so the first tap on money changes nothing.
		 */
		int intPosition;

		AutoResizeTextView count;		
		MarqueeTextView text;
		SimpleDraweeView userIcon;
		
		Button close,money,setting,mail;
		LinearLayout oderLayout,openLayout;
	}

	ClassVariable variable;

	private LayoutMemberView layout;

	void init( Context mContext,MemberView mMemberView) {
		variable = new ClassVariable();
		variable.mContext = mContext;
		variable.mMemberView = mMemberView;
		// Mode 0 is Context.MODE_PRIVATE.
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, 0);
		layout = new LayoutMemberView();
		// Must come before initListener, which attaches listeners to the views held in variable.
		layout.setView(variable);
		initListener();
		
		FridgeUtil fridgeUtil=new FridgeUtil(variable.mContext);
		fridgeUtil.sandFridgeData("page", "member", "會員專區", "");
		
		FragmentManager fragmentManager = ((FragmentActivity) variable.mContext)
				.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.member_fragment,
				FragmentCoin.newInstance());
		// commitAllowingStateLoss avoids an exception when the activity has already saved its
		// state.
		transaction.commitAllowingStateLoss();
		
		// An empty token means no logged-in member, so none of the requests run and the badge and
		// avatar keep their layout defaults.
		String member_token=AppUtil.checkMemberToken(variable.mContext);
		if(!"".equals(member_token)){
			httpGetPushCount(member_token);
			httpGetUserImage(member_token);
			
			
			DataFile dataFile = new DataFile();
			// The cache file is written by sayingListener; when it has content, no saying request
			// is sent.
			String message = dataFile.readFromFile(variable.mContext, "saying_list.txt");
			if(message != null && !"".equals(message)){
				AnalyzeJson json=new AnalyzeJson(variable.mContext, null);
				variable.listSaying = json.analyzeJsonSaying(message, variable.mContext.getString(R.string.api_saying_list));
				// The index is the product Math.random()*size truncated, so it is always
				// 0..size-1; e.g. size 5 and random 0.93 gives 4.65, which becomes 4.
				if(variable.listSaying != null && variable.listSaying.size() != 0)
					variable.text.setText(variable.listSaying.get((int) (Math.random() * variable.listSaying.size())).name);
			}else{
				httpGetSayingArray(member_token);
			}
		}
	}

	/**
	 * commit writes synchronously, so the URL is stored before this returns.
	 */
	private void saveImageUrl(String image_url){
		Editor ed = variable.mPrefs.edit();
		ed.putString("member_image", image_url);
		ed.commit();
	}
	
	private void setUserImage(){
		// Fallback avatar chosen by login type; an empty or unknown type matches none of the three
		// branches and leaves the icon as it is.
		String member_type = variable.mPrefs.getString("member_type", "");//account,facebook,google
		
		if("facebook".equals(member_type)){
			String fbData= variable.mPrefs.getString("facebook_data", "");
			if(!"".equals(fbData)){
				// Parse or load failures are swallowed, leaving the icon unchanged and no URL
				// saved.
				try {
					Gson gson = new Gson();
					ItemResultFBLogin itemResult=gson.fromJson(fbData,ItemResultFBLogin.class);
					// Corner radius 0 plus setRoundAsCircle draws the image cropped to a circle.
					RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
			        roundingParams.setRoundAsCircle(true);
			        variable.userIcon.getHierarchy().setRoundingParams(roundingParams);
					variable.userIcon.setImageURI(itemResult.fb_image);
					saveImageUrl(itemResult.fb_image);
				} catch (Exception e) {}
			}
		}

		if("google".equals(member_type)){
			String igData= variable.mPrefs.getString("google_data", "");
			if(!"".equals(igData)){
				try {
					Gson gson = new Gson();
					ItemResultIGLogin itemResult=gson.fromJson(igData,ItemResultIGLogin.class);
					RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
			        roundingParams.setRoundAsCircle(true);
			        variable.userIcon.getHierarchy().setRoundingParams(roundingParams);
					variable.userIcon.setImageURI(itemResult.google_image);
					saveImageUrl(itemResult.google_image);
				} catch (Exception e) {}
			}
		}
		
		if("account".equals(member_type)){
			// A missing key defaults to 0 (ch_matsu); values outside 0..3 set no image.
			int member_character = variable.mPrefs.getInt("character", 0);
			if(member_character == 0)
				variable.userIcon.setImageResource(R.mipmap.ch_matsu);
			if(member_character == 1)
				variable.userIcon.setImageResource(R.mipmap.ch_fortunegod);
			if(member_character == 2)
				variable.userIcon.setImageResource(R.mipmap.ch_robot);
			if(member_character == 3)
				variable.userIcon.setImageResource(R.mipmap.ch_sheep);
		}
	}
	
	
	/**
	 * 取得推薦文句字串
	 */
	private void httpGetSayingArray(String member_token){
		HttpApiUtil httpUtil=new HttpApiUtil(variable.mContext);
		String txid=variable.mContext.getString(R.string.api_saying_list);
		
		AppUtil appUtil=new AppUtil();
		ItemResultMember itemResultStock = new ItemResultMember();
		// Values go through appUtil in this exact order (push token, device UUID, "A", member
		// token) before doEncrypt builds the checksum; "A" passes through the same call without
		// being stored in a field, so keep the sequence when editing. The same pattern appears in
		// the other request builders.
		itemResultStock.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
		itemResultStock.deviceUUID = appUtil.addListValue(Utils
				.getMacUUID(variable.mContext));
		appUtil.addListValue("A");
		itemResultStock.memberToken=appUtil.addListValue(member_token);
		itemResultStock.checksum = appUtil.doEncrypt(txid);

		RequestParams params = new RequestParams();
		// The whole item is serialised to JSON and passed to AppUtil.Encrypt with txid; txid is
		// also sent as a plain field.
		params.put("data", AppUtil.Encrypt(new Gson().toJson(itemResultStock), txid));
		params.put("txid",txid);

		httpUtil.setOnHttpApiFinishListener(sayingListener);
		// The reply arrives in sayingListener.
		httpUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain),
				params, true, false);		
	}	
	private OnHttpApiFinishListener sayingListener = new OnHttpApiFinishListener() {
		@Override
		public void onFinish(String api_name, ApiHttpClient http) {
			AnalyzeJson json=new AnalyzeJson(variable.mContext, http);
			// Here api_name carries the raw response text, because the same string is both parsed
			// and written to the cache file.
			variable.listSaying = json.analyzeJsonSaying(api_name, variable.mContext.getString(R.string.api_saying_list));
			// An empty or failed result is not cached, so the next init requests the list again.
			if(variable.listSaying == null || variable.listSaying.size() == 0)
				return;
			try {
				DataFile dataFile = new DataFile();
				// Stores the raw response together with the key "saying_list_time".
				dataFile.writeToFile(variable.mContext, "saying_list.txt",api_name,"saying_list_time");
				variable.text.setText(variable.listSaying.get((int) (Math.random() * variable.listSaying.size())).name);
			} catch (Exception e) {
			}
		}
	};

	private OnHttpApiFinishListener memberListener = new OnHttpApiFinishListener() {
		@Override
		public void onFinish(String api_name, ApiHttpClient http) {
			final AnalyzeJson json = new AnalyzeJson(variable.mContext, http);
			// The dialog appears only when the member-code reply parses successfully; otherwise
			// nothing is shown.
			if (json.analyzeJsonMemberCode(api_name,
					variable.mContext
							.getString(R.string.api_get_member_code))) {
				final AlertDialog dialog = new AlertDialog();

				dialog.showAlartDialog(variable.mContext, variable.mContext
						.getString(R.string.alert_button_ok),
						new AlertDialog.OnAlertClickListener() {
							@Override
							public void onClick(Dialog dgl) {
								dgl.dismiss();
								// Passes the branchid and ivacno values from the same parsed
								// reply.
								AppUtil.gotoNexdoor(variable.mContext, json.getValue("branchid"),json.getValue("ivacno"), "", "");
							}
						}, variable.mContext
								.getString(R.string.alert_button_cancel),
						new AlertDialog.OnAlertClickListener() {
							@Override
							public void onClick(Dialog dgl) {
								dialog.dismiss();
							}
						}, variable.mContext
								.getString(R.string.alert_goto_nexdoor_oder));
			}
		}
	};

	private void HttpGetMemberCode(String member_token){
		HttpApiUtil httpUtil=new HttpApiUtil(variable.mContext);
		String txid=variable.mContext.getString(R.string.api_get_member_code);
		
		AppUtil appUtil=new AppUtil();
		// ItemResultStock is assigned to an ItemResultMember variable, so only the member fields
		// below are filled.
		ItemResultMember itemResultStock = new ItemResultStock();
		itemResultStock.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
		itemResultStock.deviceUUID = appUtil.addListValue(Utils
				.getMacUUID(variable.mContext));
		appUtil.addListValue("A");
		itemResultStock.memberToken=appUtil.addListValue(member_token);
		itemResultStock.checksum = appUtil.doEncrypt(txid);

		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(itemResultStock), txid));
		params.put("txid",txid);

		httpUtil.setOnHttpApiFinishListener(memberListener);
		httpUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain),
				params, true, false);		
	}
	
	/**
	 * 取得會員帳號頭像
	 */
	private void httpGetUserImage(String member_token){
		HttpApiUtil httpUtil=new HttpApiUtil(variable.mContext);
		String txid=variable.mContext.getString(R.string.api_member_image);
		
		AppUtil appUtil=new AppUtil();
		ItemResultMember itemResultStock = new ItemResultMember();
		itemResultStock.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
		itemResultStock.deviceUUID = appUtil.addListValue(Utils
				.getMacUUID(variable.mContext));
		appUtil.addListValue("A");
		itemResultStock.memberToken=appUtil.addListValue(member_token);
		itemResultStock.checksum = appUtil.doEncrypt(txid);

		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(itemResultStock), txid));
		params.put("txid",txid);

		// The reply arrives in userImageListener.
		httpUtil.setOnHttpApiFinishListener(userImageListener);
		httpUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain),
				params, true, false);		
	}	
	private OnHttpApiFinishListener userImageListener = new OnHttpApiFinishListener() {
		@Override
		public void onFinish(String api_name, ApiHttpClient http) {
			AnalyzeJson json=new AnalyzeJson(variable.mContext, http);
			if(json.analyzeJsonUserImage(api_name, variable.mContext.getString(R.string.api_member_image))){
				String image_url = json.getValue("self_image");
				// Every underscore is removed before use; e.g. "a_b.jpg" becomes "ab.jpg".
				image_url=image_url.replace("_", "");
				if(!"".equals(image_url)){
					RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
			        roundingParams.setRoundAsCircle(true);
			        variable.userIcon.getHierarchy().setRoundingParams(roundingParams);
					variable.userIcon.setImageURI(image_url);					
					saveImageUrl(image_url);
				}else{
					// When the server has no image, or the reply fails, the avatar falls back to
					// the login-type image from preferences.
					setUserImage();
				}				
			}else{
				setUserImage();
			}
		}
	};	
	
	
	/**
	 * 取得推播訊息數量
	 */
	private void httpGetPushCount(String member_token){
		HttpApiUtil httpUtil=new HttpApiUtil(variable.mContext);
		String txid=variable.mContext.getString(R.string.api_push_count);
		
		AppUtil appUtil=new AppUtil();
		ItemResultMember itemResultStock = new ItemResultMember();
		itemResultStock.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
		itemResultStock.deviceUUID = appUtil.addListValue(Utils
				.getMacUUID(variable.mContext));
		appUtil.addListValue("A");
		itemResultStock.memberToken=appUtil.addListValue(member_token);
		itemResultStock.checksum = appUtil.doEncrypt(txid);

		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(itemResultStock), txid));
		params.put("txid",txid);

		httpUtil.setOnHttpApiFinishListener(countListener);
		httpUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain),
				params, true, false);		
	}	
	private OnHttpApiFinishListener countListener = new OnHttpApiFinishListener() {
		@Override
		public void onFinish(String api_name, ApiHttpClient http) {
			AnalyzeJson json=new AnalyzeJson(variable.mContext, http);
			if(json.analyzeJsonPushCount(api_name, variable.mContext.getString(R.string.api_push_count))){
				try {
					// Integer.valueOf throws on a null or non-numeric value, which is caught, so
					// the badge stays as it was.
					int count = Integer.valueOf(json.getValue("count"));
					// A zero count leaves the badge's visibility untouched, and counts above 99
					// are capped; e.g. 150 shows "99".
					if(count > 0){
						variable.count.setVisibility(View.VISIBLE);
						if(count > 99)
							variable.count.setText("99");
						else 
							variable.count.setText(String.valueOf(count));
					}
				} catch (Exception e) {}
			}
		}
	};	
	
	private void initListener() {
		// Tapping the avatar starts the gallery/camera chooser.
		variable.userIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelectFromAlert();
			}
		});
		
		variable.oderLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.gotoOrder(variable.mContext, "");
			}
		});
		
		variable.openLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.gotoOnlineOpenUrl(variable.mContext);
			}
		});
		
		variable.money.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FridgeUtil fridgeUtil=new FridgeUtil(variable.mContext);
				fridgeUtil.sandFridgeData("click", "quest", "金幣任務", "");
				// Logs the tap, then passes 0, 1 or 2, the same indexes that changeView switches
				// on.
				changeView(0);
			}
		});
		variable.setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FridgeUtil fridgeUtil=new FridgeUtil(variable.mContext);
				fridgeUtil.sandFridgeData("click", "setup", "設定", "");
				changeView(1);
			}
		});
		variable.mail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FridgeUtil fridgeUtil=new FridgeUtil(variable.mContext);
				fridgeUtil.sandFridgeData("click", "message", "訊息", "");
				changeView(2);
			}
		});
	}

	private void showSelectFromAlert(){		
		String[] imageFrom=variable.mContext.getResources().getStringArray(R.array.member_image_from);
		final AlertDialog dialog = new AlertDialog();
		AdapterView.OnItemClickListener poslis=new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				// Positions follow the order of R.array.member_image_from: 0 is the gallery, 1 is
				// the camera.
				switch (position) {
    			case 0:
    				doPickPhotoFromGallery();//相簿
    				break;
    			case 1:
    				checkPermission();//相機
    				break;
    			}
			}
		};
		
		dialog.showAlartDialogList(variable.mContext, variable.mContext
				.getString(R.string.alert_button_cancel),new AlertDialog.OnAlertClickListener() {
					@Override
					public void onClick(Dialog dgl) {
						dialog.dismiss();
					}
				}, poslis,variable.mContext
				.getString(R.string.alert_image_from), imageFrom);
	}	
	
	private void doPickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		// Request 1000 is handled in onActivityResult.
		intent.setType("image/*");
		((Activity) variable.mContext).startActivityForResult(intent, 1000);
	}
	
	void checkPermission(){
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			// Requests storage permissions with request code 2000; when this returns false, the
			// camera is not started by this call.
			if(Utils.sendCheckPermissionEnable((Activity)variable.mContext,2000,Manifest.permission.WRITE_EXTERNAL_STORAGE
					,Manifest.permission.READ_EXTERNAL_STORAGE)){				
				actionCAPTURE();
			}
	    }else{
	    	actionCAPTURE();
	    }		
	}
	
	private void actionCAPTURE() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file sits in the external storage root and is named after the current millisecond
		// count, e.g. 1234567890123.jpg.
		File file = new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis() + ".jpg");
		if(variable.mContext != null){
			// Kept in imageUri because the camera writes the photo to EXTRA_OUTPUT rather than
			// returning it, and request 1001 needs this URI to start the crop.
			variable.imageUri = AppUtil.getUri(variable.mContext, file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, variable.imageUri);
			((Activity) variable.mContext).startActivityForResult(intent, 1001);
		}
	}	
	
	private void startPhotoZoom(Uri uri ,Uri output) {
		// Asks the system crop activity for a 1:1 crop scaled to 300x300 px, written as JPEG to
		// output instead of being returned in the intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		//return-data為false時，裁剪後的圖片不會被返回，而是寫入指定的圖片uri
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		
		
		// From API 24, every activity that resolves the crop intent is granted read/write on both
		// URIs, so the cropper can read the source and write the output.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			List<ResolveInfo> resInfoList = variable.mContext.getPackageManager()
					.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo resolveInfo : resInfoList) {
				String packageName = resolveInfo.activityInfo.packageName;
				variable.mContext.grantUriPermission(packageName, output, 
						Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				variable.mContext.grantUriPermission(packageName, uri, 
						Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
		}
		((Activity) variable.mContext).startActivityForResult(intent, 1002);
	}	
	
	
	void onActivityResult(int requestCode, int resultCode, Intent data){		
		// Any non-OK result, such as a cancel, returns before the request codes are checked.
		switch (resultCode) {
		case Activity.RESULT_OK:
			break;
		default:
			return;
		}
		
		if (requestCode == 1000) {
			Uri outuri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis() + ".jpg"));
			// The gallery Uri is resolved to a File and rewrapped by AppUtil.getUri before
			// cropping; if it resolves to null, no crop starts, but imageUri is still replaced.
			File file=AppUtil.getFileFromUri(variable.mContext, data.getData(), true);
			if (file != null) {
				Uri uri=AppUtil.getUri(variable.mContext, file);
				startPhotoZoom(uri,outuri);
			}
			// From here imageUri points at the crop output, which request 1002 decodes.
			variable.imageUri = outuri;//會變圓的
		}
		
		if (requestCode == 1001) {
			Uri outuri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis() + ".jpg"));
			// The crop reads the photo at the old imageUri, then imageUri switches to the crop
			// output.
			startPhotoZoom(variable.imageUri,outuri);
			variable.imageUri = outuri;//會變圓的
		}
		
		if (requestCode == 1002) {
			ImageUtil iu = new ImageUtil();
			// Decodes the cropped file and rounds it with toRoundBitmap for display; the same file
			// is then uploaded.
			Bitmap oldBmp = BitmapFactory.decodeFile(variable.imageUri.getPath());
			Bitmap bitmap = iu.toRoundBitmap(oldBmp);
			variable.userIcon.setImageBitmap(bitmap);
			startSandImage();
		}
	}
	
	private void changeView(int position){
		// Reselecting the current tab returns early, skipping the saying refresh and the fragment
		// transaction.
		if(variable.intPosition==position)
			return;
		if(variable.listSaying != null && variable.listSaying.size() != 0)
			variable.text.setText(variable.listSaying.get((int) (Math.random() * variable.listSaying.size())).name);
		//背景恢復
		switch (variable.intPosition) {
		case 0:
			variable.money.setBackgroundResource(R.mipmap.btn_coin);
			break;
		case 1:
			variable.setting.setBackgroundResource(R.mipmap.btn_setting);
			break;
		case 2:
			variable.mail.setBackgroundResource(R.mipmap.btn_mail);
			break;
		}			
		
		// Updated before the second switch, which picks the new fragment and highlights the new
		// button.
		variable.intPosition=position;
		FragmentManager fragmentManager = ((FragmentActivity) variable.mContext)
				.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (variable.intPosition) {
		case 0:
			transaction.replace(R.id.member_fragment,
					FragmentCoin.newInstance());
			variable.money.setBackgroundResource(R.mipmap.btn_coin_on);
			break;
		case 1:
			transaction.replace(R.id.member_fragment,
					FragmentSetting.newInstance());
			variable.setting.setBackgroundResource(R.mipmap.btn_setting_on);
			break;
		case 2:
			transaction.replace(R.id.member_fragment,
					FragmentMail.newInstance());
			variable.mail.setBackgroundResource(R.mipmap.btn_mail_on);
			break;
		}			
		transaction.commitAllowingStateLoss();
	}
	
	
	
	
	void startSandImage() {
		// The upload runs off the calling thread; its reply is posted to imageHandler.
		new Thread() {
			@Override
			public void run() {
				File filePath = new File(variable.imageUri.getPath());
				// If the cropped file does not exist, the upload is skipped silently.
				if (filePath.exists()) {
						try {
							httpImageSand(filePath);
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
			}
		}.start();
	}

	private void httpImageSand(File filePath) throws Exception{
		String member_token=AppUtil.checkMemberToken(variable.mContext);
		if(!"".equals(member_token)){
			String requestURL =variable. mContext
					.getString(R.string.server_domain_image);
			// Multipart POST carrying a memberToken field and the image as the "file" part.
			MultipartUtility multipart = new MultipartUtility(requestURL, "UTF-8");
			multipart.addFormField("memberToken", member_token);
			multipart.addFilePart("file", filePath);
			List<String> response = multipart.finish();
			// Exactly one response line is required; any other count ends without feedback.
			if (response != null && response.size() == 1) {
				variable.sResponse = response.get(0);
				imageHandler.post(imageRunnable);
			}
		}
	}
	
	/**
	 * A Handler built without a Looper binds to the looper of the thread that creates this object,
	 * so imageRunnable runs there rather than on the upload thread.
	 */
	private Handler imageHandler = new Handler();
	private Runnable imageRunnable = new Runnable() {
		@Override
		public void run() {
			AnalyzeJson json=new AnalyzeJson(variable.mContext, null);
			// On success the activity result is set to OK; otherwise the server's "message" value
			// is shown in a dialog with only an OK button.
			if (json.analyzeJsonSand(variable.sResponse, null)) {
				((Activity) variable.mContext).setResult(Activity.RESULT_OK);
			} else {
				AlertDialog alert=new AlertDialog();
				alert.showAlartDialog(variable.mContext, variable.mContext
						.getString(R.string.alert_button_ok),new AlertDialog.OnAlertClickListener() {
							@Override
							public void onClick(Dialog dgl) {
								dgl.dismiss();
							}
						}, null,null,json.getValue("message"));
			}
		}
	};	
	
	
}
