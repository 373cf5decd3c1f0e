/*
 * Tests the PDF reader. A notice row leads through ActivityWeb, which finishes, to
 * ActivityPdfReader, which downloads the file into a cache folder and shows it. cached() predicts
 * the cache path from the URL, so a test can seed a bad copy or check that nothing was kept.
 * text() reads bytes as ISO-8859-1 so the binary PDF can be compared as plain characters. A cached
 * copy that is not a PDF is replaced, and a missing path or an unreachable port brings the
 * alert_pdf_error dialog and leaves no file.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.solrator.mazustock.AppTest;
import com.solrator.mazustock.R;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A PDF report downloaded from the server into the cache and shown; fetched again when it cannot be read. */
public class ActivityPdfReaderTest extends AppTest {

    private static final String NOTICE_PDF = "http://127.0.0.1:18080/report/N2.pdf";

    @Test
    public void noticePdfIsDownloadedIntoTheCacheAndShown() {
        ActivityHome home = home();
        click(home, "最新公告");
        Activity notice = next(ActivityNotice.class);
        waitUntil("the news", () -> texts(root(notice)).contains("交易時段調整說明"));
        tapRow(root(notice), "交易時段調整說明");
        Activity web = next(ActivityWeb.class);
        assertTrue(web.isFinishing()); // the reader takes the web page's place
        Activity reader = next(ActivityPdfReader.class);
        File cached = cached(NOTICE_PDF);
        // The download counts as done once the file exists and no dialog is showing.
        waitUntil("the download", () -> cached.isFile() && dialog() == null);
        assertTrue(text(cached).startsWith("%PDF") && text(cached).contains("Stand-in report N2"));
        assertFalse(reader.isFinishing());
    }

    @Test
    public void cachedCopyThatCannotBeReadIsDownloadedAgain() throws IOException {
        String url = "http://127.0.0.1:18080/report/W2.pdf";
        File cached = cached(url);
        cached.getParentFile().mkdirs();
        // An HTML body is seeded at the exact cache path before the reader opens, so the reader
        // finds a copy it cannot use.
        Files.write(cached.toPath(), "<html>not a pdf</html>".getBytes());
        open(url);
        waitUntil("the new copy", () -> text(cached).startsWith("%PDF") && dialog() == null);
        assertTrue(text(cached).contains("Stand-in report W2"));
    }

    @Test
    public void failedDownloadTellsTheUserAndKeepsNothing() {
        // The first URL names a path the server lacks; the second points at port 1 on the loopback
        // host, so the connection itself fails.
        for (String url : new String[]{"http://127.0.0.1:18080/missing/R9.pdf", "http://127.0.0.1:1/report/R9.pdf"}) {
            Activity reader = open(url);
            waitUntil("the error for " + url, () -> dialog() != null && dialogTexts().contains(reader.getString(R.string.alert_pdf_error)));
            assertFalse(url, cached(url).exists());
        }
    }

    // ---- helpers ----

    private static Activity open(String url) {
        // Settling after the start lets the reader begin its download before the caller waits on
        // it.
        Activity reader = start(new Intent(app(), ActivityPdfReader.class).putExtra("url_string", url).putExtra("title_string", "報告"));
        settle();
        return reader;
    }

    /** Where PdfUtils keeps a URL's copy: the cache's "pdf" folder, named after the URL. */
    private static File cached(String url) {
        String name = url.replace(":", "").replace("//", "").replace(".", "").replace("_", "").replace("/", "");
        return new File(new File(app().getExternalCacheDir(), "pdf"), name);
    }

    private static String text(File file) {
        try {
            // ISO-8859-1 maps every byte to one character, so binary PDF data always decodes and
            // "%PDF" can be matched.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            // A file that is missing or unreadable gives "", so the waitUntil conditions simply
            // keep waiting.
            return "";
        }
    }
}
