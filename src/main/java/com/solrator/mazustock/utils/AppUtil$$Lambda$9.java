/*
 * HTTP-finish listener that keeps the Context given to lambdaFactory$. When the request finishes
 * it forwards that Context, the response and the ApiHttpClient to AppUtil._lambda$AppLogout$8.
 */
package com.solrator.mazustock.utils;

import android.content.Context;

import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;

final class AppUtil$$Lambda$9 implements HttpApiUtil.OnHttpApiFinishListener {
    private final Context arg$1;

    private AppUtil$$Lambda$9(Context context) {
        this.arg$1 = context;
    }

    private static HttpApiUtil.OnHttpApiFinishListener get$Lambda(Context context) {
        return new AppUtil$$Lambda$9(context);
    }

    public static HttpApiUtil.OnHttpApiFinishListener lambdaFactory$(Context context) {
        return new AppUtil$$Lambda$9(context);
    }

    @Override
    public void onFinish(String response, ApiHttpClient apiHttpClient) {
        AppUtil._lambda$AppLogout$8(this.arg$1, response, apiHttpClient);
    }
}
