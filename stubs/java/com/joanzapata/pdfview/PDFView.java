// Stand-in for com.joanzapata.pdfview.PDFView (JoanZapata/android-pdfview), which no registry here
// serves. Written from the app's calls (activity/ActivityPdfReader), not from the library's source.
// It renders nothing: PDF rendering is not rebuilt.
package com.joanzapata.pdfview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A plain view that checks the file it is given: when the file is missing or does not start with
 * "%PDF", the error listener is told on the main thread. load() may be called from any thread.
 */
public class PDFView extends SurfaceView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DecodingAsyncTask.OnErrorExceptionListener errorListener;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public void setOnErrorExceptionListener(DecodingAsyncTask.OnErrorExceptionListener listener) {
        this.errorListener = listener;
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * The display options are accepted for the chain; with no renderer they change nothing.
     */
    public class Configurator {

        private final File file;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeVertical(boolean swipeVertical) {
            return this;
        }

        public void load() {
            if (!isPdf(file)) {
                mainHandler.post(() -> {
                    if (errorListener != null) errorListener.onException();
                });
            }
        }
    }

    private static boolean isPdf(File file) {
        if (file == null || !file.isFile()) return false;
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            return in.read(head) == head.length && "%PDF".equals(new String(head, StandardCharsets.US_ASCII));
        } catch (IOException e) {
            return false;
        }
    }
}
