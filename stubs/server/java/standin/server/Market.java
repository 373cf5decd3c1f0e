/*
 * Stands in for the app's backend (development and test stand-in, not the real server).
 * Market data: the stock list, daily bars and flows it ships in stubs/server/data, a trading
 * calendar laid on the days before today, today's session simulated deterministically from the
 * last close, and everything computed from them: quotes, order books, minute bars, indicators,
 * radar scores, strategy picks, MACD series, chart tables and VIP buy points.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

final class Market {
    static final int MINUTES = 270; // 09:00 … 13:30
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter YMDHMS = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    static final DateTimeFormatter DASH = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Stock {
        String no, name, type, market, industry, established, listed, business;
        double capital, eps, gm, om, bvps, div, rev, revg;
        boolean credit;

        boolean etf() {
            return "1".equals(type);
        }
    }

    static final class Strategy {
        String id, name, cate, status, type, vip;
        boolean etf;
        JsonArray rule;
    }

    /** One day's minute path: price[t] and volume[t] for t = 0 (09:00) … 270 (13:30). */
    static final class DayPath {
        double[] price = new double[MINUTES + 1];
        long[] vol = new long[MINUTES + 1];
    }

    /** The calendar and bars as seen at one minute. */
    final class View {
        LocalDateTime now;
        LocalDate[] days;          // trading days, oldest first; the last is the session day
        boolean today;             // the session day is today (simulated)
        int minute;                // minutes into the session day that are visible (0…270)
        boolean open;              // today and 09:00 <= now < 13:30
        Map<String, double[][]> bars = new ConcurrentHashMap<>(); // per stock [day][o,h,l,c,v]
        Map<String, Map<String, Double>> ind = new ConcurrentHashMap<>();

        int last() {
            return days.length - 1;
        }

        double[][] bars(Stock s) {
            return bars.get(s.no);
        }

        /** The minute path of day d (index into days) of a stock. */
        DayPath path(Stock s, int d) {
            return Market.this.path(s, days[d], bars(s)[d], d == last() && today ? todayFull(s, fileBars.get(s.no)) : null);
        }

        int visible(int d) {
            return d == last() ? minute : MINUTES;
        }

        Map<String, Double> ind(Stock s) {
            return ind.computeIfAbsent(s.no, k -> indicators(s, this));
        }
    }

    final Map<String, Stock> stocks = new LinkedHashMap<>();
    final List<Strategy> strategies = new ArrayList<>();
    final JsonObject strategyCfg;
    private final Map<String, double[][]> fileBars = new HashMap<>();
    private final Map<String, long[][]> flows = new HashMap<>();
    private int fileDays;
    private final Map<String, DayPath> paths = Collections.synchronizedMap(new LinkedHashMap<String, DayPath>(256, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, DayPath> e) {
            return size() > 4000;
        }
    });
    private View cached;

    Market(Path dataDir) throws IOException {
        for (String line : lines(dataDir.resolve("stocks.csv"))) {
            String[] f = line.split(",");
            Stock s = new Stock();
            s.no = f[0];
            s.name = f[1];
            s.type = f[2];
            s.market = f[3];
            s.industry = f[4];
            s.established = f[5];
            s.listed = f[6];
            s.capital = d(f[7]);
            s.eps = d(f[8]);
            s.gm = d(f[9]);
            s.om = d(f[10]);
            s.bvps = d(f[11]);
            s.div = d(f[12]);
            s.rev = d(f[13]);
            s.revg = d(f[14]);
            s.business = f[15];
            s.credit = "1".equals(f[16]);
            stocks.put(s.no, s);
        }
        Map<String, List<double[]>> tmp = new HashMap<>();
        for (String line : lines(dataDir.resolve("bars.csv"))) {
            String[] f = line.split(",");
            tmp.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new double[]{d(f[2]), d(f[3]), d(f[4]), d(f[5]), d(f[6])});
            fileDays = Math.max(fileDays, Integer.parseInt(f[0]) + 1);
        }
        for (Map.Entry<String, List<double[]>> e : tmp.entrySet()) fileBars.put(e.getKey(), e.getValue().toArray(new double[0][]));
        for (String line : lines(dataDir.resolve("flows.csv"))) {
            String[] f = line.split(",");
            long[] row = new long[7];
            for (int i = 0; i < 7; i++) row[i] = Long.parseLong(f[i + 2]);
            flows.computeIfAbsent(f[1], k -> new long[fileDays][]);
            flows.get(f[1])[Integer.parseInt(f[0])] = row;
        }
        strategyCfg = Env.parse(new String(Files.readAllBytes(dataDir.resolve("strategies.json")), StandardCharsets.UTF_8));
        for (JsonElement e : strategyCfg.getAsJsonArray("strategies")) {
            JsonObject o = e.getAsJsonObject();
            Strategy st = new Strategy();
            st.id = Env.s(o, "id");
            st.name = Env.s(o, "name");
            st.cate = Env.s(o, "cate");
            st.status = Env.s(o, "status");
            st.type = Env.s(o, "type");
            st.vip = Env.s(o, "vip");
            st.etf = o.get("etf").getAsBoolean();
            st.rule = o.getAsJsonArray("rule");
            strategies.add(st);
        }
    }

    private static List<String> lines(Path p) throws IOException {
        List<String> r = new ArrayList<>();
        for (String l : Files.readAllLines(p, StandardCharsets.UTF_8)) if (!l.isEmpty() && !l.startsWith("#")) r.add(l);
        return r;
    }

    static double d(String s) {
        return Double.parseDouble(s.trim());
    }

    // ---- clock and calendar ----

    /** Now, or the fixed time of system property standin.clock (yyyyMMddHHmmss). */
    static LocalDateTime now() {
        String fixed = System.getProperty("standin.clock", "");
        if (!fixed.isEmpty()) return LocalDateTime.parse(fixed, YMDHMS);
        return LocalDateTime.now().withNano(0);
    }

    static boolean weekday(LocalDate d) {
        return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
    }

    synchronized View view() {
        LocalDateTime now = now();
        if (cached != null && cached.now.toLocalDate().equals(now.toLocalDate())
                && cached.now.getHour() == now.getHour() && cached.now.getMinute() == now.getMinute()) {
            cached.now = now;
            return cached;
        }
        View v = new View();
        v.now = now;
        LocalDate today = now.toLocalDate();
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate d = today.minusDays(1); days.size() < fileDays; d = d.minusDays(1)) if (weekday(d)) days.add(0, d);
        v.today = weekday(today) && !now.toLocalTime().isBefore(LocalTime.of(9, 0));
        if (v.today) days.add(today);
        v.days = days.toArray(new LocalDate[0]);
        if (v.today) {
            long m = java.time.Duration.between(LocalTime.of(9, 0), now.toLocalTime()).toMinutes();
            v.minute = (int) Math.min(MINUTES, m);
            v.open = m < MINUTES;
        } else {
            v.minute = MINUTES;
        }
        for (Stock s : stocks.values()) {
            double[][] fb = fileBars.get(s.no);
            double[][] b = new double[v.days.length][];
            System.arraycopy(fb, 0, b, 0, fb.length);
            if (v.today) {
                DayPath p = path(s, today, null, todayFull(s, fb));
                double hi = 0, lo = Double.MAX_VALUE, vol = 0;
                for (int t = 0; t <= v.minute; t++) {
                    hi = Math.max(hi, p.price[t]);
                    lo = Math.min(lo, p.price[t]);
                    vol += p.vol[t];
                }
                b[b.length - 1] = new double[]{p.price[0], hi, lo, p.price[v.minute], vol};
            }
            v.bars.put(s.no, b);
        }
        cached = v;
        return v;
    }

    // ---- simulated session and minute paths ----

    private static long seed(String no, LocalDate d) {
        return (no + "@" + d).hashCode() * 1000003L + d.toEpochDay();
    }

    /** Today's whole-day bar, drawn from the last close with the stock's own volatility. */
    private double[] todayFull(Stock s, double[][] fb) {
        LocalDate today = now().toLocalDate();
        Random r = new Random(seed(s.no, today) ^ 0x5DEECE66DL);
        int n = fb.length;
        double prev = fb[n - 1][3], sum = 0, sq = 0, vol = 0;
        for (int i = n - 20; i < n; i++) {
            double ret = fb[i][3] / fb[i - 1][3] - 1;
            sum += ret;
            sq += ret * ret;
            vol += fb[i][4];
        }
        double sig = Math.sqrt(Math.max(1e-6, sq / 20 - (sum / 20) * (sum / 20)));
        double ret = Math.max(-0.095, Math.min(0.095, r.nextGaussian() * sig + sum / 20));
        double c = tick(prev * (1 + ret), s), o = tick(prev * (1 + r.nextGaussian() * sig / 2), s);
        double h = tick(Math.max(o, c) * (1 + Math.abs(r.nextGaussian()) * sig / 2), s);
        double l = tick(Math.min(o, c) * (1 - Math.abs(r.nextGaussian()) * sig / 2), s);
        h = Math.max(Math.min(h, limitUp(prev, s)), Math.max(o, c));
        l = Math.min(Math.max(l, limitDown(prev, s)), Math.min(o, c));
        return new double[]{o, h, l, c, Math.round(vol / 20 * Math.exp(r.nextGaussian() * 0.3))};
    }

    /** The minute path through a day's open, high, low and close (deterministic per stock and day). */
    DayPath path(Stock s, LocalDate day, double[] bar, double[] full) {
        String key = s.no + "@" + day;
        DayPath p = paths.get(key);
        if (p != null) return p;
        double[] b = full != null ? full : bar;
        Random r = new Random(seed(s.no, day));
        double o = b[0], h = b[1], l = b[2], c = b[3];
        int tH = 1 + r.nextInt(MINUTES - 1), tL = 1 + r.nextInt(MINUTES - 1);
        if (tL == tH) tL = tH == 1 ? 2 : tH - 1;
        int[] at = {0, Math.min(tH, tL), Math.max(tH, tL), MINUTES};
        double[] pv = {o, tH < tL ? h : l, tH < tL ? l : h, c};
        p = new DayPath();
        double sigma = Math.max(tickSize(c, s), (h - l) * 0.035);
        for (int seg = 0; seg < 3; seg++) {
            int n = at[seg + 1] - at[seg];
            double[] w = new double[n + 1];
            for (int k = 1; k <= n; k++) w[k] = w[k - 1] + r.nextGaussian();
            for (int k = 0; k <= n; k++) {
                double f = n == 0 ? 1 : k / (double) n;
                double x = pv[seg] + (pv[seg + 1] - pv[seg]) * f + (w[k] - f * w[n]) * sigma;
                p.price[at[seg] + k] = tick(Math.max(l, Math.min(h, x)), s);
            }
        }
        p.price[0] = o;
        p.price[tH] = h;
        p.price[tL] = l;
        p.price[MINUTES] = c;
        double[] w = new double[MINUTES + 1];
        double ws = 0;
        for (int t = 0; t <= MINUTES; t++) {
            w[t] = (1 + 3 * Math.exp(-t / 15.0) + 2 * Math.exp(-(MINUTES - t) / 10.0)) * (0.5 + r.nextDouble());
            ws += w[t];
        }
        long total = (long) b[4], used = 0;
        for (int t = 0; t < MINUTES; t++) {
            p.vol[t] = Math.max(1, Math.round(total * w[t] / ws));
            used += p.vol[t];
        }
        p.vol[MINUTES] = Math.max(1, total - used);
        paths.put(key, p);
        return p;
    }

    // ---- price rules ----

    static double tickSize(double p, Stock s) {
        if (s.etf()) return p < 50 ? 0.01 : 0.05;
        if (p < 10) return 0.01;
        if (p < 50) return 0.05;
        if (p < 100) return 0.1;
        if (p < 500) return 0.5;
        if (p < 1000) return 1;
        return 5;
    }

    static double tick(double p, Stock s) {
        double t = tickSize(p, s);
        return Math.round(Math.round(p / t) * t * 100) / 100.0;
    }

    static double limitUp(double ref, Stock s) {
        double t = tickSize(ref * 1.1, s);
        return Math.round(Math.floor(ref * 1.1 / t + 1e-6) * t * 100) / 100.0;
    }

    static double limitDown(double ref, Stock s) {
        double t = tickSize(ref * 0.9, s);
        return Math.round(Math.ceil(ref * 0.9 / t - 1e-6) * t * 100) / 100.0;
    }

    static String f2(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String pct(double v) {
        return String.format(Locale.US, "%.2f%%", v);
    }

    static String signed(double v) {
        return (v > 0 ? "+" : "") + f2(v);
    }

    // ---- quotes ----

    /** The quote of a stock at the view's minute. */
    final class Quote {
        Stock s;
        double price, ref, open, high, low, avg, prevHigh, prevLow, up, down, bid, ask;
        long total, single;
        String time, session;
        int minute;
    }

    Quote quote(Stock s, View v) {
        Quote q = new Quote();
        q.s = s;
        int d = v.last();
        double[][] b = v.bars(s);
        DayPath p = v.path(s, d);
        int m = v.visible(d);
        q.minute = m;
        q.price = p.price[m];
        q.ref = b[d - 1][3];
        q.prevHigh = b[d - 1][1];
        q.prevLow = b[d - 1][2];
        q.open = p.price[0];
        q.high = b[d][1];
        q.low = b[d][2];
        double amount = 0;
        for (int t = 0; t <= m; t++) {
            q.total += p.vol[t];
            amount += p.vol[t] * p.price[t];
        }
        q.single = p.vol[m];
        q.avg = q.total == 0 ? q.price : amount / q.total;
        q.up = limitUp(q.ref, s);
        q.down = limitDown(q.ref, s);
        q.ask = q.price;
        q.bid = Math.max(q.down, tick(q.price - tickSize(q.price, s), s));
        LocalDateTime t = v.days[d].atTime(9, 0).plusMinutes(m);
        if (v.open) t = t.withSecond(v.now.getSecond());
        q.time = t.format(YMDHMS);
        q.session = v.open ? "2" : "3";
        return q;
    }

    /** ItemPriceContent (api.md §4.1) as a map. */
    Map<String, Object> priceContent(Stock s, View v) {
        Quote q = quote(s, v);
        return Env.m("type", "price", "symbol", s.no, "exchange", s.market, "name", s.name, "tradingSession", q.session,
                "match", f2(q.price) + "," + q.single + "," + q.total + "," + f2(q.open) + "," + q.time + "," + f2(q.bid) + "," + f2(q.ask),
                "bullBearRefPx", f2(q.prevHigh) + "," + f2(q.prevLow) + "," + f2(q.ref),
                "dayHighLow", f2(q.up) + "," + f2(q.down), "averagePrice", f2(q.avg), "updateTime", q.time);
    }

    /** ItemPriceDepth: five levels each side around the last price; sizes vary with the slot. */
    Map<String, Object> depth(Stock s, View v, long slot) {
        Quote q = quote(s, v);
        Random r = new Random(seed(s.no, v.days[v.last()]) + q.minute * 7919L + slot);
        StringBuilder buy = new StringBuilder(), sell = new StringBuilder();
        double pb = q.bid, ps = q.ask;
        long base = Math.max(5, q.total / 400);
        for (int i = 0; i < 5; i++) {
            if (pb >= q.down) buy.append(buy.length() > 0 ? "," : "").append(f2(pb)).append(',').append(1 + (long) (base * (0.3 + r.nextDouble() * (1 + i))));
            if (ps <= q.up) sell.append(sell.length() > 0 ? "," : "").append(f2(ps)).append(',').append(1 + (long) (base * (0.3 + r.nextDouble() * (1 + i))));
            pb = tick(pb - tickSize(pb - 1e-9, s), s);
            ps = tick(ps + tickSize(ps, s), s);
        }
        return Env.m("type", "depth", "symbol", s.no, "tradingSession", q.session, "depthBuy", buy.toString(), "depthSell", sell.toString());
    }

    /** "HHMM^open^high^low^close^volume" (prices ×100) of minute t of a path. */
    static String kbar(DayPath p, int t) {
        double o = t == 0 ? p.price[0] : p.price[t - 1], c = p.price[t];
        LocalTime at = LocalTime.of(9, 0).plusMinutes(t);
        return String.format(Locale.US, "%02d%02d^%d^%d^%d^%d^%d", at.getHour(), at.getMinute(), Math.round(o * 100),
                Math.round(Math.max(o, c) * 100), Math.round(Math.min(o, c) * 100), Math.round(c * 100), p.vol[t]);
    }

    /** Trade rows (newest first): price,volume,total,open,yyyyMMddHHmmss,bid,ask. */
    List<String> trades(Stock s, View v, int max) {
        int d = v.last();
        DayPath p = v.path(s, d);
        int m = v.visible(d);
        long[] cum = new long[m + 1];
        for (int t = 0; t <= m; t++) cum[t] = (t == 0 ? 0 : cum[t - 1]) + p.vol[t];
        List<String> rows = new ArrayList<>();
        for (int t = m; t >= 0 && rows.size() < max; t--) {
            String time = v.days[d].atTime(9, 0).plusMinutes(t).format(YMDHMS);
            double bid = tick(p.price[t] - tickSize(p.price[t], s), s);
            rows.add(f2(p.price[t]) + "," + p.vol[t] + "," + cum[t] + "," + f2(p.price[0]) + "," + time + "," + f2(bid) + "," + f2(p.price[t]));
        }
        // Oldest first: the app reverses the list, then puts each new quote's trade at its head.
        java.util.Collections.reverse(rows);
        return rows;
    }

    // ---- indicators, scores, strategies ----

    private static double avg(double[][] b, int col, int from, int to) {
        from = Math.max(0, from);
        double s = 0;
        for (int i = from; i <= to; i++) s += b[i][col];
        return to >= from ? s / (to - from + 1) : 0;
    }

    private static double[] ema(double[] x, int n) {
        double[] e = new double[x.length];
        double k = 2.0 / (n + 1);
        for (int i = 0; i < x.length; i++) e[i] = i == 0 ? x[0] : x[i] * k + e[i - 1] * (1 - k);
        return e;
    }

    /** DIF, MACD (signal) and DIF-MACD of a close series. */
    static double[][] macd(double[] close) {
        double[] e12 = ema(close, 12), e26 = ema(close, 26), dif = new double[close.length];
        for (int i = 0; i < close.length; i++) dif[i] = e12[i] - e26[i];
        double[] dea = ema(dif, 9), hist = new double[close.length];
        for (int i = 0; i < close.length; i++) hist[i] = dif[i] - dea[i];
        return new double[][]{dif, dea, hist};
    }

    private static double clamp(double v) {
        return Math.max(0, Math.min(100, Math.round(v)));
    }

    Map<String, Double> indicators(Stock s, View v) {
        double[][] b = v.bars(s);
        int n = b.length, L = n - 1;
        Map<String, Double> x = new HashMap<>();
        double c = b[L][3];
        x.put("close", c);
        x.put("open", b[L][0]);
        x.put("high", b[L][1]);
        x.put("low", b[L][2]);
        x.put("vol", b[L][4]);
        x.put("etf", s.etf() ? 1.0 : 0.0);
        for (int k : new int[]{5, 10, 20, 60}) x.put("ma" + k, avg(b, 3, n - k, L));
        for (int k : new int[]{1, 5, 20, 60, 120}) x.put("ret" + k, (c / b[Math.max(0, L - k)][3] - 1) * 100);
        double av20 = avg(b, 4, L - 20, L - 1);
        x.put("avgvol20", av20);
        x.put("volr", av20 == 0 ? 0 : b[L][4] / av20);
        double gain = 0, loss = 0, sum = 0, sq = 0;
        for (int i = L - 13; i <= L; i++) {
            double ch = b[i][3] - b[i - 1][3];
            if (ch > 0) gain += ch;
            else loss -= ch;
        }
        x.put("rsi14", gain + loss == 0 ? 50 : 100 * gain / (gain + loss));
        for (int i = L - 19; i <= L; i++) {
            double r = (b[i][3] / b[i - 1][3] - 1) * 100;
            sum += r;
            sq += r * r;
        }
        x.put("volat20", Math.sqrt(Math.max(0, sq / 20 - (sum / 20) * (sum / 20))));
        double[] close = new double[n];
        for (int i = 0; i < n; i++) close[i] = b[i][3];
        double[][] md = macd(close);
        x.put("dif", md[0][L]);
        x.put("macd", md[1][L]);
        x.put("hist", md[2][L]);
        double cross = 0;
        for (int i = L - 2; i <= L; i++) {
            if (md[2][i - 1] <= 0 && md[2][i] > 0) cross = 1;
            if (md[2][i - 1] >= 0 && md[2][i] < 0) cross = -1;
        }
        x.put("cross", cross);
        double hh = 0, ll = Double.MAX_VALUE;
        for (int i = L - 20; i < L; i++) {
            hh = Math.max(hh, b[i][1]);
            ll = Math.min(ll, b[i][2]);
        }
        x.put("hi20", c >= hh ? 1.0 : 0.0);
        x.put("lo20", c <= ll ? 1.0 : 0.0);
        long[][] fl = flows.get(s.no);
        double[] f5 = new double[7];
        int[] runs = new int[2];
        boolean[] going = {true, true};
        for (int i = fileDays - 1, k = 0; i >= 0 && fl[i] != null; i--, k++) {
            for (int j = 0; j < 7 && k < 5; j++) f5[j] += fl[i][j];
            for (int j = 0; j < 2; j++) {
                if (going[j] && fl[i][j] > 0) runs[j]++;
                else going[j] = false;
            }
        }
        x.put("foreign5", f5[0]);
        x.put("trust5", f5[1]);
        x.put("dealer5", f5[2]);
        x.put("inst5", f5[0] + f5[1] + f5[2]);
        x.put("fin5", f5[3]);
        x.put("foreigndays", (double) runs[0]);
        x.put("trustdays", (double) runs[1]);
        x.put("eps", s.eps);
        x.put("pe", s.eps > 0 ? c / s.eps : -1);
        x.put("pb", s.bvps > 0 ? c / s.bvps : -1);
        x.put("yield", s.div / c * 100);
        x.put("gm", s.gm);
        x.put("om", s.om);
        x.put("revg", s.revg);
        x.put("roe", s.bvps > 0 ? s.eps / s.bvps * 100 : 0);
        x.put("cap", s.capital);
        // radar scores, 0–100
        double tech = 0;
        if (c > x.get("ma5")) tech += 20;
        if (x.get("ma5") > x.get("ma20")) tech += 20;
        if (x.get("ma20") > x.get("ma60")) tech += 20;
        if (x.get("hist") > 0) tech += 20;
        if (x.get("rsi14") >= 50 && x.get("rsi14") <= 75) tech += 20;
        double chip = clamp(50 + (av20 == 0 ? 0 : x.get("inst5") / av20 * 60));
        x.put("technicalAnalysis", tech);
        x.put("chip", chip);
        x.put("growthMomentum", clamp(50 + s.revg * 2));
        x.put("companyPhysique", clamp(25 + s.om * 2 + Math.log(Math.max(1, s.capital)) * 4));
        x.put("profitability", clamp(x.get("roe") * 4));
        x.put("marketEval", x.get("pe") > 0 ? clamp(110 - x.get("pe") * 3) : 20);
        x.put("movements", clamp(50 + x.get("ret20") * 3));
        x.put("distribution", clamp(x.get("yield") * 15));
        x.put("shortTerm", clamp(50 + x.get("ret5") * 8));
        x.put("midTerm", clamp(50 + x.get("ret20") * 4));
        x.put("longTerm", clamp(50 + x.get("ret60") * 2));
        x.put("bumpy", clamp(100 - x.get("volat20") * 40));
        x.put("marketability", clamp(Math.log10(Math.max(1, av20)) * 20));
        x.put("marketValue", clamp(Math.log(Math.max(1, s.capital)) * 12));
        String[] keys = s.etf() ? ETF_FACTORS : STOCK_FACTORS;
        double e = 0;
        for (String k : keys) e += x.get(k);
        x.put("evaluation", (double) Math.round(e / keys.length));
        return x;
    }

    /** Radar axes in the order the app sends them (api.md §3.10). */
    static final String[] STOCK_FACTORS = {"growthMomentum", "companyPhysique", "profitability", "marketEval", "movements", "distribution", "technicalAnalysis"};
    static final String[] ETF_FACTORS = {"shortTerm", "midTerm", "longTerm", "bumpy", "chip", "marketability", "marketValue"};

    Strategy strategy(String id) {
        for (Strategy st : strategies) if (st.id.equals(id)) return st;
        return null;
    }

    boolean matches(Strategy st, Stock s, View v) {
        if (st.etf != s.etf()) return false;
        Map<String, Double> x = v.ind(s);
        for (JsonElement e : st.rule) {
            JsonArray r = e.getAsJsonArray();
            Double a = x.get(r.get(0).getAsString());
            JsonElement rv = r.get(2);
            Double bv = rv.getAsJsonPrimitive().isNumber() ? rv.getAsDouble() : x.get(rv.getAsString());
            if (a == null || bv == null || !cmp(a, r.get(1).getAsString(), bv)) return false;
        }
        return true;
    }

    static boolean cmp(double a, String op, double b) {
        switch (op) {
            case ">": return a > b;
            case ">=": return a >= b;
            case "<": return a < b;
            case "<=": return a <= b;
            case "==": return Math.abs(a - b) < 1e-9;
            case "!=": return Math.abs(a - b) >= 1e-9;
            default: return false;
        }
    }

    /** Stocks a strategy picks now, best evaluation first. */
    List<Stock> picks(Strategy st, View v) {
        List<Stock> r = new ArrayList<>();
        for (Stock s : stocks.values()) if (matches(st, s, v)) r.add(s);
        r.sort((a, b) -> Double.compare(v.ind(b).get("evaluation"), v.ind(a).get("evaluation")));
        return r;
    }

    // ---- series for charts ----

    /** Daily, weekly or monthly bars of completed days (newest last): [date yyyyMMdd, o, h, l, c, v]. */
    List<Object[]> series(Stock s, View v, String period, boolean withToday) {
        double[][] b = v.bars(s);
        int end = withToday || !v.today ? v.last() : v.last() - 1;
        List<Object[]> out = new ArrayList<>();
        Object[] cur = null;
        String curKey = null;
        for (int i = 0; i <= end; i++) {
            LocalDate d = v.days[i];
            String key = "day".equals(period) ? d.toString()
                    : "week".equals(period) ? d.get(IsoFields.WEEK_BASED_YEAR) + "-" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                    : d.getYear() + "-" + d.getMonthValue();
            if (!key.equals(curKey)) {
                cur = new Object[]{d.format(YMD), b[i][0], b[i][1], b[i][2], b[i][3], b[i][4]};
                out.add(cur);
                curKey = key;
            } else {
                cur[0] = d.format(YMD);
                cur[2] = Math.max((double) cur[2], b[i][1]);
                cur[3] = Math.min((double) cur[3], b[i][2]);
                cur[4] = b[i][3];
                cur[5] = (double) cur[5] + b[i][4];
            }
        }
        return out;
    }

    /** ItemMACDData rows of a period: trading_date, macd, dif, dif_macd. */
    List<Map<String, Object>> macdRows(Stock s, View v, String period) {
        List<Object[]> ser = series(s, v, period, false);
        double[] close = new double[ser.size()];
        for (int i = 0; i < close.length; i++) close[i] = (double) ser.get(i)[4];
        double[][] md = macd(close);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < close.length; i++)
            rows.add(Env.m("trading_date", ser.get(i)[0], "macd", f4(md[1][i]), "dif", f4(md[0][i]), "dif_macd", f4(md[2][i])));
        return rows;
    }

    static String f4(double v) {
        return String.format(Locale.US, "%.4f", v);
    }

    // ---- VIP buy points ----

    /** Stocks that crossed above the previous day's high on day d, first crossings first. */
    List<Map<String, Object>> signals(View v, int d) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (d < 1 || d > v.last()) return out;
        int max = strategyCfg.getAsJsonObject("signal").get("max").getAsInt();
        List<Object[]> hits = new ArrayList<>();
        for (Stock s : stocks.values()) {
            if (s.etf()) continue;
            double prevHigh = v.bars(s)[d - 1][1];
            DayPath p = v.path(s, d);
            int lim = v.visible(d);
            for (int t = 1; t <= lim; t++) {
                if (p.price[t] > prevHigh && p.price[t - 1] <= prevHigh) {
                    hits.add(new Object[]{t, s});
                    break;
                }
            }
        }
        hits.sort((a, b) -> Integer.compare((int) a[0], (int) b[0]));
        for (Object[] h : hits) {
            if (out.size() >= max) break;
            int t = (int) h[0];
            Stock s = (Stock) h[1];
            DayPath p = v.path(s, d);
            int e = v.visible(d);
            double sp = p.price[t], ep = p.price[e], diff = ep - sp;
            long vol = 0;
            for (int i = 0; i <= e; i++) vol += p.vol[i];
            LocalDateTime st = v.days[d].atTime(9, 0).plusMinutes(t);
            LocalDateTime et = d == v.last() && v.open ? v.now : v.days[d].atTime(13, 30);
            out.add(Env.m("stock_no", s.no, "stock_name", s.name, "start_price", f2(sp), "start_time", st.format(DASH),
                    "end_price", f2(ep), "end_time", et.format(DASH), "volume", String.valueOf(vol), "pxSpread", f2(diff),
                    "pxSpreadRate", pct(diff / sp * 100), "spreadType", diff > 0 ? "1" : diff < 0 ? "0" : "2"));
        }
        return out;
    }

    int dayIndex(View v, String yyyymmdd) {
        for (int i = 0; i < v.days.length; i++) if (v.days[i].format(YMD).equals(yyyymmdd)) return i;
        return -1;
    }

    /** Flow rows of a stock: [dayIndex, foreign, trust, dealer, financing, dayTrade, sbl, short], newest first. */
    List<long[]> flows(Stock s, int max) {
        List<long[]> r = new ArrayList<>();
        long[][] fl = flows.get(s.no);
        for (int i = fileDays - 1; i >= 0 && fl[i] != null && r.size() < max; i--) {
            long[] row = new long[8];
            row[0] = i;
            System.arraycopy(fl[i], 0, row, 1, 7);
            r.add(row);
        }
        return r;
    }
}
