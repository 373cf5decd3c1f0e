/*
 * HTTP-finish listener that keeps a Context and four strings given to lambdaFactory$. When the
 * request finishes it hands them to AppUtil._lambda$toRecordOrder$6 with the response and the
 * client. A new instance is made per factory call, so each request keeps its own values.
 */
package com.solrator.mazustock.utils;

import android.content.Context;

import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;

final class AppUtil$$Lambda$7 implements HttpApiUtil.OnHttpApiFinishListener {
    private final Context arg$1;
    private final String arg$2;
    private final String arg$3;
    private final String arg$4;
    private final String arg$5;

    private AppUtil$$Lambda$7(Context context, String value1, String value2, String value3, String value4) {
        this.arg$1 = context;
        this.arg$2 = value1;
        this.arg$3 = value2;
        this.arg$4 = value3;
        this.arg$5 = value4;
    }

    private static HttpApiUtil.OnHttpApiFinishListener get$Lambda(Context context, String value1, String value2, String value3, String value4) {
        return new AppUtil$$Lambda$7(context, value1, value2, value3, value4);
    }

    public static HttpApiUtil.OnHttpApiFinishListener lambdaFactory$(Context context, String value1, String value2, String value3, String value4) {
        return new AppUtil$$Lambda$7(context, value1, value2, value3, value4);
    }

    @Override
    public void onFinish(String response, ApiHttpClient apiHttpClient) {
        // The captured values come first, in constructor order: context, value1 to value4. They
        // are followed by the response text and the ApiHttpClient, matching the order
        // _lambda$toRecordOrder$6 takes.
        AppUtil._lambda$toRecordOrder$6(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, response, apiHttpClient);
    }
}
