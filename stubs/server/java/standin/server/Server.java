/*
 * Stands in for the app's backend (development and test stand-in, not the real server).
 * Starts the HTTP side on 127.0.0.1:18080 (encrypted API at /api and /vip, and the plain
 * endpoints of shared/scope/api.md §4: /stock_list, /upload, /owl/, /entrust/, /fridge, /page/,
 * /report/*.pdf, /img/*.png, /avatar/) and STOMP over WebSocket on 127.0.0.1:18081.
 *
 *   java standin.server.Server          (system properties: standin.host, standin.http.port,
 *                                        standin.ws.port, standin.data, standin.tick.ms,
 *                                        standin.clock=yyyyMMddHHmmss to freeze the clock)
 *   Server s = new Server().start(); … s.stop();      (tests; or Server.shared())
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import standin.server.Market.Stock;
import standin.server.Market.View;
import standin.server.State.Member;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Server {
    private static Server shared;

    private final String host;
    private final int httpPort, wsPort;
    private final Path data;
    private final long tickMs;
    private HttpServer http;
    private ExecutorService pool;
    private Stomp stomp;
    private Market mk;
    private State st;
    private Api api;
    private JsonObject content;

    /** Ports, host and data folder from system properties (defaults 127.0.0.1, 18080, 18081). */
    public Server() {
        this(Integer.getInteger("standin.http.port", 18080), Integer.getInteger("standin.ws.port", 18081));
    }

    public Server(int httpPort, int wsPort) {
        this.host = System.getProperty("standin.host", "127.0.0.1");
        this.httpPort = httpPort;
        this.wsPort = wsPort;
        this.data = dataDir();
        this.tickMs = Long.getLong("standin.tick.ms", 3000L);
    }

    public static void main(String[] args) throws Exception {
        Server s = new Server().start();
        System.out.println("Backend stand-in: HTTP " + s.baseUrl() + "  STOMP ws://" + s.host + ":" + s.wsPort + "/stomp  (data " + s.data + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    /** One server for the whole JVM, started on first use (for tests that share it). */
    public static synchronized Server shared() throws IOException {
        if (shared == null) shared = new Server().start();
        return shared;
    }

    /** The JSON the app last sent under this txid, decrypted (null if none): what tests check the app built. */
    public JsonObject lastRequest(String txid) {
        return api.lastRequest.get(txid);
    }

    public String baseUrl() {
        return "http://" + host + ":" + httpPort + "/";
    }

    /** Closes every STOMP connection, as a backend restart does: the app has to reconnect by itself. */
    public void dropStompConnections() {
        for (org.java_websocket.WebSocket c : stomp.getConnections()) c.close();
    }

    public synchronized Server start() throws IOException {
        if (http != null) return this;
        if (!Files.isRegularFile(data.resolve("stocks.csv")))
            throw new IOException("backend stand-in data not found at " + data.toAbsolutePath() + " (run from the project folder or set -Dstandin.data)");
        mk = new Market(data);
        content = Env.parse(read("content.json"));
        st = new State(Env.parse(read("members.json")), System.getProperty("standin.secret", "standin-backend"));
        api = new Api(mk, st, content, baseUrl());
        http = HttpServer.create(new InetSocketAddress(host, httpPort), 50);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::route);
        http.start();
        CountDownLatch up = new CountDownLatch(1);
        final Exception[] failed = {null};
        stomp = new Stomp(new InetSocketAddress(host, wsPort), mk, api, tickMs) {
            @Override
            public void onStart() {
                super.onStart();
                up.countDown();
            }

            @Override
            public void onError(org.java_websocket.WebSocket conn, Exception ex) {
                super.onError(conn, ex);
                if (conn == null) {
                    failed[0] = ex;
                    up.countDown();
                }
            }
        };
        stomp.start();
        try {
            if (!up.await(10, TimeUnit.SECONDS) || failed[0] != null) {
                stop();
                throw new IOException("STOMP server did not start on " + host + ":" + wsPort, failed[0]);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        return this;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        try {
            if (stomp != null) stomp.shutdown();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        http = null;
        stomp = null;
        if (shared == this) shared = null;
    }

    private static Path dataDir() {
        String p = System.getProperty("standin.data", System.getenv("STANDIN_DATA") == null ? "" : System.getenv("STANDIN_DATA"));
        if (!p.isEmpty()) return Paths.get(p);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path c = d.resolve("stubs/server/data");
            if (Files.isDirectory(c)) return c;
        }
        return Paths.get("stubs/server/data");
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
    }

    // ---- HTTP ----

    private void route(HttpExchange x) throws IOException {
        try {
            URI uri = x.getRequestURI();
            String path = uri.getPath();
            byte[] body = Env.readAll(x.getRequestBody());
            if (path.equals("/api") || path.equals("/vip") || path.equals("/api/") || path.equals("/vip/")) {
                Map<String, String> f = Env.form(uri.getRawQuery());
                f.putAll(Env.form(new String(body, StandardCharsets.UTF_8)));
                String txid = f.getOrDefault("txid", "");
                if (txid.isEmpty()) reply(x, 400, "text/plain", "missing txid");
                else reply(x, 200, "text/plain", api.handle(txid, f.getOrDefault("data", "")));
            } else if (path.equals("/stock_list")) {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Stock s : mk.stocks.values())
                    l.add(Env.m("stockNo", s.no, "stockName", s.name, "stockType", s.type, "marketType", s.market));
                Map<String, Object> r = Env.ok();
                r.put("stocks", l);
                reply(x, 200, "application/json", Env.json(r));
            } else if (path.equals("/upload")) {
                upload(x, body);
            } else if (path.equals("/owl/OwlApi/auth")) {
                Map<String, String> f = Env.form(new String(body, StandardCharsets.UTF_8));
                String id = f.getOrDefault("appId", "");
                boolean ok = !id.isEmpty() && !f.getOrDefault("appSecret", "").isEmpty();
                reply(x, 200, "application/json", Env.json(ok ? Env.m("token", "owl" + st.sign("owl:" + LocalDate.now()), "message", "")
                        : Env.m("token", "", "message", "appId/appSecret required")));
            } else if (path.equals("/owl/OwlApi/data")) {
                owl(x, uri.getRawQuery() == null ? "" : uri.getRawQuery());
            } else if (path.startsWith("/entrust/api/")) {
                entrust(x, path.substring("/entrust/api/".length()));
            } else if (path.equals("/fridge")) {
                synchronized (st.fridge) {
                    if (st.fridge.size() >= 1000) st.fridge.remove(0);
                    st.fridge.add(new java.util.LinkedHashMap<>(Env.form(new String(body, StandardCharsets.UTF_8))));
                }
                reply(x, 200, "application/json", "{\"result\":\"0\"}");
            } else if (path.startsWith("/page/")) {
                Map<String, String> f = Env.form(uri.getRawQuery());
                f.putAll(Env.form(new String(body, StandardCharsets.UTF_8)));
                reply(x, 200, "text/html; charset=utf-8", page(path.substring(6), f));
            } else if (path.startsWith("/report/") && path.endsWith(".pdf")) {
                String id = path.substring(8, path.length() - 4);
                // The reader fetches the file without a login: the member is named in the URL (Api.reports).
                String reader = Env.form(uri.getRawQuery()).getOrDefault("reader", "");
                for (Member m : st.members.values()) if (m.uuid.equals(reader)) m.readReports.add(id);
                send(x, 200, "application/pdf", pdf("Stand-in report " + id, "Sample research report " + id + " served by the backend stand-in.",
                        "Generated " + Market.now().format(Market.DASH)));
            } else if (path.startsWith("/img/")) {
                send(x, 200, "image/png", png(path.substring(5)));
            } else if (path.startsWith("/avatar/")) {
                byte[] img = null;
                for (Member m : st.members.values()) if (m.selfImage.endsWith(path)) img = m.avatar;
                if (img == null) reply(x, 404, "text/plain", "no such avatar");
                else send(x, 200, "image/jpeg", img);
            } else if (path.equals("/get_video_info")) {
                // The live room asks www.youtube.com for its stream (api.md §1.5); reached here when the client's HTTP proxy
                // is this server. One form-encoded line with the HLS address (the app's client reads only the first line).
                String v = Env.form(uri.getRawQuery()).getOrDefault("video_id", "");
                reply(x, 200, "application/x-www-form-urlencoded", "status=ok&video_id=" + java.net.URLEncoder.encode(v, "UTF-8") + "&hlsvp="
                        + java.net.URLEncoder.encode(baseUrl() + "live/" + v + ".m3u8", "UTF-8"));
            } else if (path.equals("/status") || path.equals("/")) {
                reply(x, 200, "application/json", Env.json(Env.m("result", "0", "message", "backend stand-in", "time", Market.now().format(Market.DASH),
                        "operations", api.operations().size(), "stocks", mk.stocks.size())));
            } else {
                reply(x, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(x, 500, "text/plain", "error: " + e);
        } finally {
            x.close();
        }
    }

    private static void reply(HttpExchange x, int code, String type, String text) throws IOException {
        send(x, code, type.contains("charset") ? type : type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }

    /** Avatar upload: multipart memberToken + file; a one-line plain JSON reply (api.md §4.3). */
    private void upload(HttpExchange x, byte[] body) throws IOException {
        String token = "";
        byte[] file = null;
        for (Env.Part p : Env.multipart(body, x.getRequestHeaders().getFirst("Content-Type"))) {
            if ("memberToken".equals(p.name)) token = p.text().trim();
            if ("file".equals(p.name)) file = p.data;
        }
        Member m = st.member(token);
        String reply;
        if (m == null) reply = Env.json(Env.m("result", "201", "message", "登入資訊已失效，請重新登入"));
        else if (file == null || file.length < 4) reply = Env.json(Env.m("result", "501", "message", "請選擇要上傳的圖片"));
        else if (file.length > 5 * 1024 * 1024) reply = Env.json(Env.m("result", "501", "message", "圖片檔案過大（上限 5MB）"));
        else if (!((file[0] & 0xff) == 0xFF && (file[1] & 0xff) == 0xD8) && !((file[0] & 0xff) == 0x89 && file[1] == 'P'))
            reply = Env.json(Env.m("result", "501", "message", "圖片格式錯誤，請上傳 JPEG 或 PNG"));
        else {
            synchronized (m) {
                m.avatar = file;
                m.avatarVersion++;
                m.selfImage = baseUrl() + "avatar/" + m.uuid.toLowerCase() + "-" + m.avatarVersion + ".jpg";
            }
            reply = Env.json(Env.m("result", "0", "message", "大頭照上傳成功"));
        }
        reply(x, 200, "application/json", reply);
    }

    /** Owl chart tables (api.md §4.4): format=json&code=…&symbol=…&count=…&token=!!!<token>. */
    private void owl(HttpExchange x, String rawQuery) throws IOException {
        int bang = rawQuery.indexOf("!!!");
        String token = bang < 0 ? "" : rawQuery.substring(bang + 3);
        Map<String, String> q = Env.form(bang < 0 ? rawQuery : rawQuery.substring(0, bang));
        if (!token.equals("owl" + st.sign("owl:" + LocalDate.now())) && !token.equals("owl" + st.sign("owl:" + LocalDate.now().minusDays(1)))) {
            reply(x, 401, "application/json", "{\"message\":\"invalid token\",\"Title\":[],\"Data\":[]}");
            return;
        }
        String code = q.getOrDefault("code", "").toLowerCase(Locale.ROOT);
        Stock s = mk.stocks.get(q.getOrDefault("symbol", ""));
        int count = 736;
        try {
            count = Integer.parseInt(q.getOrDefault("count", "736").trim());
        } catch (NumberFormatException ignored) {
            // default
        }
        View v = mk.view();
        boolean ma = code.equals("ma") || code.contains("_ma") || code.startsWith("ma");
        boolean trade = code.contains("trans") || code.contains("trade") || code.equals("td");
        String period = code.contains("week") || code.equals("w") ? "week" : code.contains("month") || code.equals("m") ? "month" : "day";
        List<String> title = new ArrayList<>();
        List<List<String>> rows = new ArrayList<>();
        if (s != null) {
            if (ma) {
                title.addAll(java.util.Arrays.asList("日期", "股票代號", "股票名稱", "MA5", "MA10", "MA20", "MA60"));
                double[][] b = v.bars(s);
                int end = v.today ? v.last() - 1 : v.last();
                for (int i = end; i >= 0 && rows.size() < count; i--) {
                    List<String> r = new ArrayList<>(java.util.Arrays.asList(v.days[i].format(Market.YMD), s.no, s.name));
                    for (int k : new int[]{5, 10, 20, 60}) {
                        double sum = 0;
                        int n = 0;
                        for (int j = Math.max(0, i - k + 1); j <= i; j++, n++) sum += b[j][3];
                        r.add(Market.f2(sum / n));
                    }
                    rows.add(r);
                }
            } else {
                title.addAll(java.util.Arrays.asList("日期", "股票代號", "股票名稱", "開盤價", "最高價", "最低價", "收盤價", "成交量"));
                List<Object[]> ser = mk.series(s, v, trade ? "day" : period, trade);
                for (int i = ser.size() - 1; i >= 0 && rows.size() < count; i--) {
                    Object[] o = ser.get(i);
                    rows.add(java.util.Arrays.asList((String) o[0], s.no, s.name, Market.f2((double) o[1]), Market.f2((double) o[2]),
                            Market.f2((double) o[3]), Market.f2((double) o[4]), String.valueOf(Math.round((double) o[5]))));
                }
            }
        }
        reply(x, 200, "application/json", Env.json(Env.m("Title", title, "Data", rows)));
    }

    /** Banners and notices for the entrust side (api.md §4.5), success code "0000". */
    private void entrust(HttpExchange x, String name) throws IOException {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.S");
        List<Map<String, Object>> l = new ArrayList<>();
        boolean banner = name.startsWith("getBanner");
        if (!banner && !name.startsWith("getNews")) {
            reply(x, 404, "application/json", "{\"result\":\"9999\",\"message\":\"not found\"}");
            return;
        }
        for (JsonObject o : Api.list(content, banner ? "banners" : "news")) {
            Map<String, Object> r = Env.m("status", "1", "site", "01", "site_services", "01", "start_time", Api.at(Env.i(o, "start", 0), 0).format(f),
                    "end_time", Api.at(Env.i(o, "end", 0), 0).format(f), "image", api.img(Env.s(o, "image")), "title", Env.s(o, "title"));
            if (banner) {
                r.put("position", "01");
                r.put("link", Env.s(o, "link"));
            } else {
                r.put("file", Env.s(o, "file"));
                r.put("category_title", Env.s(o, "category_title"));
            }
            l.add(r);
        }
        reply(x, 200, "application/json", Env.json(Env.m("result", "0000", "message", "", "list", l)));
    }

    // ---- pages ----

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title><style>body{font-family:sans-serif;margin:16px}table{border-collapse:collapse}td,th{border:1px solid #ccc;padding:2px 6px}"
                + ".up{color:#d00}.down{color:#090}</style></head><body><h2>" + esc(title) + "</h2>" + body
                + "<p style=\"color:#888;font-size:12px\">Backend stand-in · 示範資料</p></body></html>";
    }

    private String page(String name, Map<String, String> f) {
        View v = mk.view();
        Member m = st.member(f.getOrDefault("memberToken", ""));
        String id = f.getOrDefault("id", "");
        switch (name) {
            case "url_k_line":
            case "company": {
                Stock s = mk.stocks.get(f.getOrDefault("stockNo", ""));
                if (s == null) return html("查無股票", "<p>查無此股票代號。</p>");
                double[][] b = v.bars(s);
                StringBuilder sb = new StringBuilder();
                if (name.equals("company"))
                    sb.append("<p>").append(esc(s.industry)).append("｜").append(esc(s.business)).append("</p>");
                double min = Double.MAX_VALUE, max = 0;
                int from = Math.max(0, b.length - 60);
                for (int i = from; i < b.length; i++) {
                    min = Math.min(min, b[i][2]);
                    max = Math.max(max, b[i][1]);
                }
                sb.append("<svg width=\"300\" height=\"120\" viewBox=\"0 0 300 120\"><polyline fill=\"none\" stroke=\"#c00\" points=\"");
                for (int i = from; i < b.length; i++)
                    sb.append(String.format(Locale.US, "%.1f,%.1f ", (i - from) * 300.0 / (b.length - from - 1), 115 - (b[i][3] - min) / (max - min + 1e-9) * 110));
                sb.append("\"/></svg><table><tr><th>日期</th><th>開</th><th>高</th><th>低</th><th>收</th><th>量</th></tr>");
                for (int i = b.length - 1; i >= Math.max(0, b.length - 20); i--)
                    sb.append("<tr><td>").append(v.days[i]).append("</td><td>").append(Market.f2(b[i][0])).append("</td><td>").append(Market.f2(b[i][1]))
                            .append("</td><td>").append(Market.f2(b[i][2])).append("</td><td>").append(Market.f2(b[i][3])).append("</td><td>")
                            .append((long) b[i][4]).append("</td></tr>");
                return html(s.name + "(" + s.no + ")", sb + "</table>");
            }
            case "news_info": {
                int dash = id.indexOf('-');
                Stock s = dash > 0 ? mk.stocks.get(id.substring(0, dash)) : null;
                if (s != null) {
                    int d = mk.dayIndex(v, id.substring(dash + 1));
                    if (d >= 1) {
                        double[][] b = v.bars(s);
                        String t = Api.headline(s, b, d);
                        return html(t, String.format(Locale.US, "<p>%s %s 開盤 %s，最高 %s，最低 %s，收盤 %s，前一交易日收盤 %s。</p>", v.days[d], esc(s.name),
                                Market.f2(b[d][0]), Market.f2(b[d][1]), Market.f2(b[d][2]), Market.f2(b[d][3]), Market.f2(b[d - 1][3])));
                    }
                }
                for (JsonObject e : Api.list(content, "events"))
                    if (Env.s(e, "id").equals(id)) return html(Env.s(e, "title"), "<p>" + esc(Env.s(e, "content")) + "</p>");
                return html("新聞", "<p>查無此新聞。</p>");
            }
            case "morning": {
                if (m != null && !id.isEmpty()) m.readReports.add(id);
                LocalDate date = id.length() == 9 ? LocalDate.parse(id.substring(1), Market.YMD) : v.days[v.last()];
                int d = v.last();
                while (d > 1 && !v.days[d].isBefore(date)) d--;
                List<Stock> all = new ArrayList<>(mk.stocks.values());
                final int day = d;
                all.sort((a, c) -> Double.compare(chg(v.bars(c), day), chg(v.bars(a), day)));
                StringBuilder sb = new StringBuilder("<p>" + v.days[d] + " 盤勢回顧</p><h3>漲幅前五</h3><ul>");
                for (Stock s : all.subList(0, 5)) sb.append(String.format(Locale.US, "<li class=\"up\">%s(%s) %+.2f%%</li>", esc(s.name), s.no, chg(v.bars(s), d)));
                sb.append("</ul><h3>跌幅前五</h3><ul>");
                for (Stock s : all.subList(all.size() - 5, all.size()))
                    sb.append(String.format(Locale.US, "<li class=\"down\">%s(%s) %+.2f%%</li>", esc(s.name), s.no, chg(v.bars(s), d)));
                return html("財神晨訊 " + date, sb + "</ul>");
            }
            case "video":
            case "live":
                return html(name.equals("live") ? "直播" : "影片", "<div style=\"background:#000;color:#fff;width:100%;height:200px;display:flex;"
                        + "align-items:center;justify-content:center\">" + esc(id) + "</div>");
            case "order":
                return html("下單", "<p>示範下單頁面（不會送出任何委託）。</p>");
            case "url_duty":
            case "url_duty2":
                return html("免責聲明", "<p>本服務提供之資訊僅供參考，不構成任何投資建議；投資人應審慎評估並自負投資風險。</p>");
            default: {
                JsonObject pages = content.getAsJsonObject("pages");
                String title = pages.has(name) ? Env.s(pages, name) : name;
                return html(title, "<p>" + esc(title) + "（示範頁面）</p>");
            }
        }
    }

    private static double chg(double[][] b, int d) {
        return (b[d][3] / b[d - 1][3] - 1) * 100;
    }

    // ---- generated files ----

    /** A one-page PDF with a few lines of ASCII text. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 18 TL ");
        for (String l : lines) text.append('(').append(l.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") ' ");
        text.append("ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            off[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A small solid-colour PNG whose colour follows the name. */
    static byte[] png(String name) {
        int w = 64, h = 64, c = name.hashCode();
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int xx = 0; xx < w; xx++) {
                boolean edge = xx < 2 || y < 2 || xx >= w - 2 || y >= h - 2;
                raw[i++] = (byte) (edge ? 255 : 64 + ((c >> 16) & 127));
                raw[i++] = (byte) (edge ? 255 : 64 + ((c >> 8) & 127));
                raw[i++] = (byte) (edge ? 255 : 64 + (c & 127));
            }
        }
        Deflater z = new Deflater();
        z.setInput(raw);
        z.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!z.finished()) idat.write(buf, 0, z.deflate(buf));
        z.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] d) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = d.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(d, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(d);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v}, 0, 4);
    }
}
