/*
 * Runs the transitions screen shown inside a TransitionsView. It creates the shared ClassVariable
 * holder, has LayoutTransitionsView build the views into it, wires the go button and chains two
 * Lottie animations. gotoPage asks the server about an app update, and updateListener then shows
 * an update dialog or a testing notice, or moves on to the home activity. The go button opens the
 * main activity instead, passing testing and verify values from the update response if one was
 * parsed. Every Activity cast here assumes the context given to TransitionsView is an Activity.
 */
package com.solrator.mazustock.object.transitions;

import android.animation.Animator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityHome;
import com.solrator.mazustock.activity.ActivityMain;
import com.solrator.mazustock.domain.ItemUpdate;
import com.solrator.mazustock.domain.result.ItemResultAppUpdate;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

public class InitTransitionsView{
    ClassVariable variable;
    private LayoutTransitionsView layout;

    /**
     * Set by gotoPage; read only when the update response asks for neither an update nor a testing
     * notice.
     */
    boolean gotoPage = false;
    void init(Context mContext, TransitionsView mTransitionsView) {
        // Context, host view and prefs must be set before layout.setView, which reads RateX from
        // these same preferences.
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mTransitionsView = mTransitionsView;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, 0);

        // Runs before layout.setView, with 960 by 1704 passed as the default size, so whatever
        // getResolution stores is in place when setView reads RateX.
        SetResolution setResolution = new SetResolution();
        setResolution.setDefXY(960,1704);
        setResolution.getResolution(variable.mContext,false);

        layout = new LayoutTransitionsView();
        layout.setView(variable);

        // Must follow setView, which creates the go button this attaches to.
        initListener();

        // Both Lottie views load their image assets from the images/ assets folder.
        variable.animaView.setImageAssetsFolder("images/");
        variable.animaView2.setImageAssetsFolder("images/");
        // When the one-shot start animation ends, its view is hidden and the second view plays its
        // looping animation, as set up in onResume.
        variable.animaView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                variable.animaView.setVisibility(View.GONE);
                variable.animaView2.setVisibility(View.VISIBLE);
                variable.animaView2.playAnimation();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Stores the navigation flag and starts the update check; the flag only matters once the
     * response arrives.
     */
    public void gotoPage(boolean b){
    gotoPage = b;
        httpAppUpdate();

    }

    private void httpAppUpdate() {
        // If the package lookup fails, packageInfo stays null and an empty version string is sent.
        PackageInfo packageInfo = null;
        try {
            packageInfo = variable.mContext.getPackageManager().getPackageInfo(variable.mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        HttpApiUtil httpCall = new HttpApiUtil(variable.mContext);
        String txid = variable.mContext.getString(R.string.api_app_update);
        AppUtil mAppUtil = new AppUtil();
        ItemResultAppUpdate itemApi = new ItemResultAppUpdate();
        itemApi.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
        itemApi.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
        // the OS code only enters the value list, it is not stored on the request item
        mAppUtil.addListValue("A");
        if(packageInfo == null)
            itemApi.deviceVersion = mAppUtil.addListValue("");
        else
            itemApi.deviceVersion = mAppUtil.addListValue(packageInfo.versionName);

        // doEncrypt on the same mAppUtil comes after all four addListValue calls, so those calls
        // stay in order ahead of it.
        itemApi.checksum = mAppUtil.doEncrypt(txid);

        RequestParams requestParams = new RequestParams();
        // The request item is turned into JSON and passed to AppUtil.Encrypt with txid; txid is
        // also sent as its own parameter.
        String data = new Gson().toJson(itemApi);
        requestParams.put("data", AppUtil.Encrypt(data, txid));
        requestParams.put("txid", txid);

        httpCall.setOnHttpApiFinishListener(updateListener);
        httpCall.httpRequestParams(variable.mContext.getString(R.string.server_domain), requestParams, true, false);
    }

    /**
     * Parses the response into variable.itemUpdate, which the go button also reads; a null result
     * does nothing. The checks run in order: isUpdate "1" wins over isTesting "1". Navigation to
     * home happens only when neither is set, gotoPage is true and a member token is present.
     */
    private HttpApiUtil.OnHttpApiFinishListener updateListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String response, ApiHttpClient api) {
            AnalyzeJson json = new AnalyzeJson(variable.mContext, api);
            variable.itemUpdate = json.analyzeJsonUpdate(response, variable.mContext.getString(R.string.api_app_update));

            if (variable.itemUpdate != null) {
                if ("1".equals(variable.itemUpdate.isUpdate)) {
                    AlertDialog adUpdate = new AlertDialog();
                    adUpdate.showAlartDialog(variable.mContext,
                            variable.mContext.getString(R.string.alert_button_update),
                            dialog -> {
                                dialog.dismiss();
                                // Opens this package's store page. If no app handles the market
                                // link, the error is only printed, and the activity is finished
                                // either way.
                                Intent onGotoMazuStock = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.solrator.mazustock"));
                                try {
                                    variable.mContext.startActivity(onGotoMazuStock);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }

                                ((Activity) variable.mContext).finish();
                            }, null,
                            null,
                            variable.mContext.getString(R.string.alery_update_text));

                } else if("1".equals(variable.itemUpdate.isTesting)) {
                    // The testing notice only shows testingMessage; this activity is not finished,
                    // so the go button stays usable.
                    AlertDialog adTesting = new AlertDialog();
                    adTesting.showAlartDialog(variable.mContext,
                            variable.mContext.getString(R.string.alert_button_ok),
                            dialog -> adTesting.dismiss(),
                            null,
                            null,
                            variable.itemUpdate.testingMessage);
                }else {
                    // Only this branch reads gotoPage; with an empty token nothing happens and the
                    // screen stays.
                    if(gotoPage){
                        if(!"".equals(AppUtil.checkMemberToken(variable.mContext))){
                            Intent intent = new Intent(variable.mContext, ActivityHome.class);
                            variable.mContext.startActivity(intent);

                            ((Activity) variable.mContext).finish();
                        }
                    }
                }
            }
        }
    };

    private Handler handler = new Handler();

    /**
     * Restarts the sequence on each resume: the looping light view is hidden and start.json plays
     * once from the start, so the listener set in init hands over again when it ends.
     */
    void onResume() {
        variable.animaView2.setAnimation("light.json");
        variable.animaView2.loop(true);
        variable.animaView2.setVisibility(View.GONE);
        variable.animaView.setAnimation("start.json");
        variable.animaView.loop(false);
        variable.animaView.playAnimation();
        variable.animaView.setVisibility(View.VISIBLE);
    }

    /**
     * Both animations stop while paused; onResume starts the sequence again from start.json.
     */
    void onPause() {
        variable.animaView.cancelAnimation();
        variable.animaView2.cancelAnimation();
    }

    void onDestroy() {

    }

        /**
         * The go button opens ActivityMain with a fade transition and finishes this activity.
         * Extras are added only after an update response was parsed: testing_msg only when
         * isTesting is "1", and verify_state whenever itemUpdate is set.
         */
        private void initListener() {

            variable.go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(variable.mContext, ActivityMain.class);
                    if(variable.itemUpdate != null) {
                        if("1".equals(variable.itemUpdate.isTesting))
                            intent.putExtra("testing_msg", variable.itemUpdate.testingMessage);

                        intent.putExtra("verify_state", variable.itemUpdate.isVerify);
                    }
                    variable.mContext.startActivity(intent);
                    ((Activity) variable.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);

                    ((Activity) variable.mContext).finish();
                }
            });

        }

    /**
     * State shared with LayoutTransitionsView: init fills the context, prefs and host view,
     * setView fills the view fields, and updateListener fills itemUpdate.
     */
    class ClassVariable{
        Context mContext;

        LottieAnimationView animaView;
        LottieAnimationView animaView2;

        RelativeLayout layout1;
        LinearLayout layout2;
        LinearLayout contentLayout;
        RelativeLayout hnLayout;
        ImageView title;
        TextView text;
        Button go;

        SharedPreferences mPrefs;

        TransitionsView mTransitionsView;

        ItemUpdate itemUpdate;
    }
}
