/*
 * HTTP-finish listener that keeps a Context and one string given to lambdaFactory$. When the
 * request finishes it forwards them, followed by the response and the ApiHttpClient, to
 * AppUtil._lambda$toOrder$7. A new instance is made per factory call.
 */
package com.solrator.mazustock.utils;

import android.content.Context;

import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;

final class AppUtil$$Lambda$8 implements HttpApiUtil.OnHttpApiFinishListener {
    private final Context arg$1;
    private final String arg$2;

    private AppUtil$$Lambda$8(Context context, String value) {
        this.arg$1 = context;
        this.arg$2 = value;
    }

    private static HttpApiUtil.OnHttpApiFinishListener get$Lambda(Context context, String value) {
        return new AppUtil$$Lambda$8(context, value);
    }

    public static HttpApiUtil.OnHttpApiFinishListener lambdaFactory$(Context context, String value) {
        return new AppUtil$$Lambda$8(context, value);
    }

    @Override
    public void onFinish(String response, ApiHttpClient apiHttpClient) {
        AppUtil._lambda$toOrder$7(this.arg$1, this.arg$2, response, apiHttpClient);
    }
}
