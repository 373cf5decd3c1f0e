/*
 * Application subclass that runs once per process start. It sets up the Facebook SDK, Fresco and
 * app-event logging, then fills the shared stock lookups through AppUtil.checkStockList. It also
 * picks a delay value from the maximum heap size. Its public static fields are process-wide state
 * that other screens read and write directly. It also holds the font scale at 1, so text ignores
 * the system font-size setting.
 */
package com.solrator.mazustock;

import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.multidex.MultiDexApplication;

import com.solrator.mazustock.domain.ItemResponseAppFunction;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.utils.AppUtil;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppApplication extends MultiDexApplication {
    public static List<ItemStockData> listStock;
    public static Map<String, ItemStockData> mapStock = new HashMap<>();//名字配股號及ETF

    public static Map<String, Boolean> expandList = new HashMap<>(); //選股大師--展開的panel

    public static Map<String, ItemResponseAppFunction.ItemAppFunction> functionSwitch = new HashMap<>(); //功能開關
    public static int delaySecond;//依記憶體大小決定的延遲時間

    public static String pushType = "";

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());

        Fresco.initialize(getApplicationContext());

        AppEventsLogger.activateApp(this);
        FacebookSdk.getApplicationSignature(getApplicationContext());

        AppUtil appUtil = new AppUtil();
        appUtil.checkStockList(getApplicationContext());//設定名字配股號

        final Runtime runtime = Runtime.getRuntime();
        long usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
        long maxHeapSizeInMB = runtime.maxMemory() / 1048576L;

        // Smaller heaps get longer delays: a 256 MB max heap falls in the second band and gives
        // 600, while 1024 MB gives 400. The division by 1048576 truncates, so a heap of 199.9 MB
        // counts as 199 and gets 700.
        if (maxHeapSizeInMB < 200)
            delaySecond = 700;
        else if (maxHeapSizeInMB < 500)
            delaySecond = 600;
        else if (maxHeapSizeInMB < 700)
            delaySecond = 500;
        else
            delaySecond = 400;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 系統字體大小改變時，還原成預設字體大小
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any non-default font scale resets the whole configuration to defaults, so every call
        // after a system font change undoes that change before returning; onConfigurationChanged
        // calls this method only for that side effect.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

}
