/*
 * Robolectric tests for HttpClientUtil against a local HttpServer bound to a free port. Each test
 * sends a GET or POST to one path and compares the exact ordered list of callbacks the client
 * delivered. The server is started before and stopped after every test. The expected lists fix the
 * contract: exactly one outcome callback, then onFinish last.
 */
package com.project.util.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;


import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class HttpClientUtilTest {

    private HttpServer server;
    private String base;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the OS pick a free port, which is read back into base; backlog 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the method and the request body.
        server.createContext("/echo", exchange -> {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            reply(exchange, 200, exchange.getRequestMethod() + ":" + body);
        });
        // Always answers 503 with the body "down", so the client must report the status, not the
        // body.
        server.createContext("/fail", exchange -> reply(exchange, 503, "down"));
        server.createContext("/slow", exchange -> {
            try {
                // Sleeps 3 s, ten times the 300 ms timeout the timeout test sets.
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            reply(exchange, 200, "late");
        });
        // A cached pool lets a sleeping /slow handler run without blocking other exchanges.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // stop(0) closes at once, without waiting for open exchanges such as a still-sleeping
        // /slow.
        server.stop(0);
    }

    @Test
    public void postDeliversBodyOrStatusThenFinish() {
        RequestParams params = new RequestParams();
        params.put("q", "a b");
        params.put("n", null);
        // The expected body q=a+b&n= shows the params form-encoded in insertion order, with a
        // space as + and a null value sent as empty.
        assertEquals(Arrays.asList("success:POST:q=a+b&n=", "finish"), post("/echo", params, 0));
        assertEquals(Arrays.asList("failure:503", "finish"), post("/fail", new RequestParams(), 0));
    }

    @Test
    public void getDeliversBodyOrStatusThenFinish() {
        assertEquals(Arrays.asList("success:GET:", "finish"), get("/echo", 0));
        // /missing has no context, so HttpServer itself answers 404.
        assertEquals(Arrays.asList("failure:404", "finish"), get("/missing", 0));
    }

    @Test
    public void slowServerGivesTimeoutThenFinish() {
        // A 300 ms timeout against a 3 s handler must produce onTimeout, not onException, for both
        // GET and POST.
        assertEquals(Arrays.asList("timeout", "finish"), get("/slow", 300));
        assertEquals(Arrays.asList("timeout", "finish"), post("/slow", new RequestParams(), 300));
    }

    @Test
    public void noNetworkGivesOnlyCheckThenFinish() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the client reports only the check callback and finish, with no
        // success or failure.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(Arrays.asList("check", "finish"), get("/echo", 0));
    }

    /**
     * A fresh client per call keeps each timeout and listener separate; the helper blocks until
     * finish or the ten-second deadline.
     */
    private List<String> get(String path, int timeout) {
        HttpClientUtil client = new HttpClientUtil(context);
        client.setTimeout(timeout);
        Recorder recorder = new Recorder();
        client.getResponse(base + path, recorder);
        return recorder.await();
    }

    private List<String> post(String path, RequestParams params, int timeout) {
        HttpClientUtil client = new HttpClientUtil(context);
        client.setTimeout(timeout);
        Recorder recorder = new Recorder();
        client.postResponse(base + path, params, recorder);
        return recorder.await();
    }

    /**
     * Records the callbacks in order; they arrive through a main-looper Handler.
     */
    private static class Recorder implements HttpClientUtil.ResponseListener {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        /**
         * Drains the main looper and polls every 10 ms. After the deadline it returns whatever
         * arrived, so a missing finish fails the assertion instead of hanging the test.
         */
        List<String> await() {
            long end = System.currentTimeMillis() + 10000;
            while (!events.contains("finish") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // One last drain delivers any callback still queued behind finish.
            shadowOf(Looper.getMainLooper()).idle();
            return new ArrayList<>(events);
        }

        @Override
        public void onSuccess(String result) {
            events.add("success:" + result);
        }

        @Override
        public void onCheckIntenternet(String url, RequestParams params, HttpClientUtil.ResponseListener l) {
            events.add("check");
        }

        @Override
        public void onFailure(String url, RequestParams params, HttpClientUtil.ResponseListener l, int statusCode) {
            events.add("failure:" + statusCode);
        }

        @Override
        public void onException(String url, RequestParams params, HttpClientUtil.ResponseListener l, String result) {
            events.add("exception");
        }

        @Override
        public void onTimeout(String url, RequestParams params, HttpClientUtil.ResponseListener l) {
            events.add("timeout");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    }

    /**
     * Reads until read returns 0 or -1; the echo handler uses it for the request body.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The declared length is the exact byte count; try-with-resources closes the body, which
        // completes the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
