/*
 * Runs single GET or POST requests on a new background thread and reports each outcome to a
 * ResponseListener through a Handler bound to the constructing thread's Looper. A request first
 * checks for an active network, then opens the connection, treats only HTTP 200 as success and
 * reads the body as UTF-8 text. The worker thread never calls the listener itself; it posts a
 * message whose what code picks the callback. The listener, URL and params sit in fields that
 * every call overwrites, so overlapping requests on one instance report through whichever listener
 * and URL were set last.
 */
package com.project.util.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class HttpClientUtil {

    /**
     * Message codes posted by the worker threads; handleMessage maps each code to one listener
     * callback.
     */
    private final int SUCCESS = 0;
    private final int CHECK = 1;
    private final int FAILURE = 2;
    private final int EXCEPTION = 3;
    private final int TIMEOUT = 4;

    private Context mContext;
    private ResponseListener responseListener;
    private String apiURL;
    private RequestParams mParams;
    /**
     * Used as both the connect and read timeout in milliseconds; until setTimeout is called it
     * stays 0, which HttpURLConnection treats as waiting without limit.
     */
    private int timeout;


    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public HttpClientUtil(Context mContext) {
        this.mContext=mContext;
    }


    /**
     * Callbacks run on the handler's thread. Apart from onSuccess and onFinish, each one receives
     * the url, params and listener of the call, which is enough to pass straight back into
     * getResponse or postResponse.
     */
    public interface ResponseListener {
        public void onSuccess(String result);

        public void onCheckIntenternet(String url, RequestParams params, ResponseListener responseListener);

        public void onFailure(String url, RequestParams params, ResponseListener responseListener, int statusCode);

        public void onException(String url, RequestParams params, ResponseListener responseListener, String result);

        public void onTimeout(String url, RequestParams params, ResponseListener responseListener);

        public void onFinish();
    }

    // Delivers request results to the listener on the thread that created this util
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // apiURL, mParams and responseListener are read when the message is handled, not when
            // it was sent, so a request started in between changes what this callback sees.
            switch (msg.what) {
                case SUCCESS:
                    responseListener.onSuccess((String) msg.obj);
                    break;
                case CHECK:
                    responseListener.onCheckIntenternet(apiURL, mParams, responseListener);
                    break;
                case FAILURE:
                    // msg.obj is the boxed status code, for example 404, unboxed by the cast.
                    responseListener.onFailure(apiURL, mParams, responseListener, (int) msg.obj);
                    break;
                case EXCEPTION:
                    // The worker posts EXCEPTION without an object, so result arrives here as
                    // null.
                    responseListener.onException(apiURL, mParams, responseListener, (String) msg.obj);
                    break;
                case TIMEOUT:
                    responseListener.onTimeout(apiURL, mParams, responseListener);
                    break;
            }
            // Runs after every message, the CHECK case included, so each request ends with exactly
            // one onFinish once a listener is set.
            responseListener.onFinish();
        }
    };


    /**
     * Sends a GET to urlApi. mParams is not reset here, so the failure callbacks get the params of
     * the last postResponse on this instance, or null if there was none.
     */
    public void getResponse(final String urlApi, ResponseListener responseListener) {

        this.responseListener = responseListener;
        apiURL = urlApi;

        // With no network no thread starts; only CHECK is posted, then onFinish.
        if (checkInternetAndWifi(mContext)) {
            new Thread() {
                @Override
                public void run() {
                    URL url;
                    HttpURLConnection urlConnection = null;
                    InputStreamReader in = null;
                    BufferedReader br = null;
                    try {
                        url = new URL(urlApi);
                        // The protocol test only changes the cast; openConnection already returns
                        // an HTTPS connection for an https URL.
                        if (url.getProtocol().toLowerCase(java.util.Locale.ENGLISH).equals("https")) {
                            urlConnection = (HttpsURLConnection) url.openConnection();
                        } else {
                            urlConnection = (HttpURLConnection) url.openConnection();
                        }
                        urlConnection.setReadTimeout(timeout);
                        urlConnection.setConnectTimeout(timeout);
                        urlConnection.setRequestMethod("GET");
                        urlConnection.connect();
                        // An interrupt of this thread before the status is read becomes an
                        // InterruptedException, which the generic catch reports as EXCEPTION.
                        if (interrupted()) {
                            throw new InterruptedException();
                        }

                        // Only 200 passes; 201, 204 or any other code goes to onFailure carrying
                        // that code.
                        if (!state(urlConnection.getResponseCode())) {
                            if (HttpClientUtil.this.responseListener != null) {
                                handler.obtainMessage(FAILURE, urlConnection.getResponseCode()).sendToTarget();
                            }
                            return;
                        }

                        in = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");
                        br = new BufferedReader(in);
                        String line = "";
                        String result = "";
                        // Lines are joined without separators, as postResponse does.
                        while ((line = br.readLine()) != null) {
                            result += line;
                        }
                        if (HttpClientUtil.this.responseListener != null) {
                            handler.obtainMessage(SUCCESS, result).sendToTarget();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (HttpClientUtil.this.responseListener != null) {
                            handler.obtainMessage(TIMEOUT).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (HttpClientUtil.this.responseListener != null) {
                            handler.obtainMessage(EXCEPTION).sendToTarget();
                        }
                    } finally {
                        // Each helper swallows its own IOException so the later closes still run,
                        // and the connection is released last.
                        saveClose(in);
                        saveClose(br);
                        saveClose(urlConnection);
                    }
                }
            }.start();

        } else if (HttpClientUtil.this.responseListener != null) {
            handler.obtainMessage(CHECK).sendToTarget();
        }
    }

    /**
     * Same flow and callbacks as getResponse, except that the encoded params are written as the
     * request body before the status is read.
     */
    public void postResponse(final String urlApi, final RequestParams params, ResponseListener responseListener){

        apiURL = urlApi;
        mParams=params;
        this.responseListener = responseListener;

        if (checkInternetAndWifi(mContext)) {
            new Thread() {
                @Override
                public void run() {
                    URL url;
                    HttpURLConnection urlConnection = null;
                    InputStreamReader in = null;
                    BufferedReader br = null;
                    BufferedWriter out = null;
                    OutputStream outputStream = null;
                    try {
                        url = new URL(urlApi);
                        if (url.getProtocol().toLowerCase(java.util.Locale.ENGLISH).equals("https")) {
                            urlConnection = (HttpsURLConnection) url.openConnection();
                        } else {
                            urlConnection = (HttpURLConnection) url.openConnection();
                        }
                        urlConnection.setReadTimeout(timeout);
                        urlConnection.setConnectTimeout(timeout);
                        urlConnection.setRequestMethod("POST");
                        // setDoOutput has to come before getOutputStream, and getOutputStream
                        // already opens the connection, so the later connect call has nothing left
                        // to do.
                        urlConnection.setDoOutput(true);
                        outputStream = urlConnection.getOutputStream();
                        out = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                        out.write(getPostDataString(params));
                        out.flush();
                        urlConnection.connect();
                        if (interrupted()) {
                            throw new InterruptedException();
                        }

                        if (!state(urlConnection.getResponseCode())) {
                            if (HttpClientUtil.this.responseListener != null) {
                                handler.obtainMessage(FAILURE, urlConnection.getResponseCode()).sendToTarget();
                            }
                            return;
                        }

                        in = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");
                        br = new BufferedReader(in);
                        String line = "";
                        String result = "";
                        while ((line = br.readLine()) != null) {
                            result += line;
                        }
                        if (HttpClientUtil.this.responseListener != null) {
                            handler.obtainMessage(SUCCESS, result).sendToTarget();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (HttpClientUtil.this.responseListener != null) {
                            handler.obtainMessage(TIMEOUT).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (HttpClientUtil.this.responseListener != null) {
                            handler.obtainMessage(EXCEPTION).sendToTarget();
                        }
                    } finally {
                        saveClose(out);
                        saveClose(outputStream);
                        saveClose(in);
                        saveClose(br);
                        saveClose(urlConnection);
                    }
                }
            }.start();

        } else if (HttpClientUtil.this.responseListener != null) {
            handler.obtainMessage(CHECK).sendToTarget();
        }
    }

    /**
     * Encodes the pairs in insertion order as key=value joined by ampersands, e.g. ("a","x y") and
     * ("b",null) give a=x+y&b=. Duplicate keys stay as repeated pairs, and an empty list gives an
     * empty string.
     */
    public String getPostDataString(RequestParams params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Pair<String, String> entry : params.getParams()) {
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(entry.first, "UTF-8"));
            result.append("=");
            // A null value is sent as an empty value, so the key still appears with a trailing
            // equals sign.
            if (entry.second ==null ) result.append(URLEncoder.encode("", "UTF-8"));
            else result.append(URLEncoder.encode(entry.second, "UTF-8"));
        }
        return result.toString();
    }


    /**
     * True when any active network exists and reports itself available; it does not tell Wi-Fi
     * apart from mobile data.
     */
    public static boolean checkInternetAndWifi(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isInternetAva = connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable();
        if (!isInternetAva) return false;
        return true;
    }

    /**
     * Null-tolerant close helpers, because the finally blocks pass variables that are still null
     * when an earlier step threw.
     */
    public void saveClose(BufferedWriter open){
        if(open!=null)
            try {
                open.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    public void saveClose(OutputStream open){
        if(open!=null)
            try {
                open.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    /**
     * A connection has no close; disconnect frees it, and the call is skipped when opening never
     * succeeded.
     */
    public void saveClose(HttpURLConnection open){
        if(open!=null) open.disconnect();
    }

    public void saveClose(BufferedReader  open){
        if(open!=null)
            try {
                open.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    public void saveClose(InputStream open){
        if(open!=null)
            try {
                open.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    public void saveClose(InputStreamReader  open){
        if(open!=null)
            try {
                open.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    /**
     * Success test used by both request methods: only a code of exactly 200 counts.
     */
    public static boolean state(int code) {
        return code == HttpURLConnection.HTTP_OK;
    }
}
