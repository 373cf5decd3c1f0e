/*
 * Shows a PDF from a URL inside a PDFView with a title bar, covering the screen with a
 * non-cancelable progress dialog while the file is fetched. The URL and title come from the
 * launching intent or, after recreation, from the saved state. PdfUtils is asked for the file with
 * its flag set to false, and loadingListener either loads the returned file or posts an error
 * alert. If PDFView reports a decoding exception, the fetch is repeated with the flag set to true.
 * Both attempts share pdfUrl, mProgress and the same loadingListener.
 */
package com.solrator.mazustock.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.title.TitleView;
import com.solrator.mazustock.utils.PdfUtils;
import com.joanzapata.pdfview.DecodingAsyncTask;
import com.joanzapata.pdfview.PDFView;
import com.project.util.AlertDialog;

import java.io.File;

public class ActivityPdfReader extends BaseActivity {

    String pdfUrl;
    String strTitle;

    TitleView mTitleView;
    PDFView mPDFView;
    ProgressDialog mProgress;
    Context mContext;
    /**
     * Created during construction on the main thread, so posted runnables run on the main looper.
     */
    Handler handler = new Handler();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys as the intent extras so a recreated activity restores them.
        outState.putString("url_string", pdfUrl);
        outState.putString("title_string", strTitle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_pdf_reader);

        if (savedInstanceState == null) {
            // getStringExtra returns null when the extra is absent, while the saved-state branch
            // falls back to "".
            pdfUrl = getIntent().getStringExtra("url_string");
            strTitle = getIntent().getStringExtra("title_string");
        } else {
            pdfUrl = savedInstanceState.getString("url_string", "");
            strTitle = savedInstanceState.getString("title_string", "");
        }

        mTitleView = findViewById(R.id.activity_pad_reader_title);

        mPDFView = findViewById(R.id.activity_pdfview);
        mPDFView.setOnErrorExceptionListener(errorExceptionListener);
        mProgress = new ProgressDialog(mContext, R.style.progressStyle);

        mTitleView.setTitle(strTitle);

        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        // The custom layout is applied after show() so it replaces the dialog's built-in view
        // rather than being overwritten by it.
        mProgress.show();
        mProgress.setContentView(R.layout.view_progress);

        PdfUtils pdfUtils = new PdfUtils();
        pdfUtils.setOnLoadingListener(loadingListener);
        pdfUtils.tryDownloadingPDF(mContext, pdfUrl, false);
    }

    /**
     * Shows a single-button alert whose only action dismisses it.
     */
    private Runnable dialogRunn = new Runnable() {
        @Override
        public void run() {
            AlertDialog alertDialog = new AlertDialog();
            alertDialog.showAlartDialog(mContext, mContext.getString(R.string.alert_button_close), new AlertDialog.OnAlertClickListener() {
                @Override
                public void onClick(Dialog view) {
                    view.dismiss();
                }
            }, null, null, mContext.getString(R.string.alert_pdf_error));
        }
    };

    /**
     * Called when PDFView fails to decode a loaded file; the progress dialog was dismissed in
     * onFished, so it is shown again before refetching.
     */
    private DecodingAsyncTask.OnErrorExceptionListener errorExceptionListener = new DecodingAsyncTask.OnErrorExceptionListener() {
        @Override
        public void onException() {
            mProgress.show();
            mProgress.setContentView(R.layout.view_progress);

            PdfUtils pdfUtils = new PdfUtils();
            pdfUtils.setOnLoadingListener(loadingListener);
            pdfUtils.tryDownloadingPDF(mContext, pdfUrl, true);
        }
    };

    private PdfUtils.OnLoadingListener loadingListener = new PdfUtils.OnLoadingListener() {
        @Override
        public void onFished(File file) {
            // Dismissed before load() so the viewer is visible while it decodes.
            mProgress.dismiss();
            mPDFView.fromFile(file)
                    .defaultPage(1)
                    .showMinimap(true)
                    .enableDoubletap(true)
                    .enableSwipe(true)
                    .swipeVertical(true)
                    .load();
        }

        @Override
        public void onError() {
            mProgress.dismiss();
            // Posting through the main-thread handler shows the dialog on the UI thread even when
            // onError is invoked elsewhere.
            handler.post(dialogRunn);
        }
    };
}
