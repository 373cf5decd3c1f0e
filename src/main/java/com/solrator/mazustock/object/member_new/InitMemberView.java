/*
 * Drives the member screen: init wires a shared ClassVariable holder to the layout, the click
 * listeners and a private SharedPreferences file. It then shows the settings tab and, when a
 * member token exists, asks the server for the push count, the avatar and a list of sayings. Tab
 * buttons swap one of three fragments into R.id.member_fragment through changeView. Tapping the
 * avatar leads to a gallery pick or a camera shot and then a square crop. The host activity must
 * forward results to onActivityResult, which chains request code 1000 or 1001 into 1002 and
 * finally uploads the cropped file on a background thread.
 */
package com.solrator.mazustock.object.member_new;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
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
     * Holds every piece of shared state and is only created in init, so any other method called
     * before init dereferences null.
     */
    ClassVariable variable;
    private LayoutMemberView layout;
    /**
     * Built at construction with no Looper argument, so it posts to the Looper of the constructing
     * thread; imageRunnable relies on this to touch views after the upload thread finishes.
     */
    private android.os.Handler imageHandler = new android.os.Handler();
    /**
     * mContext is later cast to Activity and FragmentActivity, so it must be a FragmentActivity
     * whose layout holds R.id.member_fragment.
     */
    void init(Context mContext, MemberView mMemberView) {
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mMemberView = mMemberView;
        // All avatar and login data below is read from and written to this one private preferences
        // file.
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

        layout = new LayoutMemberView();
        // setView receives the holder before initListener runs, because initListener dereferences
        // the view fields kept in variable.
        layout.setView(variable);

        initListener();
        //紀錄fridge
        new FridgeUtil(variable.mContext).sandFridgeData("page","member","會員專區","");

        // intPosition starts at 0 in a new ClassVariable, so asking for 1 passes the early-return
        // check in changeView and shows the settings fragment; asking for 0 here would return at
        // once and show no fragment.
        changeView(1);
        String token = AppUtil.checkMemberToken(variable.mContext);
        // Without a member token no server request is made, and the saying text, avatar and count
        // badge are left as they are.
        if(!"".equals(token)){
            httpGetPushCount(token);
            httpGetUserImage(token);
            DataFile dataFile = new DataFile();
            // Cached sayings are reused whenever the file has content, so the list request is only
            // sent when the cache is missing or empty.
            String data = dataFile.readFromFile(variable.mContext, "saying_list.txt");
            if(data!=null && !"".equals(data)) {
                //有cache 則使用cache
                AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, null);
                variable.listSaying =
                        analyzeJson.analyzeJsonSaying(data, variable.mContext.getString(R.string.api_saying_list)
                        );
                if(variable.listSaying.size()!=0){
                    // Math.random() lies in [0,1), so the index covers 0 to size-1; for 5 sayings,
                    // 0.83 gives 4.15, which the cast turns into 4.
                    int rand = (int) (Math.random() * variable.listSaying.size());
                    variable.text.setText(variable.listSaying.get(rand).name);
                }
            }else{
                // sayingListener fills the list and writes the cache file once the reply arrives.
                httpGetSayingArray(token);
            }
        }
    }

    /**
     * commit writes synchronously on the calling thread; every caller in this class runs from a
     * reply listener or from setUserImage.
     */
    private void saveImageUrl(String url) {
        SharedPreferences.Editor editor = variable.mPrefs.edit();
        editor.putString("member_image", url);
        editor.commit();
    }

    /**
     * Fallback avatar source used when the server supplies no image: member_type chooses between
     * the stored facebook JSON, the stored google JSON, or a bundled picture picked by the
     * character number. Unknown types, empty JSON and character values outside 0 to 3 leave the
     * icon untouched, and a JSON parse failure is swallowed with the same result.
     */
    private void setUserImage(){
        String type = variable.mPrefs.getString("member_type", "");
        if("facebook".equals(type)){
            String json = variable.mPrefs.getString("facebook_data", "");
            if(!"".equals(json)){
                try {
                    Gson gson = new Gson();
                    ItemResultFBLogin item = gson.fromJson(json, ItemResultFBLogin.class);

                    // A zero corner radius combined with round-as-circle makes the drawee show a
                    // circle; the params are set before the URI so the picture appears round.
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
                    roundingParams.setRoundAsCircle(true);
                    variable.userIcon.getHierarchy().setRoundingParams(roundingParams);

                    variable.userIcon.setImageURI(item.fb_image);
                    // The social image address is written to member_image so the stored value
                    // matches what is displayed.
                    saveImageUrl(item.fb_image);
                }catch (Exception ignored){}
            }
        }if("google".equals(type)){
            String json = variable.mPrefs.getString("google_data", "");
            if(!"".equals(json)){
                try {
                    Gson gson = new Gson();
                    ItemResultIGLogin item = gson.fromJson(json, ItemResultIGLogin.class);

                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
                    roundingParams.setRoundAsCircle(true);
                    variable.userIcon.getHierarchy().setRoundingParams(roundingParams);

                    variable.userIcon.setImageURI(item.google_image);
                    saveImageUrl(item.google_image);
                }catch (Exception ignored){}
            }
        }if("account".equals(type)){
            // Account logins have no remote picture; the number defaults to 0 when no character
            // was stored.
            int key = variable.mPrefs.getInt("character", 0);
            if(key==0){
                variable.userIcon.setImageURI("res://mipmap/2131492934");
            }if(key==1){
                variable.userIcon.setImageURI("res://mipmap/2131492932");
            }if(key==2){
                variable.userIcon.setImageURI("res://mipmap/2131492936");
            }if(key==3){
                variable.userIcon.setImageURI("res://mipmap/2131492937");
            }
        }
    }

    private void httpGetSayingArray(String token){
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);
        String txid = variable.mContext.getString(R.string.api_saying_list);
        AppUtil appUtil = new AppUtil();
        ItemResultMember item = new ItemResultMember();
        // The three values stored on item and the literal "A" all pass through the same appUtil in
        // this order before doEncrypt builds the checksum from txid; all four request builders
        // keep the identical order.
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(token);
        item.checksum = appUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        String txjson = new Gson().toJson(item);
        // The whole serialized item, checksum included, is encrypted with txid as the second
        // argument.
        txjson = AppUtil.Encrypt(txjson, txid);
        params.put("data", txjson);
        params.put("txid", txid);
        // The listener is registered before the request starts so the reply can be delivered to
        // it.
        httpApiUtil.setOnHttpApiFinishListener(sayingListener);
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * Looks up a member code by username, which travels in the memberToken field; memberListener
     * handles the reply.
     */
    private void HttpGetMemberCode(String username){
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);
        String txid = variable.mContext.getString(R.string.api_get_member_code);
        AppUtil appUtil = new AppUtil();
        // Gson serializes the runtime ItemResultStock, so any additional non-null fields of that
        // subclass are included in the payload as well.
        ItemResultMember item = new ItemResultStock();
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(username);
        item.checksum = appUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        String txjson = new Gson().toJson(item);
        txjson = AppUtil.Encrypt(txjson, txid);
        params.put("data", txjson);
        params.put("txid", txid);
        httpApiUtil.setOnHttpApiFinishListener(memberListener);
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * Fetches the avatar address stored on the server; imageRunnable calls it again after a
     * successful upload to refresh the icon.
     */
    private void httpGetUserImage(String token){
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);
        String txid = variable.mContext.getString(R.string.api_member_image);
        AppUtil appUtil = new AppUtil();
        ItemResultMember item = new ItemResultMember();
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(token);
        item.checksum = appUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        String txjson = new Gson().toJson(item);
        txjson = AppUtil.Encrypt(txjson, txid);
        params.put("data", txjson);
        params.put("txid", txid);
        httpApiUtil.setOnHttpApiFinishListener(userImageListener);
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * Fetches the number shown in the count badge; countListener handles the reply.
     */
    private void httpGetPushCount(String token){
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);
        String txid = variable.mContext.getString(R.string.api_push_count);
        AppUtil appUtil = new AppUtil();
        ItemResultMember item = new ItemResultMember();
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(token);
        item.checksum = appUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        String txjson = new Gson().toJson(item);
        txjson = AppUtil.Encrypt(txjson, txid);
        params.put("data", txjson);
        params.put("txid", txid);
        httpApiUtil.setOnHttpApiFinishListener(countListener);
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * Every handler here uses view fields that must already be set in variable; the three tab
     * buttons map to positions 0 coin, 1 setting and 2 mail in changeView.
     */
    private void initListener() {
        //更換頭像
        variable.userIcon.setOnClickListener(v ->
                showSelectFromAlert()
        );
        //常用訂單
        variable.oderLayout.setOnClickListener(v -> AppUtil.gotoOrder(variable.mContext, ""));
        variable.openLayout.setOnClickListener(v -> AppUtil.gotoOnlineOpenUrl(variable.mContext));
        //金幣任務
        variable.money.setOnClickListener(v -> {
            //紀錄fridge
            new FridgeUtil(variable.mContext).sandFridgeData("click","quest","金幣任務","");
            changeView(0);
        });
        //設定
        variable.setting.setOnClickListener(v -> {
            //紀錄fridge
            new FridgeUtil(variable.mContext).sandFridgeData("click","setup","設定","");
            changeView(1);
        });
        //訊息
        variable.mail.setOnClickListener(v -> {
            //紀錄fridge
            new FridgeUtil(variable.mContext).sandFridgeData("click","message","訊息","");
            changeView(2);
        });
    }

    /**
     * Row 0 of member_image_from opens the gallery and row 1 goes to the camera permission check,
     * so the array order must match these cases.
     */
    private void showSelectFromAlert(){
        final String[] items = variable.mContext.getResources().getStringArray(R.array.member_image_from);
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.showAlartDialogList(variable.mContext,
                variable.mContext.getString(R.string.alert_button_cancel),
                clickedDialog -> alertDialog.dismiss(),
                        (parent, view, which, id) -> {
                            alertDialog.dismiss();
                            switch (which) {
                                case 0:
                                    doPickPhotoFromGallery();
                                    break;
                                case 1:
                                    checkPermission();
                                    break;
                            }
                        },
                variable.mContext.getString(R.string.alert_image_from), items);
    }

    /**
     * Request code 1000 routes the picked image to the gallery branch of onActivityResult.
     */
    private void doPickPhotoFromGallery() {
        //開啟相簿
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        ((Activity) variable.mContext).startActivityForResult(intent, 1000);
    }

    /**
     * Below API 23 storage permissions are granted at install, so the camera opens directly; from
     * 23 on it opens only when Utils reports both storage permissions enabled, otherwise this call
     * ends without starting the camera.
     */
    void checkPermission(){
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            boolean isEnable =
                    Utils.sendCheckPermissionEnable((Activity) variable.mContext, 2000,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            if(isEnable) {
                actionCAPTURE();
            }
        }else{
            actionCAPTURE();
        }
    }

    @SuppressLint("NewApi")
    private void actionCAPTURE() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The millisecond timestamp gives each shot a new file name in the external storage root.
        File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

        if (variable.mContext != null) {
            // The Uri is kept in variable because the camera writes into EXTRA_OUTPUT, and
            // onActivityResult needs this same Uri under request code 1001 to find the photo.
            variable.imageUri = AppUtil.getUri(variable.mContext, f);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, variable.imageUri);
            ((Activity) variable.mContext).startActivityForResult(intent, 1001);
        }
    }

    /**
     * Asks a crop activity for a 300 by 300 square JPEG written to output rather than returned in
     * the intent, so the result is read back from that file under request code 1002.
     */
    @SuppressLint("NewApi")
    private void startPhotoZoom(Uri uri_input, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri_input, "image/*");// uri_input是已經選擇的圖片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框的寬度比例
        intent.putExtra("aspectY", 1);// 裁剪框的高度比例
        intent.putExtra("outputX", 300);// 裁剪時image的實際寬度
        intent.putExtra("outputY", 300);// 裁剪時image的實際高度
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());// 回傳之圖像格式
        intent.putExtra("noFaceDetection", true);// 不做人臉識別
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // From API 24 a Uri shared with another app needs explicit grants, so every activity able
        // to handle the crop intent gets read and write access to both the source and the output
        // Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            List<ResolveInfo> info = variable.mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : info ) {
                String packageName = resolveInfo.activityInfo.packageName;
                variable.mContext.grantUriPermission(packageName, output, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                variable.mContext.grantUriPermission(packageName, uri_input, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        ((Activity) variable.mContext).startActivityForResult(intent, 1002);
    }

    @SuppressLint("NewApi")
    void onActivityResult(int requestCode, int resultCode, Intent data){
        // Cancelled or failed results stop the whole chain and leave imageUri as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        //選取相片
        if (requestCode == 1000) {
            Uri uri_input;
            // A fresh timestamped file in external storage receives the crop output.
            Uri uri_output = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".jpg"));
            File gallery_file = AppUtil.getFileFromUri(variable.mContext, data.getData(), true);
            // If the picked content cannot be turned into a file, no crop starts, though imageUri
            // is still set to the new output path below.
            if (gallery_file != null) {
                uri_input = AppUtil.getUri(variable.mContext, gallery_file);
                startPhotoZoom(uri_input, uri_output);
            }
            // imageUri switches to the file Uri the crop will write, which request code 1002 later
            // reads with getPath.
            variable.imageUri = uri_output;
        }
        //拍照
        if (requestCode == 1001) {
            Uri uri_output = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".jpg"));
            // Here imageUri still holds the camera photo from actionCAPTURE; it serves as crop
            // input and is only then replaced by the crop output.
            startPhotoZoom(variable.imageUri, uri_output);
            variable.imageUri = uri_output;
        }
        //顯示圖片
        if (requestCode == 1002) {
            ImageUtil imageUtil = new ImageUtil();
            // getPath yields a plain file path because imageUri is a file-scheme Uri from
            // Uri.fromFile at this point.
            Bitmap bitmap = BitmapFactory.decodeFile(variable.imageUri.getPath());
            variable.userIcon.setImageBitmap(imageUtil.toRoundBitmap(bitmap));
            // The upload starts only after the cropped picture is shown and reads the same
            // imageUri.
            startSandImage();
        }
    }

    /**
     * Resets the old tab's button to its normal image, marks the new one and replaces the
     * fragment. A repeated position returns at once, so tapping the active tab neither changes the
     * saying nor rebuilds its fragment. Position 3 updates intPosition but adds no fragment and
     * highlights nothing.
     */
    private void changeView(int pos) {
        if (variable.intPosition == pos)
            return;
        // Each real tab change also shows a new random saying once the list is loaded.
        if(variable.listSaying!=null && variable.listSaying.size()!=0) {
            int rand = (int) (Math.random() * variable.listSaying.size());
            variable.text.setText(variable.listSaying.get(rand).name);
        }
        // The old value of intPosition, read before it changes, picks which button goes back to
        // its plain image; for a move from 1 to 2, setting gets btn_setting and mail then gets
        // btn_mail_on.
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
            case 3:
                break;
        }

        variable.intPosition = pos;
        FragmentTransaction transaction = ((FragmentActivity) variable.mContext).getSupportFragmentManager()
                .beginTransaction();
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
            case 3:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state was
        // saved, at the cost that the change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Network calls may not run on the main thread, so the upload runs on a new thread; a missing
     * file ends the thread with no message, and upload errors are only printed.
     */
    void startSandImage() {
        new Thread(){
            public void run(){
                File file = new File(variable.imageUri.getPath());
                if(file.exists()) {
                    try {
                        httpImageSand(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }.start();

    }

    /**
     * Posts a multipart form with memberToken and the image under the name file to
     * server_domain_image, and an empty token sends nothing. Only a reply of exactly one line is
     * handed on: it is stored in sResponse and parsed by imageRunnable on the handler's thread,
     * since views and dialogs must be touched there.
     */
    private void httpImageSand(File uploadFile) throws Exception{
        String token = AppUtil.checkMemberToken(variable.mContext);
        if(!"".equals(token)){
            MultipartUtility multipart = new MultipartUtility(variable.mContext.getString(R.string.server_domain_image), "UTF-8");
            multipart.addFormField("memberToken", token);
            multipart.addFilePart("file", uploadFile);
            List<String> response = multipart.finish();
            if(response!=null && response.size()==1) {
                variable.sResponse = response.get(0);
                imageHandler.post(imageRunnable);
            }
        }
    }

    /**
     * Runs on imageHandler's thread after an upload: on success it marks the activity result as OK
     * and asks the server for the avatar address again, which userImageListener then shows and
     * saves; on failure it shows the reply's message field in a dialog.
     */
    private Runnable imageRunnable = new Runnable(){
        public void run(){
            AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, null);
            if(analyzeJson.analyzeJsonSand(variable.sResponse, null)){
                ((Activity)variable.mContext).setResult(Activity.RESULT_OK);
                // The new picture's address goes to member_image, which home's avatar reads on that result.
                httpGetUserImage(AppUtil.checkMemberToken(variable.mContext));
            }else{
                AlertDialog alertDialog = new AlertDialog();
                alertDialog.showAlartDialog(variable.mContext,
                        variable.mContext.getString(R.string.alert_button_ok),
                        clickedDialog -> clickedDialog.dismiss(), null, null,
                        analyzeJson.getValue("message"));
            }
        }
    };

    /**
     * Mutable state shared by all methods and listeners; the view fields are filled by
     * layout.setView before initListener, and imageUri moves between camera, gallery and crop Uris
     * during the photo flow.
     */
    class ClassVariable {
        Context mContext;
        MemberView mMemberView;
        SharedPreferences mPrefs;

        /**
         * Null until the cache or the server supplies sayings.
         */
        List<ItemStockProverb> listSaying;
        /**
         * Hands the upload reply from the background thread to imageRunnable; it is written just
         * before the handler post.
         */
        String sResponse;
        AutoResizeTextView count;
        Uri imageUri;

        Button close, money, setting, mail;
        SimpleDraweeView userIcon;
        MarqueeTextView text;
        LinearLayout openLayout, oderLayout;

        /**
         * Current tab: 0 coin, 1 setting, 2 mail; starts at 0.
         */
        int intPosition;
    }

    /**
     * Parses the sayings reply; only a non-empty list is cached in saying_list.txt with the
     * saying_list_time key and shown, so after an empty reply the cache stays missing and the next
     * init requests the list again.
     */
    private HttpApiUtil.OnHttpApiFinishListener sayingListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String value, ApiHttpClient httpClient) {
            AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, httpClient);
            variable.listSaying =
                    analyzeJson.analyzeJsonSaying(value, variable.mContext.getString(R.string.api_saying_list));
            if(variable.listSaying!=null){
                try {
                    if (variable.listSaying.size() != 0) {
                        DataFile dataFile = new DataFile();
                        dataFile.writeToFile(variable.mContext, "saying_list.txt", value, "saying_list_time");
                        int rand = (int) (Math.random() * variable.listSaying.size());
                        variable.text.setText(variable.listSaying.get(rand).name);
                    }
                }catch (Exception ignore){}
            }
        }
    };

    /**
     * A successful reply with a non-empty self_image, after every underscore is removed, becomes
     * the round avatar and is saved; an empty value or a failed reply falls back to setUserImage
     * and the locally stored login data.
     */
    private HttpApiUtil.OnHttpApiFinishListener userImageListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String value, ApiHttpClient httpClient) {
            AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, httpClient);
            boolean isFlag =
                    analyzeJson.analyzeJsonUserImage(value, variable.mContext.getString(R.string.api_member_image));
            if(isFlag){
                String url = analyzeJson.getValue("self_image").replace("_", "");
                if(!"".equals(url)) {
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
                    roundingParams.setRoundAsCircle(true);
                    variable.userIcon.getHierarchy().setRoundingParams(roundingParams);

                    variable.userIcon.setImageURI(url);
                    saveImageUrl(url);
                }else{
                    setUserImage();
                }
            }else{
                setUserImage();
            }
        }
    };

    /**
     * A successful member-code lookup asks the user to confirm, and confirming opens gotoNexdoor
     * with the reply's branchid and ivacno; a failed lookup shows nothing.
     */
    private HttpApiUtil.OnHttpApiFinishListener memberListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String value, ApiHttpClient httpClient) {
            AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, httpClient);
            boolean isFlag =
                    analyzeJson.analyzeJsonMemberCode(value, variable.mContext.getString(R.string.api_get_member_code));
            if(isFlag){
                AlertDialog alertDialog = new AlertDialog();
                alertDialog.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok),
                        clickedDialog -> {
                            clickedDialog.dismiss();
                            AppUtil.gotoNexdoor(variable.mContext,
                                analyzeJson.getValue("branchid"),
                                analyzeJson.getValue("ivacno"),
                                "",
                                "");
                        },
                        variable.mContext.getString(R.string.alert_button_cancel),
                        clickedDialog -> alertDialog.dismiss(),
                        variable.mContext.getString(R.string.alert_goto_nexdoor_oder));
            }
        }
    };

    /**
     * A count above 0 reveals the badge; zero or a negative count leaves its visibility unchanged,
     * and a non-numeric value throws NumberFormatException, which is swallowed.
     */
    private HttpApiUtil.OnHttpApiFinishListener countListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String value, ApiHttpClient httpClient) {
            AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, httpClient);
            boolean isFlag =
                    analyzeJson.analyzeJsonPushCount(value, variable.mContext.getString(R.string.api_push_count));
            if (isFlag) {
                try {
                    int count = Integer.valueOf(analyzeJson.getValue("count"));
                    if (count > 0) {
                        variable.count.setVisibility(View.VISIBLE);
                        // The badge is capped at two digits: 150 shows "99", while 7 shows "7".
                        if (count > 99) {
                            variable.count.setText("99");
                        } else {
                            variable.count.setText(String.valueOf(count));
                        }
                    }
                }catch (Exception ignore){}
            }
        }
    };
}
