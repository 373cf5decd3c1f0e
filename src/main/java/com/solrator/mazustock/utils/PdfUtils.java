/*
 * Downloads a PDF from a URL into a "pdf" folder under the app's cache directory, reusing a stored
 * copy unless asked to fetch it again. tryDownloadingPDF resolves the folder and derives a file
 * name from the URL, then either reports the existing file or calls downloadFile. downloadFile
 * sends a POST on a new thread and streams the response body to disk. Results come back through
 * the OnLoadingListener set beforehand: onError always arrives on the download thread, while
 * onFished arrives there or, for a stored copy, on the caller's thread.
 */
package com.solrator.mazustock.utils;

import android.content.Context;
import android.os.Environment;

import com.project.util.Utils;
import com.project.util.http.HttpClientUtil;
import com.project.util.http.RequestParams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class PdfUtils {

    /**
     * Read from the worker thread when a download ends, so it must be set before tryDownloadingPDF
     * is called.
     */
    private OnLoadingListener listener;

    public void setOnLoadingListener(OnLoadingListener l) {
        listener = l;
    }

    public interface OnLoadingListener {

        void onError();

        void onFished(File file);
    }

    /**
     * Returns with no callback when no cache folder can be resolved. With isOnline true an
     * existing copy is deleted and fetched again; with false the stored file is reported at once.
     */
    public void tryDownloadingPDF(Context mContext, String pdfURL, boolean isOnline) {

        File path = getFolderPath(mContext);
        // getFolderPath gives null only when building the cache path threw.
        if (path == null) {
            return;
        } else {
            if (!path.exists()) {
                path.mkdirs();
            }
        }

        File file = new File(path, getPdfName(pdfURL));

        if (file.exists() && listener != null) {
            if (isOnline) {
                file.delete();
                downloadFile(file, pdfURL);
            } else {
                listener.onFished(file);
            }
        } else {
            downloadFile(file, pdfURL);
        }
    }

    /**
     * Returns at once; the outcome reaches the listener from the new thread.
     */
    private void downloadFile(File file, String pdfURL) {

        HttpClientUtil clientUtil = new HttpClientUtil(null);

        Thread thread = new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream in = null;

                BufferedWriter bw = null;
                OutputStream os = null;
                FileOutputStream fileOutput = null;

                try {
                    RequestParams params = new RequestParams();

                    URL url = new URL(pdfURL);
                    // Both branches yield an HttpURLConnection, so the rest of the request is the
                    // same for http and https.
                    if (url.getProtocol().toLowerCase(Locale.ENGLISH).equals("https")) {
                        conn = (HttpsURLConnection) url.openConnection();
                    } else {
                        conn = (HttpURLConnection) url.openConnection();
                    }

                    // Both timeouts are 60000 ms.
                    conn.setReadTimeout(60000);
                    conn.setConnectTimeout(60000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);

                    os = conn.getOutputStream();
                    bw = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
                    // The body is the encoded form of an empty RequestParams.
                    bw.write(clientUtil.getPostDataString(params));

                    bw.flush();
                    conn.connect();

                    // An interrupt before the response is read goes to the catch block, which
                    // deletes any file and reports onError.
                    if (interrupted())
                        throw new InterruptedException();

                    // The body is written only when HttpClientUtil.state accepts the status code;
                    // otherwise no file is created and onError is reported.
                    if (HttpClientUtil.state(conn.getResponseCode())) {
                        in = conn.getInputStream();
                        fileOutput = new FileOutputStream(file);

                        // Copies in 65535-byte chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[65535];
                        int bufferLength;
                        while ((bufferLength = in.read(buffer)) > 0) {
                            fileOutput.write(buffer, 0, bufferLength);
                        }
                        // Closed before onFished so the listener sees the complete file.
                        fileOutput.close();

                        if (listener != null)
                            listener.onFished(file);

                    } else {
                        if (listener != null)
                            listener.onError();
                    }

                } catch (Exception e) {
                    // Deleting the partly written file keeps a later call with isOnline false from
                    // reporting a truncated copy.
                    e.printStackTrace();
                    if (file.exists())
                        file.delete();

                    if (listener != null)
                        listener.onError();
                } finally {
                    // Runs on both success and failure, handing every resource variable to
                    // saveClose.
                    clientUtil.saveClose(bw);
                    clientUtil.saveClose(os);
                    clientUtil.saveClose(in);
                    clientUtil.saveClose(fileOutput);
                    clientUtil.saveClose((BufferedReader) null);
                    clientUtil.saveClose(conn);
                }
            }
        };

        thread.start();
    }

    /**
     * Calls getDiskCacheDir twice and returns the second result, or null when the first one is
     * null.
     */
    private File getFolderPath(Context mContext) {
        if (getDiskCacheDir(mContext, "pdf") != null) {
            return getDiskCacheDir(mContext, "pdf");
        } else {
            return null;
        }
    }

    /**
     * Picks the external cache when storage is mounted or not removable, otherwise the internal
     * cache. Any exception, such as a NullPointerException when getExternalCacheDir returns null,
     * makes the result null.
     */
    private File getDiskCacheDir(Context context, String uniqueName) {
        try {
            String cachePath;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
                cachePath = getExternalCacheDir(context).getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
            return new File(cachePath + File.separator + uniqueName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public File getExternalCacheDir(Context context) {
        if (Utils.hasFroyo()) {
            return context.getExternalCacheDir();
        } else {
            // Before Froyo we need to construct the external cache dir ourselves
            final String cacheDir = "/Android/data/" + context.getPackageName() + "/pdf/";
            // The hand-built path already ends in "pdf/", and getDiskCacheDir then appends "pdf"
            // again.
            return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
        }
    }

    /**
     * Before Gingerbread storage counts as removable, so the cache choice then depends only on the
     * mount state.
     */
    private boolean isExternalStorageRemovable() {
        if (Utils.hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    private String getPdfName(String pdfUrl) {
        return pdfUrl.replace(":", "").replace("//", "").replace(".", "").replace("_", "").replace("/", "");
    }
}
