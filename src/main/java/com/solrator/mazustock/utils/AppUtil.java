/*
 * Gathers app-wide helpers: text input filters, dialog-guarded navigation to in-app screens and
 * external apps, password rules, time-window checks, image saving, quote parsing and a signed
 * request flow shared by several APIs. A signed request always follows one order on a fresh
 * AppUtil. Each addListValue call appends a field to the instance's result string, doEncrypt
 * appends the txid and MD5-hashes the whole as the checksum, and Encrypt AES-encrypts the Gson
 * JSON under a key derived from the txid. The stock list is shared through
 * AppApplication.listStock and mapStock, filled from the cached stock_list.txt or from the
 * network. Instance methods store mContext, which the listeners and link spans read later.
 */
package com.solrator.mazustock.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityAI;
import com.solrator.mazustock.activity.ActivityDiy;
import com.solrator.mazustock.activity.ActivityFortune;
import com.solrator.mazustock.activity.ActivityLottery;
import com.solrator.mazustock.activity.ActivityMember;
import com.solrator.mazustock.activity.ActivityMission;
import com.solrator.mazustock.activity.ActivityNewLogin;
import com.solrator.mazustock.activity.ActivityPool;
import com.solrator.mazustock.activity.ActivityPrediction;
import com.solrator.mazustock.activity.ActivityPush;
import com.solrator.mazustock.activity.ActivityResearch;
import com.solrator.mazustock.activity.ActivityVideo;
import com.solrator.mazustock.activity.ActivityVote;
import com.solrator.mazustock.activity.ActivityWeb;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.domain.ItemNotice;
import com.solrator.mazustock.domain.ItemOrder;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemPriceDepth;
import com.solrator.mazustock.domain.ItemResponseBase;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.domain.result.ItemResultNews;
import com.solrator.mazustock.domain.result.ItemResultOrderRecord;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.facebook.AccessToken;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AppUtil {

    /**
     * Set by autoLinkClick and checkStockList, and read later by the stock-list listeners and
     * MyURLSpan.onClick, so it holds the context of the most recent such call on this instance.
     */
    private Context mContext;
    /**
     * Running concatenation of every value passed to addListValue, closed off by doEncrypt;
     * because it is per instance, each signed request must use its own AppUtil or the checksum
     * would include an earlier request's fields.
     */
    private String result = "";
    /**
     * The whole inserted chunk must match a single-character class, so only a one-character
     * insertion that is one of the listed symbols is rejected (returning "" drops it, null keeps
     * the input); typing "@" is blocked, but pasting "a@" passes because matches() needs the
     * entire source to be one character.
     */
    public static InputFilter specialCharFilter = (source, start, end, dest, dstart, dend) -> {
        Pattern pattern = Pattern.compile("[\"@`~!#$%^&*()+=|{}':;',\\[\\].£¥₩€<>/?~！#￥%……&*（）_——+|│{}【】‘；：”“’。，、？]");
        Matcher matcher = pattern.matcher(source.toString());
        if (matcher.matches()) {
            return "";
        }
        return null;
    };

    /**
     * Accepts an insertion only if every character is a letter, a CJK ideograph, a digit, a space,
     * a hyphen or a literal '|' (the pipes inside the class are plain characters); an empty
     * source, as in a deletion, fails the "+" and returns "", which replaces nothing with nothing,
     * so deleting still works.
     */
    public static InputFilter typeFilter = (source, start, end, dest, dstart, dend) -> {
        Pattern pattern = Pattern.compile("[a-zA-Z|\u4E00-\u9FA5|0-9| -]+");
        Matcher matcher = pattern.matcher(source.toString());
        if(!matcher.matches()){
            return "";
        }
        return null;
    };

    /**
     * Uses find(), so a single emoji surrogate pair from either range, or a symbol in
     * U+2600–U+27FF, anywhere in the insertion rejects the whole insertion rather than just that
     * character.
     */
    public static InputFilter emojiFilter = (source, start, end, dest, dstart, dend) -> {
        Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(source);
        if (matcher.find()) {
            return "";
        }
        return null;
    };

    /**
     * Fallback when the stock-list request fails: a background thread rebuilds listStock from the
     * cached file whatever its age, so the app still has a list, possibly an old one, while
     * offline.
     */
    private HttpApiUtil.OnHttpApiFailedListener failedListener = () -> new Thread() {
        @Override
        public void run() {
            DataFile dataFile = new DataFile();
            String str = dataFile.readFromFile(mContext, "stock_list.txt");
            // Parsing happens only when the cache has content; with no cache the shared list and
            // map are left exactly as they were.
            if (str != null && !"".equals(str)) {
                AppApplication.listStock = new AnalyzeJson(mContext, null)
                        .analyzeJsonStockList(str, null);
                if (AppApplication.listStock != null) {
                    for (int j = 0; j < AppApplication.listStock.size(); j++) {
                        ItemStockData itemStock = AppApplication.listStock.get(j);
                        // mapStock is keyed by stockNo, so a duplicate number keeps the later
                        // entry; entries are only added or overwritten here, never removed.
                        AppApplication.mapStock.put(itemStock.stockNo, itemStock);
                    }
                }
            }
        }
    }.start();

    /**
     * Success path for the stock-list request: parsing runs off the calling thread, and only a
     * parse that yields a list causes the raw response to be cached.
     */
    private HttpApiUtil.OnHttpApiFinishListener listListener = (respon, httpClick) -> {
        new Thread() {
            @Override
            public void run() {
                AppApplication.listStock = new AnalyzeJson(mContext, httpClick)
                        .analyzeJsonStockList(respon, null);
                if (AppApplication.listStock != null) {
                    DataFile dataFile = new DataFile();
                    // The raw response is stored together with the "stock_list_time" stamp that
                    // checkStockList's isOverTime test reads to decide whether the cache is still
                    // fresh.
                    dataFile.writeToFile(mContext, "stock_list.txt", respon, "stock_list_time");
                    for (int j = 0; j < AppApplication.listStock.size(); j++) {
                        ItemStockData itemStock = AppApplication.listStock.get(j);
                        AppApplication.mapStock.put(itemStock.stockNo, itemStock);
                    }
                }
            }
        }.start();
    };

    /**
     * Rewrites every URLSpan in a TextView's spannable text as a MyURLSpan, so tapped links open
     * in ActivityWeb instead of the default handler; text that is not Spannable is left untouched.
     */
    public void autoLinkClick(Context context, TextView textView) {
        mContext = context;
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannableString = (Spannable) textView.getText();
            URLSpan[] urlSpans = spannableString.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans strips all spans from the copy, including styling spans, so only the link
            // spans re-added below survive.
            style.clearSpans();//should clear old spans
            for (URLSpan urlSpan : urlSpans) {
                MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
                // Start and end come from the original spannable because the copy no longer holds
                // any spans to query.
                style.setSpan(myURLSpan, spannableString.getSpanStart(urlSpan), spannableString.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }
    }

    /**
     * Non-static inner span that reads the outer mContext at tap time, so the context used is
     * whatever the last autoLinkClick or checkStockList on that AppUtil stored.
     */
    private class MyURLSpan extends ClickableSpan {
        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mContext, ActivityWeb.class);
            intent.putExtra("url_string", mUrl);
            // Sent as false so ActivityWeb receives no login-check request for links tapped in
            // text.
            intent.putExtra("check_login", false);
            mContext.startActivity(intent);
        }
    }

    /**
     * Treats stockType "1" as an ETF; the stock must already be in mapStock, so the stock list has
     * to be loaded before this is called.
     */
    public static Boolean isETF(String stockNo) {
        if ("1".equals(AppApplication.mapStock.get(stockNo).stockType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dispatches the pending AppApplication.pushType code to its screen; a member token is
     * required, and when it is missing checkMemberToken has already shown its dialog and pushType
     * is left set for a later attempt.
     */
    public static void gotoPage(final Context context) {
        if (("").equals(AppUtil.checkMemberToken(context))) {
            return;
        }

        Intent intent = null;
        // Codes "0" to "11" pick an activity, "12" only shows a confirmation dialog, and any other
        // value leaves intent null, so nothing starts and the code is simply cleared.
        switch (AppApplication.pushType) {
            case "0"://籤選單
                intent = new Intent(context, ActivityFortune.class);
                break;
            case "1"://DIY
                intent = new Intent(context, ActivityDiy.class);
                break;
            case "2"://AI
                intent = new Intent(context, ActivityAI.class);
                break;
            case "3"://彩金池
                intent = new Intent(context, ActivityPool.class);
                break;
            case "4"://直播
                intent = new Intent(context, ActivityVideo.class);
                break;
            case "5"://推播
                intent = new Intent(context, ActivityPush.class);
                break;
            case "6"://盤勢研究
                intent = new Intent(context, ActivityResearch.class);
                break;
            case "7"://會员
                intent = new Intent(context, ActivityMember.class);
                break;
            case "8"://盤中預測
                intent = new Intent(context, ActivityPrediction.class);
                break;
            case "9"://市井大眾
                intent = new Intent(context, ActivityVote.class);
                break;
            case "10"://賺集幣任務
                intent = new Intent(context, ActivityMission.class);
                break;
            case "11"://開運御守
                intent = new Intent(context, ActivityLottery.class);
                break;
            case "12"://線上開戶
                // Confirming opens the online-open URL in an external viewer; unlike
                // gotoOnlineOpenUrl there is no fallback if no app can handle it.
                new AlertDialog().showAlartDialog(context, context.getString(R.string.alert_button_go), dialog -> {
                    dialog.dismiss();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(context.getString(R.string.online_open_url)));
                    context.startActivity(i);
                }, context.getString(R.string.alert_button_cancel), dialog -> dialog.dismiss(), context.getString(R.string.home_online_open_alert));
                break;
        }
        // The transition call casts context to Activity, so callers must pass an Activity whenever
        // an activity code is pending.
        if(intent != null){
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
        }
        // Cleared after handling so the same push is not dispatched again on the next call.
        AppApplication.pushType = "";
    }

    /**
     * Uses the online_open_url resource as the target and delegates to the two-argument form.
     */
    public static void gotoOnlineOpenUrl(Context context) {
        String url = context.getResources().getString(R.string.online_open_url);
        gotoOnlineOpenUrl(context, url);
    }

    /**
     * After confirmation tries schemeUrl first; if startActivity throws, for example because no
     * installed app handles the scheme, it opens online_open_google_url instead.
     */
    public static void gotoOnlineOpenUrl(final Context context, final String schemeUrl) {
        new AlertDialog().showAlartDialog(context, context.getString(R.string.alert_button_go), dialog -> {
            dialog.dismiss();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                context.startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.online_open_google_url)));
                context.startActivity(intent);
            }
        }, context.getString(R.string.alert_button_cancel), dialog -> dialog.dismiss(), context.getString(R.string.home_online_open_alert));
    }


    /**
     * Same confirm-then-launch pattern: tries the entrust scheme, and if that launch throws, opens
     * entrust_url in a viewer.
     */
    public static void gotoEntrustApp(final Context context) {
        new AlertDialog().showAlartDialog(context, context.getString(R.string.alert_button_go), dialog -> {
            dialog.dismiss();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.entrust_sheme_format)));
                context.startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.entrust_url)));
                context.startActivity(intent);
            }
        }, context.getString(R.string.alert_button_cancel), dialog -> dialog.dismiss(), context.getString(R.string.home_entrust_open_alert));
    }

    /**
     * Opens the configured page inside ActivityWeb with its own title; any exception from the
     * launch is swallowed, so the dialog just closes.
     */
    public static void gotoHnfhncUrl(final Context context) {
        new AlertDialog().showAlartDialog(context, context.getString(R.string.alert_button_go), dialog -> {
            dialog.dismiss();
            try {
                Intent intent = new Intent(context, ActivityWeb.class);
                intent.putExtra("title_string", context.getString(R.string.hnfhnc_title));
                intent.putExtra("url_string", context.getString(R.string.hnfhc_url));
                intent.putExtra("check_login", false);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }, context.getString(R.string.alert_button_cancel), dialog -> dialog.dismiss(), context.getString(R.string.home_huanan_hnfhnc_url_open_alert));
    }

    /**
     * Tries huanan_futures_url first and falls back to huanan_futures_google_url when the first
     * launch throws.
     */
    public static void gotoHuananFutureUrl(final Context context) {
        new AlertDialog().showAlartDialog(context, context.getString(R.string.alert_button_go), dialog -> {
            dialog.dismiss();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.huanan_futures_url)));
                context.startActivity(intent);
            } catch (Exception e) {
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.huanan_futures_google_url)));
                context.startActivity(intent2);
            }
        }, context.getString(R.string.alert_button_cancel), dialog -> dialog.dismiss(), context.getString(R.string.home_huanan_futures_url_open_alert));
    }

    /**
     * Opens huanan_entrust_ia_url externally with no fallback; a failed launch is silently
     * ignored.
     */
    public static void gotoHuananEntrustIAUrl(final Context context) {
        new AlertDialog().showAlartDialog(context, context.getString(R.string.alert_button_go), dialog -> {
            dialog.dismiss();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(context.getString(R.string.huanan_entrust_ia_url)));
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }, context.getString(R.string.alert_button_cancel), dialog -> dialog.dismiss(), context.getString(R.string.home_huanan_entrust_ia_url_open_alert));
    }

    /**
     * Shows the permission page in ActivityWeb after confirmation, with launch errors swallowed.
     */
    public static void gotoAppPermissionUrl(final Context context) {
        new AlertDialog().showAlartDialog(context, context.getString(R.string.alert_button_go), dialog -> {
            dialog.dismiss();
            try {
                Intent intent = new Intent(context, ActivityWeb.class);
                intent.putExtra("title_string", context.getString(R.string.home_permission));
                intent.putExtra("url_string", context.getString(R.string.app_permission_url));
                intent.putExtra("check_login", false);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }, context.getString(R.string.alert_button_cancel), dialog -> dialog.dismiss(), context.getString(R.string.home_permission_open_alert));
    }

    /**
     * Shows the privacy page in ActivityWeb after confirmation, with launch errors swallowed.
     */
    public static void gotoPrivacyUrl(final Context context) {
        new AlertDialog().showAlartDialog(context, context.getString(R.string.alert_button_go), dialog -> {
            dialog.dismiss();
            try {
                Intent intent = new Intent(context, ActivityWeb.class);
                intent.putExtra("title_string", context.getString(R.string.home_privacy));
                intent.putExtra("url_string", context.getString(R.string.privacy_url));
                intent.putExtra("check_login", false);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }, context.getString(R.string.alert_button_cancel), dialog -> dialog.dismiss(), context.getString(R.string.home_privacy_open_alert));
    }

    /**
     * Not wrapped in try, so if no app can open open_url the exception propagates out of the
     * dialog callback.
     */
    public static void gotoOpenUrl(final Context context) {
        new AlertDialog().showAlartDialog(context, context.getString(R.string.alert_button_go), dialog -> {
            dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(context.getString(R.string.open_url)));
            context.startActivity(intent);
        }, context.getString(R.string.alert_button_cancel), dialog -> dialog.dismiss(), context.getString(R.string.home_open_alert));
    }

    /**
     * Shows a notice dialog whose action button gets button_title only when type is "1" and an
     * empty title otherwise; null name or content are shown as "".
     */
    public static void goNoticeLink(Context context, final ItemNotice itemNotice) {
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.showNoticeDialog(context, !"1".equals(itemNotice.type) ? "" : itemNotice.button_title, dialog -> {
            // An empty link skips the launch but still dismisses the dialog below.
            if (!("").equals(itemNotice.button_link)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(itemNotice.button_link));
                context.startActivity(intent);
            }
            alertDialog.dismiss();
        }, context.getResources().getString(R.string.view_pop_pool_function_title)
                , dialog -> alertDialog.dismiss()
                , itemNotice.name != null ? itemNotice.name : ""
                , itemNotice.content != null ? itemNotice.content : "");
    }

    /**
     * Two paths by stored member_type: "device" accounts only get a confirmation that opens
     * order_url, while other accounts go through toRecordOrder, which on success calls toOrder for
     * a personal order URL.
     */
    public static void gotoOrder(Context context, String productId) {
        if(("device").equals(context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE).getString("member_type", ""))){
            new AlertDialog().showAlartDialog(context, context.getString(R.string.alert_button_go), dialog -> {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.order_url)));
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }, context.getString(R.string.alert_button_cancel), dialog -> dialog.dismiss(), context.getString(R.string.order_test_alert));
        }else{
            // An empty token means checkMemberToken has already shown its logout dialog, so
            // nothing more is done here.
            String memberToken = checkMemberToken(context);
            if (("").equals(memberToken)) {
                return;
            }
            // Fixed to "Y" here, so from this caller toRecordOrder always continues into toOrder
            // instead of opening order_url.
            String status = "Y";
            AlertDialog alertDialog = new AlertDialog();
            alertDialog.showAlartDialog(context, context.getString(R.string.alert_button_go), dialog -> {
                dialog.dismiss();
                try {
                    alertDialog.dismiss();
                    toRecordOrder(context, memberToken, status, productId);
                } catch (Exception e) {

                }
            }, context.getString(R.string.alert_button_cancel), dialog -> dialog.dismiss(), context.getString(R.string.order_test_alert));
        }
    }

    /**
     * Builds a signed order-record request; the checksum input is deviceToken, deviceUUID,
     * deviceType, memberToken and status in exactly this order, then the txid added by doEncrypt,
     * so reordering these calls changes the checksum.
     */
    public static void toRecordOrder(final Context context, final String memberToken, final String status, final String productId) {
        final HttpApiUtil httpApiUtil = new HttpApiUtil(context);
        final String txidApiName = context.getString(R.string.api_get_order_record);
        AppUtil appUtil = new AppUtil();
        ItemResultOrderRecord itemResult = new ItemResultOrderRecord();
        itemResult.deviceToken = appUtil.addListValue(getPushToken());
        itemResult.deviceUUID = appUtil.addListValue(Utils.getMacUUID(context));
        // Only appends deviceType to the checksum string; the field itself is not reassigned, so
        // the value already on the object is sent.
        appUtil.addListValue(itemResult.deviceType);
        itemResult.memberToken = appUtil.addListValue(memberToken);
        itemResult.status = appUtil.addListValue(status);
        // Must come after every addListValue call, because it closes the accumulated string with
        // the txid before hashing it.
        itemResult.checksum = appUtil.doEncrypt(txidApiName);
        RequestParams params = new RequestParams();
        // The JSON, checksum included, is encrypted with a key derived from the txid, and the txid
        // is also sent as its own plain parameter.
        params.put("data", Encrypt(new Gson().toJson(itemResult), txidApiName));
        params.put("txid", txidApiName);
        httpApiUtil.setOnHttpApiFinishListener((string, httpapiclient) -> {
            AnalyzeJson analyzeJson = new AnalyzeJson(context, httpapiclient);
            ItemResponseBase itemResponseBase = analyzeJson.analyzeJsonObject(string, txidApiName, ItemResponseBase.class);
            if (itemResponseBase != null) {
                // Only a result of "0" leads on; a null parse or any other result code does
                // nothing further here.
                if (("0").equals(itemResponseBase.result)) {
                    try {
                        // Status "Y" fetches a personal order URL through toOrder; any other
                        // status opens the fixed order_url directly.
                        if (status.equals("Y")) {
                            toOrder(context, memberToken, productId);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.order_url)));
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        httpApiUtil.httpRequestParams(context.getString(R.string.server_domain), params, true, false);
    }

    /**
     * Same signing pattern as toRecordOrder but without status: deviceToken, deviceUUID,
     * deviceType and memberToken, then the txid; a successful reply carries the URL to open.
     */
    public static void toOrder(final Context context, String memberToken, final String productId) {
        final HttpApiUtil httpApiUtil = new HttpApiUtil(context);
        final String txidApiName = context.getString(R.string.api_get_order_url);
        AppUtil appUtil = new AppUtil();
        ItemResultMember itemResultMember = new ItemResultMember();
        itemResultMember.deviceToken = appUtil.addListValue(getPushToken());
        itemResultMember.deviceUUID = appUtil.addListValue(Utils.getMacUUID(context));
        appUtil.addListValue(itemResultMember.deviceType);
        itemResultMember.memberToken = appUtil.addListValue(memberToken);
        itemResultMember.checksum = appUtil.doEncrypt(txidApiName);
        RequestParams params = new RequestParams();
        params.put("data", Encrypt(new Gson().toJson(itemResultMember), txidApiName));
        params.put("txid", txidApiName);
        httpApiUtil.setOnHttpApiFinishListener((string, httpapiclient) -> {
            AnalyzeJson analyzeJson = new AnalyzeJson(context, httpapiclient);
            ItemOrder itemOrder = analyzeJson.analyzeJsonObject(string, txidApiName, ItemOrder.class);
            if (itemOrder != null && ("0").equals(itemOrder.result)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The URL is trimmed for parsing, and any exception in this block, including
                    // one from a missing url, is swallowed, so nothing opens.
                    intent.setData(Uri.parse(itemOrder.url.trim()));
                    if (!("").equals(itemOrder.url)) {
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        });
        httpApiUtil.httpRequestParams(context.getString(R.string.server_domain), params, true, false);
    }

    /**
     * Reads the server-provided feature switch: true only when the map exists, contains the key
     * and that entry's status is "1"; a missing map or unknown key counts as off.
     */
    public static boolean isCheckFunction(final String functionType) {
        if (AppApplication.functionSwitch != null && AppApplication.functionSwitch.containsKey(functionType)) {
            return ("1").equals(AppApplication.functionSwitch.get(functionType).status);
        }
        return false;
    }

    public static Uri getUri(Context context, File file){
        Uri mUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(
                    context, context.getPackageName() + ".fileprovider", file);
        } else {
            mUri = Uri.fromFile(file);
        }
        return mUri;
    }

    /**
     * 新密碼檢查密碼長度限制
     */
    private static boolean checkPwdLength(String password) {
        // Both bounds are inclusive: 6, 7 or 8 characters pass.
        if (password.length() >= 6 && password.length() <= 8) {
            return true;
        }
        return false;
    }

    /**
     * 新密碼檢查密碼是否包含兩種以上大小寫英文或數字或特殊符號
     */
    private static boolean checkPwdType(String password) {
        // Passes when at least two of three classes appear: digits, ASCII letters and the ten
        // listed symbols; any other character is ignored here. "abc123" and "ab!@" pass, "abcdef"
        // fails.
        boolean isNumber = false;
        boolean isEng = false;
        boolean isSymbol = false;
        char[] cpc = password.toCharArray();
        for (int i = 0; i < cpc.length; i++) {
            //數字 48~57
            //大寫字母 65~90
            //小寫字母 97~122
            //特殊符號 !@#$%^&*()
            char c = cpc[i];
            if (c >= 48 && c <= 57) {
                isNumber = true;
            } else if ((c >= 65 && c <= 90) || (c >= 97 && c <= 122)) {
                isEng = true;
            } else if (c == '!' || c == '@' || c == '#' || c == '$'
                    || c == '%' || c == '^' || c == '&' || c == '*' || c == '('
                    || c == ')') {
                isSymbol = true;
            }
        }
        if (isNumber && isEng) {
            return true;
        } else if (isNumber && isSymbol) {
            return true;
        } else if (isSymbol && isEng) {
            return true;
        } else if (isNumber && isEng && isSymbol) {
            return true;
        }
        return false;
    }

    /**
     * 規則三,與英文字母順或逆向順序連續3碼以上
     * 規則七,單一文數英及符號重複3碼以上
     * 新密碼檢查密碼包含3個以上相同,英文連續 或數字連續
     */
    public static boolean checkPasswordFormat(String password) {
        // Length and character-class rules are checked first; the scan below then rejects runs of
        // three inside one class.
        if(checkPwdLength(password) == false){
            return false;
        }
        if (checkPwdType(password) == false) {
            return false;
        }
        char[] cpc = password.toCharArray();
        char lastVlue = 0;
        int sameCount = 0;
        int testCount = 0;
        int reverseCount = 0;
        int symbolCount = 0;
        for (int i = 0; i < cpc.length; i++) {
            char c = cpc[i];
            // Each counter counts consecutive steps, so a value of 2 means three characters in a
            // row. For "x123", 'x' to '1' resets, '1' to '2' makes testCount 1, and '2' to '3'
            // makes it 2, so the password is rejected.
            if (c >= 48 && c <= 57) {
                if (lastVlue == c) {
                    sameCount++;
                    testCount = 0;
                    reverseCount = 0;
                } else if (lastVlue == (c - 1)) {
                    testCount++;
                    sameCount = 0;
                    reverseCount = 0;
                } else if (lastVlue == (c + 1)) {
                    reverseCount++;
                    sameCount = 0;
                    testCount = 0;
                } else {
                    sameCount = 0;
                    testCount = 0;
                    reverseCount = 0;
                }
                symbolCount = 0;
            } else if (c >= 65 && c <= 90) {
                if (lastVlue == c) {
                    sameCount++;
                    testCount = 0;
                    reverseCount = 0;
                } else if (lastVlue == (c - 1)) {
                    testCount++;
                    sameCount = 0;
                    reverseCount = 0;
                } else if (lastVlue == (c + 1)) {
                    reverseCount++;
                    sameCount = 0;
                    testCount = 0;
                } else {
                    sameCount = 0;
                    testCount = 0;
                    reverseCount = 0;
                }
                symbolCount = 0;
            } else if (c >= 97 && c <= 122) {
                if (lastVlue == c) {
                    sameCount++;
                    testCount = 0;
                    reverseCount = 0;
                } else if (lastVlue == (c - 1)) {
                    testCount++;
                    sameCount = 0;
                    reverseCount = 0;
                } else if (lastVlue == (c + 1)) {
                    reverseCount++;
                    sameCount = 0;
                    testCount = 0;
                } else {
                    sameCount = 0;
                    testCount = 0;
                    reverseCount = 0;
                }
                symbolCount = 0;
            } else if ((c == '!' || c == '@' || c == '#' || c == '$'
                    || c == '%' || c == '^' || c == '&' || c == '*' || c == '('
                    || c == ')') && lastVlue == c) {
                symbolCount++;
                sameCount = 0;
                testCount = 0;
                reverseCount = 0;
            } else {
                sameCount = 0;
                testCount = 0;
                reverseCount = 0;
                symbolCount = 0;
            }
            // The limits are tested after every character, so the first run of three found ends
            // the scan.
            if (sameCount == 2) {
                return false;
            }
            if (testCount == 2) {
                return false;
            }
            if (reverseCount == 2) {
                return false;
            }
            if (symbolCount == 2) {
                return false;
            }
            // Updated for every character, including unlisted ones, so a run broken by any other
            // character starts over.
            lastVlue = c;
        }

        return true;
    }

    /**
     * True from 09:00:00 inclusive up to 13:30:00 exclusive on the device's local clock; no
     * day-of-week check is made.
     */
    public static boolean checkOpenTime(){
        Calendar calendar = Calendar.getInstance();
        long calendarTime = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long startTime = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 13);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        long endTime = calendar.getTimeInMillis();

        if(startTime <= calendarTime && calendarTime < endTime){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Uses the cached list when it exists and isOverTime says the "stock_list_time" stamp is still
     * fresh, parsing on a background thread; otherwise it requests the list from the server.
     */
    public void checkStockList(final Context context) {
        mContext = context;
        DataFile dataFile = new DataFile();
        final String str = dataFile.readFromFile(mContext, "stock_list.txt");
        if (str != null && !"".equals(str) && !dataFile.isOverTime(mContext, "stock_list_time")) {
            new Thread() {
                @Override
                public void run() {
                    AppApplication.listStock = new AnalyzeJson(mContext, null)
                            .analyzeJsonStockList(str, null);
                    for (int j = 0; j < AppApplication.listStock.size(); j++) {
                        ItemStockData itemStock = AppApplication.listStock.get(j);
                        AppApplication.mapStock.put(itemStock.stockNo, itemStock);
                    }
                }
            }.start();
        } else {
            httpApiStockList();
        }
    }

    /**
     * 發送股票清單API
     */
    private void httpApiStockList() {
        // Wires the instance's success and failure listeners before sending, so either path ends
        // up filling listStock and mapStock.
        HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
        httpApiUtil.setOnHttpApiFinishListener(listListener);
        httpApiUtil.setOnHttpApiFailedListener(failedListener);
        httpApiUtil.httpRequestParams(mContext.getString(R.string.server_stock_list), false, false);
    }

    /**
     * Captures the activity's decor view through its drawing cache, crops off the status bar using
     * the visible frame's top, and saves a quality-100 JPEG named by the current time in
     * milliseconds under the public Pictures folder; returns the path, or null on failure.
     */
    public String getScreenShot(Context context) {
        Activity activity = (Activity) context;
        View v = activity.getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap b = v.getDrawingCache();

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // The crop starts below the status bar and keeps the display width and the display height
        // minus the status bar height.
        Bitmap bitmap = Bitmap.createBitmap(b, 0, statusBarHeight, width, height - statusBarHeight);
        v.destroyDrawingCache();

        FileOutputStream fos = null;
        try {
            File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            Date d = new Date();
            String path = sd.getPath() + "/" + d.getTime() + ".jpg";
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // Recycled right after compressing because the cropped bitmap is not returned to the
            // caller.
            bitmap.recycle();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Receives the saved path, or "" when saving failed, on the thread that called the
     * asynchronous getScreenShot.
     */
    public interface OnScreenShotListener {
        void onPath(String path);
    }

    public void getScreenShot(final Context context, final OnScreenShotListener listener) {

        // Created on the calling thread, so that thread must have a Looper; both results are
        // posted back through it.
        final Handler handler = new Handler();
        new Thread() {
            @Override
            public void run() {
                Activity activity = (Activity) context;
                View v = activity.getWindow().getDecorView();
                v.setDrawingCacheEnabled(true);
                v.buildDrawingCache();
                Bitmap b = v.getDrawingCache();

                Rect frame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;

                int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                int height = activity.getWindowManager().getDefaultDisplay().getHeight();
                Bitmap bitmap = Bitmap.createBitmap(b, 0, statusBarHeight, width, height - statusBarHeight);
                v.destroyDrawingCache();

                FileOutputStream fos = null;
                try {
                    File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    Date d = new Date();
                    final String path = sd.getPath() + "/" + d.getTime() + ".jpg";
                    fos = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    bitmap.recycle();
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onPath(path);
                        }
                    });
                    // Returning here skips the failure post below; the finally block still closes
                    // the stream.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached only after an exception, so listeners can treat an empty path as
                // failure.
                handler.post(() -> {
                    if (listener != null) {
                        listener.onPath("");
                    }
                });
            }
        }.start();
    }

    /**
     * Builds a new CookieManager holding five cookies taken from stored preferences and the device
     * id, then installs it as the process-wide default CookieHandler, replacing any earlier
     * handler for java.net connections that use the default.
     */
    public static void setCookieData(final Context context) {
        SharedPreferences sp = context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        String member_uuid = sp.getString("member_uuid", "");
        String[] cookieList = {"RESEG", "ARRAffinity", "v1st", "DEVICEID", "BDCUN"};
        HttpCookie cookie;
        CookieManager cookieManager = new CookieManager();
        try {
            for (int i = 0; i < cookieList.length; i++) {
                cookie = null;
                // Each name in cookieList is matched by one of these checks; BDCUN and v1st both
                // carry member_uuid.
                if ("RESEG".equals(cookieList[i])) {
                    cookie = new HttpCookie(cookieList[i], sp.getString("RESEG", ""));
                }
                if ("BDCUN".equals(cookieList[i])) {
                    cookie = new HttpCookie(cookieList[i], member_uuid);
                }
                if ("v1st".equals(cookieList[i])) {
                    cookie = new HttpCookie(cookieList[i], member_uuid);
                }
                if ("DEVICEID".equals(cookieList[i])) {
                    cookie = new HttpCookie(cookieList[i], Utils.getMacUUID(context));
                }
                if ("ARRAffinity".equals(cookieList[i])) {
                    cookie = new HttpCookie(cookieList[i], sp.getString("ARRAffinity", ""));
                }
                cookie.setDomain(".stockapp.example");
                cookie.setPath("/");
                // Version 0 makes these old-style cookies, sent under the set domain for every
                // path.
                cookie.setVersion(0);
                cookieManager.getCookieStore().add(new URI("https://tag.stockapp.example/"), cookie);
            }

        } catch (URISyntaxException urie) {
            urie.printStackTrace();
        }
        // Installed even if the URI step failed, so a partly filled store can still become the
        // default.
        CookieHandler.setDefault(cookieManager);
    }

    /**
     * Turns a picker or content URI into a File. Storage documents are mapped straight to a path,
     * download and media documents are looked up by id through the content resolver, plain content
     * URIs are queried, file URIs use their path, and anything else yields null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static File getFileFromUri(Context context, Uri uri, boolean readable) {
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (uri == null) {
            return null;
        }
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            final String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document id such as "primary:Download/a.pdf" splits into "primary" and
                // "Download/a.pdf", giving the external storage root plus that relative path;
                // another volume name maps to /storage/<name>/<path>.
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("primary".equals(type)) {
                    final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + split[1];
                    return createFileObjFromPath(path, readable);
                } else {
                    final String path = "/storage/" + type + "/" + split[1];
                    return createFileObjFromPath(path, readable);
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The download document id must be numeric; Long.parseLong throws
                // NumberFormatException to the caller otherwise.
                final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                return createFileObjFromPath(queryAbsolutePath(context, contentUri), readable);
            } else if ("com.android.providers.media.documents".equals(authority)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                Uri contentUri = null;
                switch (type) {
                    case "image":
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                    // Media types other than image, video and audio give null.
                    default:
                        return null;
                }
                return createFileObjFromPath(queryAbsolutePath(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1]))), readable);
            }
        } else {
            final String scheme = uri.getScheme();
            String path = null;
            if ("content".equals(scheme)) {
                path = queryAbsolutePath(context, uri);
            } else if ("file".equals(scheme)) {
                path = uri.getPath();
            }
            return createFileObjFromPath(path, readable);
        }
        // Reached only for a document URI whose authority matches none of the three handled ones.
        return null;
    }

    public static File createFileObjFromPath(String path) {
        return createFileObjFromPath(path, false);
    }

    /**
     * With readable set, the file is made readable and null is returned if it still cannot be
     * read; otherwise the absolute File is returned without checking that it exists. A null path
     * gives null.
     */
    public static File createFileObjFromPath(String path, boolean readable) {
        if (path != null) {
            try {
                File file = new File(path);
                if (readable) {
                    file.setReadable(true);
                    if (!file.canRead()) {
                        return null;
                    }
                }
                return file.getAbsoluteFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads the media _data column from the first row of the query; returns null when there are no
     * rows or the query throws, and the cursor is closed on every path.
     */
    public static String queryAbsolutePath(Context context, Uri uri) {
        final String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Dates are parsed as local midnight with "yyyy/MM/dd", and both ends are exclusive, so the
     * whole end day falls outside the window.
     */
    public static boolean checkInTime3(String starttime, String endtime) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date dateStart = simpleDateFormat.parse(starttime);
        Date dateEnd = simpleDateFormat.parse(endtime);
        Date nowDate = new Date();

        if (nowDate.getTime() > dateStart.getTime()
                && nowDate.getTime() < dateEnd.getTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same strict window test for "yyyy-MM-dd HH:mm:ss" strings; unparseable input throws
     * ParseException to the caller.
     */
    public static boolean checkInTime2(String starttime, String endtime) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateStart = simpleDateFormat.parse(starttime);
        Date dateEnd = simpleDateFormat.parse(endtime);
        Date nowDate = new Date();

        if (nowDate.getTime() > dateStart.getTime()
                && nowDate.getTime() < dateEnd.getTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same strict window test for strings carrying fractional seconds after a dot.
     */
    public static boolean checkInTime(String starttime, String endtime) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        Date dateStart = simpleDateFormat.parse(starttime);
        Date dateEnd = simpleDateFormat.parse(endtime);
        Date nowDate = new Date();

        if (nowDate.getTime() > dateStart.getTime()
                && nowDate.getTime() < dateEnd.getTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parses the format produced by Date.toString with the US locale so day and month names are
     * read in English, then applies the same strict window test.
     */
    public static boolean checkInCSTtime(String starttime, String endtime) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        Date dateStart = simpleDateFormat.parse(starttime);
        Date dateEnd = simpleDateFormat.parse(endtime);
        Date nowDate = new Date();

        if (nowDate.getTime() > dateStart.getTime()
                && nowDate.getTime() < dateEnd.getTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Saves the bitmap as a quality-100 JPEG under the public Pictures folder, named by the
     * current time in milliseconds; returns the path or null. The caller's bitmap is not recycled.
     */
    public String saveJPEGImage(Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            Date d = new Date();
            String path = sd.getPath() + "/" + d.getTime() + ".jpg";
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("WEI", "e = " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Writes a PNG to the given path; PNG is lossless, so the quality argument has no effect, and
     * failures are only printed because nothing is returned.
     */
    public void savePNGImage(final String path, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Computes a Base64 digest of each signing certificate of this package; "SHA" resolves to
     * SHA-1 in the standard providers, and every exception is only logged.
     */
    public static void getHashKey(final Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String something = new String(Base64.encode(md.digest(), 0));
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    /**
     * Returns the Firebase instance token, or "" when none is available yet, so callers never
     * receive null.
     */
    public static String getPushToken() {

        String pushToken = FirebaseInstanceId.getInstance().getToken();

        if (pushToken == null) {
            pushToken = "";
        }

        return pushToken;
    }

    /**
     * True whenever the Facebook SDK holds a current access token.
     */
    public static boolean isFBLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }

    /**
     * Replaces maskSize characters from index start with maskText repeated. ("0912345678", 4, 3,
     * "*") gives end 7 < 10, so "0912" + "***" + "678". When the text ends before end, the tail is
     * replaced by a full-length mask: ("abcde", 3, 4, "*") gives "abc****". When start is past the
     * last index the text is returned unchanged.
     */
    public static String maskString(String strText, int start, int maskSize, String maskText) {

        String strMaskText = "";
        int strLen = strText.trim().length();
        int end = start + maskSize;

        if (strLen <= end) {
            if (strLen - 1 < start) {
                return strText;
            } else {
                strMaskText = strText.substring(0, start) + getMask(maskSize, maskText);
            }
            return strMaskText;
        }

        strMaskText = strText.substring(0, start) + getMask(maskSize, maskText) + strText.substring(end);

        return strMaskText;

    }

    /**
     * Repeats maskText maskSize times; zero or a negative size gives "".
     */
    private static String getMask(int maskSize, String maskText) {
        String strMask = "";
        for (int i = 0; i < maskSize; i++) {
            strMask += maskText;
        }
        return strMask;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c;
        Object obj;
        Field field;
        int x, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * Records a click event when both btnName and function are non-empty, then opens the external
     * order app through its scheme: order_sheme_format with function filled in, or
     * order_sheme_format2 without one; if the launch throws, order_url opens instead.
     */
    public static void gotoNexdoor(final Context context, final String category, final String subCategory, final String btnName, final String function) {
        if (!("").equals(btnName) && !("").equals(function)) {
            // Sent before the install check, so the click is recorded even when the order app is
            // missing.
            new FridgeUtil(context).sandFridgeData("click", "order", "下單", btnName + function);
        }
        // An empty result means neither package is installed; checkNexdoor has already shown the
        // install prompt.
        if (("").equals(checkNexdoor(context))) {
            return;
        }
        Intent intent;
        try {
            if (function != null && !("").equals(function)) {
                String str = String.format(context.getString(R.string.order_sheme_format), function);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.order_sheme_format2)));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.order_url)));
            context.startActivity(intent2);
        }
    }

    /**
     * Starts the installed order app's launch intent with extras function = "news" and stkno, so
     * that app opens on the given stock's news.
     */
    public static void gotoNexdoorNews(final Context context, String stkno) {
        String packageName = checkNexdoor(context);
        if (("").equals(packageName)) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        Bundle bundle = new Bundle();
        bundle.putString("function", "news");
        bundle.putString("stkno", stkno);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Tries the phone package first and then the pad package, returning the first one with a
     * resolvable activity; when neither is found it shows the install prompt itself and returns
     * "", so callers only test for "" and show nothing of their own.
     */
    public static String checkNexdoor(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getString(R.string.entrust_package_name);
        List<ResolveInfo> infos = packageManager.queryIntentActivities(new Intent().setPackage(packageName), PackageManager.GET_META_DATA);
        if (infos != null && infos.size() > 0) {
            return packageName;
        }

        String packageNamePad = context.getString(R.string.entrust_package_name_pad);
        List<ResolveInfo> infosPad = packageManager.queryIntentActivities(new Intent().setPackage(packageNamePad), PackageManager.MATCH_DEFAULT_ONLY);
        if (infosPad != null && infosPad.size() > 0) {
            return packageNamePad;
        }
        alertShowInstall(context);
        return "";
    }

    private static void alertShowInstall(final Context context) {
        AlertDialog alertDialog = new AlertDialog();
        final String packageName = (SetResolution.isPad(context) ? context.getString(R.string.entrust_package_name_pad) : context.getString(R.string.entrust_package_name));
        alertDialog.showAlartDialog(context, context.getString(R.string.alert_button_ok), dialog -> {
            dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }, context.getString(R.string.alert_button_cancel), dialog -> dialog.dismiss(), context.getString(R.string.alert_install_nexdoor));
    }

    /**
     * Takes the date part before the first space of a "yyyy-MM-dd HH:mm:ss" style string, parses
     * it as local midnight and compares it with yesterday's local midnight; the time part is
     * ignored.
     */
    public static boolean checkYesterday(String time) throws ParseException {
        String[] timeArr = time.split(" ");
        String timeCheck = timeArr[0];
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
        long lastTime = simpleFormat.parse(timeCheck).getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long yesterdayTime = calendar.getTimeInMillis();
        // The calendar's milliseconds were never reset, so dividing both values by 1000 drops them
        // and the two midnights compare equal at whole-second precision.
        if ((yesterdayTime / 1000 - lastTime / 1000) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same comparison as checkYesterday but against today's local midnight.
     */
    public static boolean checkToday(String time) throws ParseException {
        String[] timeArr = time.split(" ");
        String timeCheck = timeArr[0];
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
        long lastTime = simpleFormat.parse(timeCheck).getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long todayTime = calendar.getTimeInMillis();
        if ((todayTime / 1000 - lastTime / 1000) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for text that parses as a Java int: "12" passes, while "12.5", " 12", values
     * beyond the int range and null all fail.
     */
    public static boolean checkNum(String str) {
        try {
            int d = Integer.valueOf(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null value returns "" and adds nothing to the checksum string; otherwise the value is
     * appended and returned, so the call can sit inside an assignment.
     */
    public String addListValue(String value) {
        if (value == null) {
            return "";
        }
        result += value;
        return value;
    }

    /**
     * Appends the decimal form of the int, so 3 adds "3" to the checksum string.
     */
    public int addListValue(int value) {
        result += String.valueOf(value);
        return value;
    }

    /**
     * Builds the seven radar scores, from one set of fields for ETFs and another for other stocks;
     * a parse failure in any field zeroes all seven, so a midTerm of "abc" gives seven zeros.
     */
    public synchronized static int[] changeRadarData(ItemStockData itemStockInfo) {
        int mRadarValue[] = new int[7];
        try {
            if (isETF(itemStockInfo.stockNo)) {
                mRadarValue[0] = Integer.valueOf(itemStockInfo.shortTerm);
                mRadarValue[1] = Integer.valueOf(itemStockInfo.midTerm);
                mRadarValue[2] = Integer.valueOf(itemStockInfo.longTerm);
                mRadarValue[3] = Integer.valueOf(itemStockInfo.bumpy);
                mRadarValue[4] = Integer.valueOf(itemStockInfo.chip);
                mRadarValue[5] = Integer.valueOf(itemStockInfo.marketability);
                mRadarValue[6] = Integer.valueOf(itemStockInfo.marketValue);
            } else {
                mRadarValue[0] = Integer.valueOf(itemStockInfo.growthMomentum);
                mRadarValue[1] = Integer.valueOf(itemStockInfo.distribution);
                mRadarValue[2] = Integer.valueOf(itemStockInfo.technicalAnalysis);
                mRadarValue[3] = Integer.valueOf(itemStockInfo.profitability);
                mRadarValue[4] = Integer.valueOf(itemStockInfo.movements);
                mRadarValue[5] = Integer.valueOf(itemStockInfo.marketEval);
                mRadarValue[6] = Integer.valueOf(itemStockInfo.companyPhysique);
            }
        } catch (Exception e) {
            mRadarValue[0] = 0;
            mRadarValue[1] = 0;
            mRadarValue[2] = 0;
            mRadarValue[3] = 0;
            mRadarValue[4] = 0;
            mRadarValue[5] = 0;
            mRadarValue[6] = 0;
        }

        return mRadarValue;
    }

    /**
     * 取得雷達圖資料
     *
     * @param mItemStockInfo
     * @return Map<String,Double>
     */
    public synchronized static Map<String, Double> getRadarData(ItemStockData mItemStockInfo) {
        Map<String, Double> mapRadar = new HashMap<>();
        if (mItemStockInfo.growthMomentum == null || ("").equals(mItemStockInfo.growthMomentum)) {
            mItemStockInfo.growthMomentum = "";
        }
        try {
            mapRadar.put("growthMomentum", Double.valueOf(mItemStockInfo.growthMomentum));
        } catch (Exception e) {
            mapRadar.put("growthMomentum", 0.0);
        }

        if (mItemStockInfo.distribution == null || ("").equals(mItemStockInfo.distribution)) {
            mItemStockInfo.distribution = "";
        }
        try {
            mapRadar.put("distribution", Double.valueOf(mItemStockInfo.distribution));
        } catch (Exception e) {
            mapRadar.put("distribution", 0.0);
        }

        if (mItemStockInfo.technicalAnalysis == null || ("").equals(mItemStockInfo.technicalAnalysis)) {
            mItemStockInfo.technicalAnalysis = "";
        }
        try {
            mapRadar.put("technicalAnalysis", Double.valueOf(mItemStockInfo.technicalAnalysis));
        } catch (Exception e) {
            mapRadar.put("technicalAnalysis", 0.0);
        }

        if (mItemStockInfo.profitability == null || ("").equals(mItemStockInfo.profitability)) {
            mItemStockInfo.profitability = "";
        }
        try {
            mapRadar.put("profitability", Double.valueOf(mItemStockInfo.profitability));
        } catch (Exception e) {
            mapRadar.put("profitability", 0.0);
        }

        if (mItemStockInfo.movements == null || ("").equals(mItemStockInfo.movements)) {
            mItemStockInfo.movements = "";
        }
        try {
            mapRadar.put("movements", Double.valueOf(mItemStockInfo.movements));
        } catch (Exception e) {
            mapRadar.put("movements", 0.0);
        }

        if (mItemStockInfo.marketEval == null || ("").equals(mItemStockInfo.marketEval)) {
            mItemStockInfo.marketEval = "";
        }
        try {
            mapRadar.put("marketEval", Double.valueOf(mItemStockInfo.marketEval));
        } catch (Exception e) {
            mapRadar.put("marketEval", 0.0);
        }

        if (mItemStockInfo.companyPhysique == null || ("").equals(mItemStockInfo.companyPhysique)) {
            mItemStockInfo.companyPhysique = "";
        }
        try {
            mapRadar.put("companyPhysique", Double.valueOf(mItemStockInfo.companyPhysique));
        } catch (Exception e) {
            mapRadar.put("companyPhysique", 0.0);
        }
        return mapRadar;
    }

    /**
     * Base64-decodes the input, then AES-decrypts it in ECB mode with the key that generateKey
     * derives from sKey; the bytes are read with the platform default charset and trimmed. Bad
     * input or a wrong key throws to the caller.
     */
    public static synchronized String Decrypt(String sSrc, String sKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, generateKey(sKey));
        byte[] bytes = cipher.doFinal(Base64.decode(sSrc, Base64.DEFAULT));
        if (bytes == null) {
            return "";
        }
        return new String(bytes).trim();
    }

    /**
     * Appends finalString to the accumulated field values and returns the MD5 hex of the whole;
     * because result keeps growing, a second call on the same instance hashes a longer string.
     */
    public synchronized String doEncrypt(String finalString) {
        try {
            result += finalString;
            String ESstring = MD5(result);

            return ESstring;
        } catch (Exception e) {
            return "";
        }
    }


    //检验方法加密 md5
    public static synchronized String MD5(String strSrc) {
        try {
            MessageDigest md5 = null;
            md5 = MessageDigest.getInstance("MD5");
            md5.update(strSrc.getBytes());
            byte[] bt = md5.digest();

            String result = decodeHexStr(bt, 0, bt.length);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes each byte as two lowercase hex digits: 48 is '0' and 87 is 'a' minus 10. For 0xA3 the
     * high nibble 10 becomes 'a' and the low nibble 3 becomes '3', giving "a3". The shift binds
     * tighter than the mask, which clears the sign bits of negative bytes.
     */
    static String decodeHexStr(byte[] buf, int offset, int len) {
        StringBuilder sb = new StringBuilder();
        while (len-- > 0) {
            byte b = buf[offset++];
            int high = b >> 4 & 0xF;
            sb.append((char) (high >= 10 ? high + 87 : high + 48));
            int low = b & 0xF;
            sb.append((char) (low >= 10 ? low + 87 : low + 48));
        }
        return sb.toString();
    }

    //加密
    public static synchronized String Encrypt(String sSrc, String sKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, generateKey(sKey));
            byte[] bytes = cipher.doFinal(sSrc.getBytes());
            return Base64.encodeToString(bytes, Base64.NO_WRAP);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(null, Base64.NO_WRAP);
    }

    /**
     * Hashes the UTF-8 password with SHA-1, writes the digest as unsigned hex (BigInteger drops
     * leading zero digits) and keeps the first 16 hex characters, whose ASCII bytes form a 16-byte
     * AES-128 key; Encrypt and Decrypt must use the same sKey for a round trip.
     */
    private static SecretKeySpec generateKey(String password) throws Exception {
        byte[] bytes = password.getBytes(StandardCharsets.UTF_8);
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        String SHA1 = (new BigInteger(1, digest.digest(bytes))).toString(16).substring(0, 16);
        SecretKeySpec secretKeySpec = new SecretKeySpec(SHA1.getBytes(), "AES");
        return secretKeySpec;
    }

    /**
     * Same as the two-argument form with the empty-token dialog enabled.
     */
    public static synchronized String checkMemberToken(final Context context) {
        return checkMemberToken(context, true);
    }

    /**
     * Returns the stored member token, "" when absent. With isCheck set and a live Activity, an
     * empty token also raises a dialog whose OK button logs out, so callers only need to test for
     * "" and stop.
     */
    public static synchronized String checkMemberToken(final Context context, boolean isCheck) {
        String memberToken = context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE).getString("member_token", "");
        if (context instanceof Activity && ("").equals(memberToken) && !((Activity) context).isFinishing() && isCheck) {
            new AlertDialog().showAlartDialog(context, context.getString(R.string.alert_button_ok), dialog -> {
                dialog.dismiss();
                AppUtil.AppLogout(context);
            }, null, null, context.getString(R.string.alert_token_empty));
        }
        return memberToken;
    }

    /**
     * Sends a signed logout request using the stored token, even an empty one; the finish listener
     * then clears the member keys and restarts at ActivityNewLogin, so the local logout happens
     * only once the request completes.
     */
    public static void AppLogout(final Context context) {
        String token = context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE).getString("member_token", "");
        final HttpApiUtil httpApiUtil = new HttpApiUtil(context);
        final String txidApiName = context.getString(R.string.api_log_out);
        AppUtil appUtil = new AppUtil();
        ItemResultNews itemResult = new ItemResultNews();
        itemResult.deviceToken = appUtil.addListValue(getPushToken());
        itemResult.deviceUUID = appUtil.addListValue(Utils.getMacUUID(context));
        appUtil.addListValue(itemResult.deviceType);
        itemResult.memberToken = appUtil.addListValue(token);
        itemResult.checksum = appUtil.doEncrypt(txidApiName);
        RequestParams params = new RequestParams();
        params.put("data", Encrypt(new Gson().toJson(itemResult), txidApiName));
        params.put("txid", txidApiName);
        httpApiUtil.setOnHttpApiFinishListener((string, httpapiclient) -> {
            SharedPreferences sp = context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.remove("member_token");
            edit.remove("member_type");
            edit.remove("member_image");
            edit.remove("member_name");
            edit.remove("is_member_login");
            // commit writes synchronously, so the login screen started next already sees the
            // cleared keys.
            edit.commit();

            Intent intent = new Intent(context, ActivityNewLogin.class);
            // CLEAR_TASK takes effect only together with NEW_TASK, and the pair removes every
            // screen beneath the login screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        });
        httpApiUtil.httpRequestParams(context.getString(R.string.server_domain), params, true, false);
    }

    /**
     * For a "date time" string it returns the time without its last three characters, so "…
     * 13:45:10" becomes "13:45"; input that does not split into exactly two parts is returned
     * unchanged.
     */
    public static String getTimeFormat(String time) {
        String[] timeArr = time.split(" ");
        if (timeArr.length == 2) {
            String format = timeArr[1].substring(0, timeArr[1].length() - 3);
            return format;
        }
        return time;
    }

    /**
     * Accepts an exact match on either stock number or stock name; a list that is not loaded yet
     * or has no match shows the same alert and returns false.
     */
    public static boolean checkStock(Context context, String search_stock) {
        if (AppApplication.listStock == null) {
            new AlertDialog().showAlartDialog(context, context.getString(R.string.alert_button_ok), dialog -> dialog.dismiss(), null, null, context.getString(R.string.alert_add_stock_check));
            return false;
        }
        for (int j = 0; j < AppApplication.listStock.size(); j++) {
            ItemStockData itemStock = AppApplication.listStock.get(j);
            if (itemStock.stockNo.equals(search_stock)) {
                return true;
            }
            if (itemStock.stockName.equals(search_stock)) {
                return true;
            }
        }
        new AlertDialog().showAlartDialog(context, context.getString(R.string.alert_button_ok), dialog -> dialog.dismiss(), null, null, context.getString(R.string.alert_add_stock_check));
        return false;
    }

    /**
     * Returns false with an alert when group_name equals an existing entry's groupName; matching
     * is exact and case-sensitive.
     */
    public static boolean checkGroupName(Context context, ItemKnifeList itemKnifeList, String group_name) {
        for (int j = 0; j < itemKnifeList.stocks.size(); j++) {
            if (group_name.equals(itemKnifeList.stocks.get(j).groupName)) {
                new AlertDialog().showAlartDialog(context, context.getString(R.string.alert_button_ok), dialog -> dialog.dismiss(), null, null, context.getString(R.string.add_group_name_check));
                return false;
            }
        }
        return true;
    }

    /**
     * Copies quote fields onto the stock and returns the same stock, or null when either argument
     * is null; spread fills both spreads and pxSpread, and a value that fails to parse leaves the
     * stock's old reference or totalAmount in place.
     */
    public static ItemStockData setChangeData(ItemPriceContent itemPriceContent, ItemStockData itemStock){
        if(itemPriceContent == null || itemStock == null){
            return null;
        }
        itemStock.price = itemPriceContent.price;
        itemStock.bullBearBuy = itemPriceContent.bullBearBuy;
        itemStock.bullBearSell = itemPriceContent.bullBearSell;
        itemStock.spreads = itemPriceContent.spread; //价差;
        itemStock.pxSpread = itemPriceContent.spread;//漲跌
        itemStock.pxSpreadRate = itemPriceContent.rate;//幅度
        try {
            itemStock.reference = Float.valueOf(itemPriceContent.reference);//参考价
        }catch (Exception e){
        }
        // Strips ".00" so "1234.00" becomes "1234" before the int parse; this also rewrites
        // totalAmount on itemPriceContent.
        if (itemPriceContent.totalAmount.contains(".00")) {
            itemPriceContent.totalAmount = itemPriceContent.totalAmount.replace(".00", "");
        }

        try {
            itemStock.totalAmount = Integer.valueOf(itemPriceContent.totalAmount);
        }catch (Exception e){
        }

        return itemStock;
    }

    /**
     * Parses the raw quote strings in place. match holds price, single volume, total, time (4
     * fields, no opening price) or price, single, total, open, time. bullBearRefPx holds sell,
     * buy, reference. Price 10.5 against reference 10 gives spread "0.50" and rate "5.00". An
     * exception stops the work midway and keeps whatever was already set.
     */
    public static void setCheckData(ItemPriceContent itemPriceContent){

        try {
            String match[] = itemPriceContent.match.split(",");
            DecimalFormat df = new DecimalFormat("#.##");
            df.applyPattern("0.00");


            if (match.length == 4) {//盤後
                itemPriceContent.price = df.format(Float.valueOf(match[0]));// 價格
                itemPriceContent.singleVolume = df
                        .format(Float.valueOf(match[1]));// 單量；
                itemPriceContent.totalAmount = df.format(Float
                        .valueOf(match[2]));// 總量；
                itemPriceContent.openingPrice = "";// 開盤價；
                itemPriceContent.updateTime = match[3];
            } else {
                itemPriceContent.price = df.format(Float.valueOf(match[0]));// 價格;
                itemPriceContent.singleVolume = df
                        .format(Float.valueOf(match[1]));// 單量；
                itemPriceContent.totalAmount = df.format(Float
                        .valueOf(match[2]));// 總量；
                itemPriceContent.openingPrice = df.format(Float
                        .valueOf(match[3]));// 開盤價；
                itemPriceContent.updateTime = match[4];// 操作時間；
            }

            String dayChange[] = itemPriceContent.bullBearRefPx.split(",");
            itemPriceContent.reference = df.format(Float
                    .valueOf(dayChange[2]));
            // 參考價；

            Float spread = (Float.valueOf(itemPriceContent.price) - Float
                    .valueOf(itemPriceContent.reference));
            itemPriceContent.spread = (df.format(spread));
            // 漲跌；

            itemPriceContent.rate = df.format(spread
                    / (Float.valueOf(itemPriceContent.reference)) * 100);
            // 幅度；

            String dayhl[] = itemPriceContent.dayHighLow.split(",");
            itemPriceContent.maxPrice = dayhl[0];
            // 最高；

            itemPriceContent.minPrice = dayhl[1];
            // 最低；

            itemPriceContent.bullBearBuy = Float
                    .valueOf(dayChange[1]);
            // 牛熊證 買

            itemPriceContent.bullBearSell = Float
                    .valueOf(dayChange[0]);
            // 牛熊證 賣

            if ("0.00".equals(itemPriceContent.price)) {
                // A zero price means no trade yet, so the reference price is shown and spread and
                // rate become " -- ".
                itemPriceContent.price = itemPriceContent.reference;
                itemPriceContent.rate = " -- ";
                itemPriceContent.spread = " -- ";
            }
            if (itemPriceContent.totalAmount.contains(".00")) {
                itemPriceContent.totalAmount = itemPriceContent.totalAmount.replace(".00", "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Splits the depth strings into alternating price, amount pairs: "10,5,10.5,3" gives pricesBuy
     * ["10.00", "10.50"] and amountsBuy ["5", "3"]. The four lists are recreated on every call,
     * and null or empty depth strings leave their lists empty.
     */
    public static void setCheckDepth(ItemPriceDepth itemPriceDepth){
        try {
            itemPriceDepth.pricesBuy = new ArrayList<>();
            itemPriceDepth.pricesSell = new ArrayList<>();
            itemPriceDepth.amountsBuy = new ArrayList<>();
            itemPriceDepth.amountsSell = new ArrayList<>();

            DecimalFormat df = new DecimalFormat("#.##");
            df.applyPattern("0.00");

            if ((itemPriceDepth.depthBuy != null)
                    && (!"".equals(itemPriceDepth.depthBuy))) {
                String depthbuy[] = itemPriceDepth.depthBuy.split(",");
                for (int i = 0; i < depthbuy.length; i++) {
                    if (i % 2 == 0) {
                        itemPriceDepth.pricesBuy.add(
                                df.format(Float.valueOf(depthbuy[i])));
                    }
                    if (i % 2 == 1) {
                        itemPriceDepth.amountsBuy.add(
                                depthbuy[i]);
                    }
                }
            }
            if ((itemPriceDepth.depthSell != null)
                    && (!"".equals(itemPriceDepth.depthSell))) {
                String depthsell[] = itemPriceDepth.depthSell.split(",");
                for (int i = 0; i < depthsell.length; i++) {
                    if (i % 2 == 0) {
                        itemPriceDepth.pricesSell.add(
                                df.format(Float.valueOf(depthsell[i])));
                    }
                    if (i % 2 == 1) {
                        itemPriceDepth.amountsSell.add(
                                depthsell[i]);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * From Android N it returns a context whose configuration has fontScale 1, so the system
     * font-size setting does not scale the app's text; older versions get the context unchanged.
     */
    public static Context attachBaseContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            Configuration configuration = context.getResources().getConfiguration();
            configuration.fontScale = (float) 1;
            Context configurationContext = context.createConfigurationContext(configuration);
            return configurationContext;
        }
        return context;
    }

    /**
     * 取得stomp token
     * @return token
     */
    public static String getStompToken() {
        String prefix = "YOUR_STOMP_KEY";
        String subfix = "MDBS";
        String md5 = MD5(prefix + subfix);
        return String.format("%s%s", prefix, md5.substring(md5.length() - 16, md5.length()));
    }

    /**
     * Scales a width by 960/1704, so 1704 becomes 960 and 852 becomes 480.
     */
    public static float getVideoActualWidth(float videoWidth){
        return videoWidth * 960.0f / 1704.0f;
    }


}
