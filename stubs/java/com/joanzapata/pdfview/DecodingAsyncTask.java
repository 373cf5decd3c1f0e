// Stand-in for com.joanzapata.pdfview.DecodingAsyncTask (JoanZapata/android-pdfview), which no
// registry here serves. Written from the app's calls (activity/ActivityPdfReader), not from the
// library's source. Only its nested listener type is used; there is no decoder.
package com.joanzapata.pdfview;

public class DecodingAsyncTask {

    /**
     * Told on the main thread when a document cannot be loaded.
     */
    public interface OnErrorExceptionListener {
        void onException();
    }
}
