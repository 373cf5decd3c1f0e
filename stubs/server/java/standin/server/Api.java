/*
 * Stands in for the app's backend (development and test stand-in, not the real server).
 * The encrypted API at /api and /vip: every operation of shared/scope/api.md §3, dispatched on
 * txid (the txid values are the resource names, e.g. "api_login"). Each reply is encrypted with
 * the key of its own request txid.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.server.Env.Fail;
import standin.server.Market.Stock;
import standin.server.Market.Strategy;
import standin.server.Market.View;
import standin.server.State.Group;
import standin.server.State.Member;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Serves the app's encrypted JSON operations against a live market model (mk), a member store (st)
 * and a static content document. handle finds the function registered for a txid, decrypts the
 * payload with that txid, resolves the caller from memberToken according to the open and guest
 * sets, and runs the function under this object's lock. It then encrypts whatever map comes back,
 * or an error map built from a thrown Fail. register fills the table once, from the constructor,
 * and most operations build replies from shared helpers such as stockData, poolReply, chat, mail
 * and diy. chatMessage takes the same lock, so HTTP operations and chat sent from the STOMP side
 * never run at the same time here.
 */
final class Api {
    /**
     * Date format for dates shown as text, such as pool add times and lottery bulletin dates;
     * 2024-03-05 is shown as 2024/03/05.
     */
    static final DateTimeFormatter SLASH = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    /**
     * Month/day label for the daily rows of the investor and margin flow tables.
     */
    static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM/dd");

    /** One decrypted request. */
    final class Call {
        /**
         * The operation name as sent; it also picks the decryption key and the error fallbacks in
         * handle.
         */
        final String txid;
        final JsonObject req;
        /**
         * Set by handle only when a non-open operation carries a valid token. It stays null for
         * guests and for every open operation, even one that sends a token, so open operations
         * that care about the caller check the token themselves.
         */
        Member member;

        Call(String txid, JsonObject req) {
            this.txid = txid;
            this.req = req;
        }

        /**
         * Every request field goes through Env.s and trim, so a value of only spaces counts as
         * empty in the checks that follow.
         */
        String s(String k) {
            return Env.s(req, k).trim();
        }

        /**
         * Operations that need a logged-in member call this; guest-capable operations read member
         * directly instead and treat null as an anonymous caller.
         */
        Member m() {
            if (member == null) throw new Fail("201", "請先登入會員");
            return member;
        }
    }

    /**
     * Maps each txid to its handler; filled only by register. One function may sit under several
     * txids, as with api_stock_base and api_etf_base.
     */
    private final Map<String, Function<Call, Map<String, Object>>> ops = new HashMap<>();
    /** The last decrypted request of each txid (Server.lastRequest). */
    final Map<String, JsonObject> lastRequest = new java.util.concurrent.ConcurrentHashMap<>();
    /** Operations that need no member token at all. */
    private final Set<String> open = new HashSet<>(Arrays.asList("api_app_update", "api_app_function", "api_get_login_notice",
            "api_login", "api_device_login", "api_login_fb", "api_login_ig", "api_log_out", "api_fb_link", "api_vip_strategy",
            "api_vip_mutli_query", "api_vip_query_strategy", "api_vip_performance", "api_vip_macd_day", "api_vip_macd_week", "api_vip_macd_month"));
    /** Operations that work for guests too; a token they carry must still be valid. */
    private final Set<String> guest = new HashSet<>(Arrays.asList("api_stock_by_no", "api_stock_base", "api_etf_base", "api_stock_index",
            "api_stock_investors", "api_stock_margin", "api_stock_performance", "api_etf_performance", "api_stock_news", "api_ai_type_list",
            "api_ai_etf_list", "api_ai_tactics_list", "api_ai_tactics_etf_list", "api_ai_mutli_tactics", "api_diy_count", "api_etf_count",
            "api_diy_data", "api_diy_etf", "api_live_category", "api_live_list", "api_video_new", "api_video_list", "api_video_search",
            "api_video_count", "api_live_present", "api_live_msg", "api_saying_list", "api_get_event_count"));

    /**
     * Source of stocks, strategies, quotes and indicators; each operation takes one mk.view()
     * snapshot and passes it down, so all rows in a reply come from the same moment.
     */
    final Market mk;
    /**
     * Member and shared-counter store: tokens, pools, coins, tallies, chat history and video
     * counts.
     */
    final State st;
    /** Hands a chat record sent over HTTP (api_live_sand) to the STOMP side for /topic/greetings. */
    volatile java.util.function.Consumer<String> chatHook;
    /**
     * The shipped content document; helpers look up its sections by name, such as "predictions",
     * "videos", "mail" and "feed", and build replies from the JsonObjects it holds.
     */
    final JsonObject content;
    /**
     * Prefix concatenated directly before "img/", "page/" and "report/" to build every URL this
     * class returns.
     */
    final String base;

    /**
     * The table is filled here, so an Api can dispatch as soon as it is built.
     */
    Api(Market mk, State st, JsonObject content, String base) {
        this.mk = mk;
        this.st = st;
        this.content = content;
        this.base = base;
        register();
    }

    /**
     * Returns the live key set of ops, not a copy, so callers see every registered txid, including
     * aliases such as api_get_coin.
     */
    Set<String> operations() {
        return ops.keySet();
    }

    /** Decrypts, dispatches and answers one request; the reply is encrypted with key(txid). */
    String handle(String txid, String data) {
        // Every path below ends with a reply map, so the method always returns an encrypted body,
        // even on failure.
        Map<String, Object> reply;
        try {
            Function<Call, Map<String, Object>> op = ops.get(txid);
            // An unknown txid is refused before any decryption is tried.
            if (op == null) throw new Fail("999", "不支援的操作：" + txid);
            JsonObject req;
            try {
                // Both a decryption failure and unparsable JSON land in the same catch and become
                // code 998.
                req = Env.parse(Env.decrypt(data, txid));
            } catch (Exception e) {
                throw new Fail("998", "資料解密失敗，請更新至最新版本");
            }
            Call c = new Call(txid, req);
            // Recorded before the token check, so the last request of a txid is kept even when it
            // is then refused with 201.
            lastRequest.put(txid, req);
            // Three tiers: open operations skip the token entirely; the others validate any token
            // they carry and refuse a bad one; only guest operations accept an empty token.
            if (!open.contains(txid)) {
                String token = c.s("memberToken");
                if (!token.isEmpty()) {
                    c.member = st.member(token);
                    if (c.member == null) throw new Fail("201", "登入資訊已失效，請重新登入");
                } else if (!guest.contains(txid)) {
                    throw new Fail("201", "請先登入會員");
                }
            }
            // One lock per Api, so operations never run at the same time and may change member
            // fields and shared counters without further locking.
            synchronized (this) {
                reply = op.apply(c);
            }
        } catch (Fail f) {
            // A Fail becomes a reply whose result is the Fail's code and whose message is its
            // text; any partial reply from the function is dropped.
            reply = Env.m("result", f.code, "message", f.getMessage());
            // Replies the app maps onto a class before it looks at result (api.md §6).
            if (txid.equals("api_vip_mutli_query") || txid.equals("api_vip_performance")) reply.put("stock", new ArrayList<>());
            // "api_vip_macd_" is 13 characters, so api_vip_macd_day gives "day", renamed "daily",
            // while week and month keep their names, matching the keys those operations use on
            // success.
            if (txid.startsWith("api_vip_macd_")) reply.put(txid.substring(13).replace("day", "daily"), new ArrayList<>());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Env.m("result", "500", "message", "系統忙碌中，請稍後再試");
        }
        return Env.encrypt(Env.json(reply), txid == null ? "" : txid);
    }

    // ---- helpers ----

    String img(String name) {
        // For example the name "logo" gives base + "img/logo.png"; callers pass bare names from
        // content, never full paths.
        return base + "img/" + name + ".png";
    }

    String page(String name) {
        // Pages carry their query in the name, for example page("video?id=V1") gives base +
        // "page/video?id=V1".
        return base + "page/" + name;
    }

    /**
     * Content stores days as offsets from today; for example at(-2, 13) is 13:00 two days ago and
     * at(0, 0) is today's midnight, so schedules move with the clock.
     */
    static LocalDateTime at(int dayOffset, int hour) {
        return Market.now().toLocalDate().plusDays(dayOffset).atTime(hour, 0);
    }

    static String dash(LocalDateTime t) {
        return t.format(Market.DASH);
    }

    /**
     * Unknown numbers become a 401 Fail, so operations can take the result without a null check.
     */
    Stock stock(String no) {
        Stock s = mk.stocks.get(no);
        if (s == null) throw new Fail("401", "查無此股票代號：" + no);
        return s;
    }

    /**
     * Scans the named content section linearly and returns the stored JsonObject itself, so
     * identity comparisons with other lookups into the same section hold; gives null when no id
     * matches.
     */
    JsonObject find(String section, String id) {
        for (JsonElement e : content.getAsJsonArray(section)) if (Env.s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /**
     * Returns the section's own objects in a new list, so callers may sort or cut the list, but
     * changing an object changes the content.
     */
    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(k)) r.add(e.getAsJsonObject());
        return r;
    }

    /**
     * Each row is {indicator key in the reply, Chinese label, key of its explanation sentence};
     * stockData writes the score under the first key and the sentence under the third.
     */
    static final String[][] FACTORS = {
            {"growthMomentum", "成長動能", "explainGrowth"}, {"companyPhysique", "公司體質", "explainCompany"},
            {"profitability", "獲利能力", "explainProfitability"}, {"marketEval", "市場評價", "explainMarketEval"},
            {"movements", "股價動能", "explainMovements"}, {"distribution", "配息能力", "explainDistribution"},
            {"technicalAnalysis", "技術分析", "explainTech"}, {"chip", "籌碼", "explainChip"},
            {"shortTerm", "短期趨勢", "explainShortTerm"}, {"midTerm", "中期趨勢", "explainMidTerm"},
            {"longTerm", "長期趨勢", "explainLongTerm"}, {"bumpy", "抗波動", "explainBumpy"},
            {"marketability", "流動性", "explainMarketability"}, {"marketValue", "規模", "explainMarketValue"}};

    /**
     * Thresholds are inclusive: 70 gives 表現優異, 50 up to just under 70 gives 表現中等, anything lower
     * 表現偏弱.
     */
    static String judge(double score) {
        return score >= 70 ? "表現優異" : score >= 50 ? "表現中等" : "表現偏弱";
    }

    /** ItemStockData of a stock now; full adds the radar scores and their explanations. */
    Map<String, Object> stockData(Stock s, View v, boolean full) {
        // The quote gives price, reference price and volumes; the indicator map from v.ind must
        // hold every key read below, or unboxing a missing one fails.
        Market.Quote q = mk.quote(s, v);
        Map<String, Double> x = v.ind(s);
        // Change against the reference price; with price 105 and reference 100, diff is 5 and
        // pxSpreadRate is 5 / 100 × 100 = 5.
        double diff = q.price - q.ref;
        // roi, add_time and add_price are "-" placeholders that poolRow overwrites for pool rows;
        // stockStatus compares the close with the 20-day average.
        Map<String, Object> r = Env.m("stockNo", s.no, "stockName", s.name, "stockType", s.type, "marketType", s.market, "type", s.type,
                "price", Market.f2(q.price), "reference", (float) q.ref, "totalAmount", (int) q.total, "pxSpread", Market.f2(diff),
                "pxSpreadRate", Market.pct(diff / q.ref * 100), "spreads", Market.f2(diff), "ordqty", String.valueOf(q.single),
                "update_time", LocalDateTime.parse(q.time, Market.YMDHMS).format(Market.DASH), "bullBearBuy", (float) q.prevLow, "bullBearSell", (float) q.prevHigh,
                "evaluation", String.valueOf(x.get("evaluation").intValue()), "roi", "-", "add_time", "-", "add_price", "-",
                "stockStatus", x.get("close") >= x.get("ma20") ? "多頭格局" : "空頭格局");
        // The full form, used by api_stock_by_no, adds each radar score as a truncated integer
        // string with its sentence.
        if (full) {
            // The basic score is the plain mean of three factors; with 80, 60 and 70 it is 70,
            // shown as "70" and judged 表現優異.
            double basic = (x.get("growthMomentum") + x.get("profitability") + x.get("companyPhysique")) / 3;
            for (String[] f : FACTORS) {
                double sc = x.get(f[0]);
                r.put(f[0], String.valueOf((int) sc));
                r.put(f[2], f[1] + " " + (int) sc + " 分，" + judge(sc) + "。");
            }
            r.put("basicScore", String.valueOf(Math.round(basic)));
            r.put("explainBasic", "基本面 " + Math.round(basic) + " 分，" + judge(basic) + "。");
            double ev = x.get("evaluation");
            r.put("explain", s.name + "綜合評分 " + (int) ev + " 分，" + judge(ev) + "。");
            // Summarises the last 20 days: direction and absolute return, whether the close is
            // above or below the 20-day average, and RSI rounded to a whole number.
            r.put("explainComment", String.format(Locale.US, "近20日%s%.2f%%，%s月線，RSI %.0f。", x.get("ret20") >= 0 ? "上漲" : "下跌",
                    Math.abs(x.get("ret20")), x.get("close") >= x.get("ma20") ? "站上" : "跌破", x.get("rsi14")));
        }
        return r;
    }

    /**
     * Compact rows for list replies; each stock goes through stockData without the radar fields.
     */
    List<Map<String, Object>> rows(List<Stock> stocks, View v) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Stock s : stocks) r.add(stockData(s, v, false));
        return r;
    }

    /**
     * Wraps mk.strategy so an unknown id becomes a 401 Fail instead of null.
     */
    Strategy strategy(String id) {
        Strategy s = mk.strategy(id);
        if (s == null) throw new Fail("401", "查無此策略");
        return s;
    }

    // ---- pools ----

    Map<String, Object> poolRow(String[] e, View v) {
        // A pool entry is {stock number, add date, add price}, as written by poolEntry; the stock
        // must still be in mk.stocks.
        Map<String, Object> r = stockData(mk.stocks.get(e[0]), v, false);
        double add = Market.d(e[2]), now = Market.d((String) r.get("price"));
        r.put("add_time", e[1]);
        r.put("add_price", e[2]);
        // Return since it was added; added at 50 and now 55 gives (55 / 50 − 1) × 100 = 10.
        r.put("roi", Market.pct((now / add - 1) * 100));
        return r;
    }

    /**
     * All rows share one view, so prices and returns in a reply are consistent with each other.
     */
    Map<String, Object> poolReply(Member m) {
        View v = mk.view();
        List<Map<String, Object>> groups = new ArrayList<>();
        for (int i = 0; i < m.pool.size(); i++) {
            Group g = m.pool.get(i);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String[] e : g.stocks) rows.add(poolRow(e, v));
            // poisition is the group's index in m.pool, so the first group is 0.
            groups.add(Env.m("groupName", g.name, "id", g.id, "name", g.name, "poisition", i, "enableEdit", true, "stock", rows));
        }
        Map<String, Object> r = Env.ok();
        r.put("stocks", groups);
        return r;
    }

    /**
     * Records today's date and the current price string from stockData, so a later poolRow
     * measures its return from this moment.
     */
    String[] poolEntry(Stock s) {
        return new String[]{s.no, Market.now().format(SLASH), (String) stockData(s, mk.view(), false).get("price")};
    }

    // ---- prediction settlement ----

    void settle(Member m) {
        // Settlement happens only when a member's coins or prediction data are read, not at the
        // deadline itself.
        for (JsonObject p : list(content, "predictions")) {
            // A bet is {chosen answer "1" or "2", stake, settled flag "0" or "1"}, as
            // api_prediction_sand stores it.
            String[] bet = m.bets.get(Env.s(p, "id"));
            String answer = Env.s(p, "answer");
            // Skipped when the member did not bet, the bet is settled, content has no answer yet,
            // or the deadline (end day at 13:00) has not passed.
            if (bet == null || !"0".equals(bet[2]) || answer.isEmpty() || at(Env.i(p, "end", 0), 13).isAfter(Market.now())) continue;
            // Marked settled before paying, and also when the answer is wrong, so each bet is paid
            // at most once.
            bet[2] = "1";
            // A correct answer returns twice the stake; a stake of 100 pays 200 coins.
            if (answer.equals(bet[0])) m.addCoins(2 * Integer.parseInt(bet[1]), "預測獲勝", "預測「" + Env.s(p, "title") + "」答對");
        }
    }

    /**
     * The first prediction in content whose window holds now: from the start day's midnight up to,
     * not including, the end day at 13:00.
     */
    JsonObject openPrediction() {
        LocalDateTime now = Market.now();
        for (JsonObject p : list(content, "predictions"))
            if (!at(Env.i(p, "start", 0), 0).isAfter(now) && at(Env.i(p, "end", 0), 13).isAfter(now)) return p;
        return null;
    }

    // ---- missions ----

    /** {today's index in the 7-day cycle, claimed today (1/0)}. */
    int[] missionPos(Member m) {
        // A 7-day sign-in cycle counted from the run of consecutive claimed days that ends
        // yesterday.
        LocalDate today = Market.now().toLocalDate();
        boolean claimed = m.missionDays.contains(today);
        int streak = 0;
        // Both branches start from yesterday, so claiming today does not move today's index;
        // claims yesterday and the two days before give streak 3, index 3.
        for (LocalDate d = claimed ? today.minusDays(1) : today.minusDays(1); m.missionDays.contains(d); d = d.minusDays(1)) streak++;
        // The modulo wraps a 7-day streak back to index 0, so the cycle restarts on the eighth
        // day.
        return new int[]{streak % 7, claimed ? 1 : 0};
    }

    // ---- videos ----

    Map<String, Object> video(JsonObject o, Member m) {
        String id = Env.s(o, "id");
        // Type "1" is a YouTube video given as a watch URL; any other type gets an iframe snippet
        // pointing at the served video page.
        String link = "1".equals(Env.s(o, "type")) ? "https://www.youtube.com/watch?v=" + Env.s(o, "youtube")
                : "<iframe src=\"" + page("video?id=" + id) + "\" width=\"640\" height=\"360\" frameborder=\"0\"></iframe>";
        // The shipped base count plus views counted by api_video_count since start-up.
        int count = Env.i(o, "count", 0) + st.videoCounts.getOrDefault(id, 0);
        // Empty for guests; otherwise the position the member last bookmarked.
        String watch = m == null ? "" : m.watched.getOrDefault(id, "");
        return Env.m("id", id, "name", Env.s(o, "name"), "link", link, "count", String.valueOf(count), "images", img("video-" + id.toLowerCase()),
                "type", Env.s(o, "type"), "watch_time", watch, "appellation", Env.s(o, "appellation"), "lecturer", Env.s(o, "lecturer"),
                "video_type", Env.s(o, "video_type"), "start_time", dash(at(Env.i(o, "day", 0), 20)));
    }

    /**
     * Wraps the mapped list under "video" in a success reply; callers pass lists already filtered
     * and ordered.
     */
    Map<String, Object> videos(List<JsonObject> list, Member m) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (JsonObject o : list) r.add(video(o, m));
        Map<String, Object> out = Env.ok();
        out.put("video", r);
        return out;
    }

    /**
     * Used both to fetch and to check that an id exists; unknown ids become 401.
     */
    JsonObject videoById(String id) {
        JsonObject v = find("videos", id);
        if (v == null) throw new Fail("401", "查無此影片");
        return v;
    }

    Map<String, Object> live() {
        // The single live item shipped in content; chatMessage and api_live_msg also default to or
        // check against its id.
        JsonObject l = content.getAsJsonObject("live");
        String id = Env.s(l, "id");
        // Like a video: type "1" is a YouTube live (played through get_video_info, see Server), else an iframe snippet.
        String link = "1".equals(Env.s(l, "type")) ? "https://www.youtube.com/watch?v=" + Env.s(l, "youtube")
                : "<iframe src=\"" + page("live?id=" + id) + "\" width=\"640\" height=\"360\" frameborder=\"0\"></iframe>";
        return Env.m("id", id, "name", Env.s(l, "name"), "type", Env.s(l, "type"), "images", img(Env.s(l, "images")), "link", link,
                "appellation", Env.s(l, "appellation"), "lecturer", Env.s(l, "lecturer"));
    }

    /** Chat history of a live item, seeded with the shipped messages. */
    List<Map<String, Object>> chat(String liveId) {
        // Created on first use per live id from the shipped messages, each stamped now plus its
        // minute offset; later calls return the same list, which chatMessage appends to.
        return st.chat.computeIfAbsent(liveId, k -> {
            List<Map<String, Object>> r = new ArrayList<>();
            for (JsonObject o : list(content, "chat"))
                r.add(record(Env.s(o, "name"), "", Env.s(o, "content"), "0", Env.s(o, "imageType"), "", "", k,
                        Market.now().plusMinutes(Env.i(o, "minutes", 0))));
            // Wrapped because chatMessage appends under this object's lock while api_live_msg
            // copies it.
            return java.util.Collections.synchronizedList(r);
        });
    }

    /**
     * Builds one chat record in the shape the app reads; memberToken is always empty and source
     * always "0", so a record never carries the sender's token.
     */
    static Map<String, Object> record(String name, String account, String text, String type, String imageType, String selfImage,
                                      String giftId, String liveId, LocalDateTime t) {
        return Env.m("self_image", selfImage, "create_time", dash(t), "memberToken", "", "name", name, "content", text, "source", "0",
                "related_id", liveId, "type", type, "account", account, "gift_id", giftId, "image", "", "imageType", imageType, "gift_images", "");
    }

    /** A live chat message or gift sent over STOMP /app/chat → the ItemRecord to broadcast. */
    synchronized Map<String, Object> chatMessage(JsonObject msg) {
        // Messages arrive from STOMP outside handle, so the token is checked here, with the same
        // 201 text as handle uses.
        Member m = st.member(Env.s(msg, "memberToken"));
        if (m == null) throw new Fail("201", "登入資訊已失效，請重新登入");
        String liveId = Env.s(msg, "related_id");
        // A message without related_id goes to the shipped live item.
        if (liveId.isEmpty()) liveId = Env.s(content.getAsJsonObject("live"), "id");
        // Anything but "1" is plain text, so unknown types never reach the gift path.
        String type = "1".equals(Env.s(msg, "type")) ? "1" : "0";
        String text = Env.s(msg, "content").trim();
        String giftId = "", giftImage = "";
        if ("1".equals(type)) {
            giftId = Env.s(msg, "gift_id");
            JsonObject gift = null;
            // Searches every gift category; if an id occurs more than once the last match wins.
            for (JsonObject c : list(content, "gifts")) for (JsonObject g : list(c, "gift")) if (Env.s(g, "id").equals(giftId)) gift = g;
            if (gift == null) throw new Fail("401", "查無此禮物");
            int cost = Env.i(gift, "point", 0);
            // A false result from addCoins means the gift was not paid, and it becomes a 301
            // before anything is recorded.
            if (!m.addCoins(-cost, "直播送禮", "贈送「" + Env.s(gift, "name") + "」")) throw new Fail("301", "金幣不足，無法贈送「" + Env.s(gift, "name") + "」");
            text = "送出了 " + Env.s(gift, "name");
            giftImage = img(Env.s(gift, "images"));
        } else {
            // Text is trimmed first, so spaces alone count as empty; longer text is cut to its
            // first 200 characters.
            if (text.isEmpty()) throw new Fail("501", "請輸入訊息內容");
            if (text.length() > 200) text = text.substring(0, 200);
        }
        // Only account members may choose the shown name; other member types send an empty name.
        String name = State.ACCOUNT.equals(m.type) ? Env.s(msg, "name") : "";
        String imageType = Env.s(msg, "imageType").isEmpty() ? m.imageType : Env.s(msg, "imageType");
        // Masks the account to the type name plus its last four characters; "A123456789" shows the
        // type name followed by "6789", and accounts of four characters or fewer show the type
        // name only.
        String account = m.account.length() > 4 ? m.typeName() + m.account.substring(m.account.length() - 4) : m.typeName();
        Map<String, Object> r = record(name, account, text, type, imageType, m.selfImage, giftId, liveId, Market.now());
        r.put("gift_images", giftImage);
        // Stored before returning, so the record is in the history by the time it is broadcast.
        chat(liveId).add(r);
        return r;
    }

    // ---- research ----

    List<Map<String, Object>> reports(String kind, Member m) {
        // Each report URL carries the member's uuid as reader; is_read comes from the member's
        // readReports.
        List<Map<String, Object>> r = new ArrayList<>();
        for (JsonObject o : list(content.getAsJsonObject("reports"), kind)) {
            String id = Env.s(o, "id");
            r.add(Env.m("id", id, "name", Env.s(o, "name"), "url", base + "report/" + id + ".pdf?reader=" + m.uuid, "is_read", m.readReports.contains(id) ? "1" : "0",
                    "show_time", dash(at(Env.i(o, "day", 0), 8))));
        }
        return r;
    }

    /** Morning notes: one per recent trading day, each on the previous day's market. */
    List<Map<String, Object>> mornings(Member m) {
        // Note ids are "M" plus the date in Market.YMD form, so the same day always gets the same
        // id.
        View v = mk.view();
        List<LocalDate> dates = new ArrayList<>();
        LocalDateTime now = Market.now();
        // Today gets a note once it is 07:00 on a weekday, but only while the view does not yet
        // hold a bar for today.
        if (!v.today && Market.weekday(now.toLocalDate()) && now.getHour() >= 7) dates.add(now.toLocalDate());
        // Walks back from the newest day to index 1, never 0, and stops at 10 notes in total,
        // counting today's.
        for (int i = v.last(); i >= 1 && dates.size() < 10; i--) dates.add(v.days[i]);
        List<Map<String, Object>> r = new ArrayList<>();
        for (LocalDate d : dates) {
            String id = "M" + d.format(Market.YMD);
            r.add(Env.m("id", id, "name", "財神晨訊 " + d.getMonthValue() + "/" + d.getDayOfMonth(), "url", page("morning?id=" + id),
                    "is_read", m != null && m.readReports.contains(id) ? "1" : "0", "show_time", dash(d.atTime(7, 30))));
        }
        return r;
    }

    /** Headlines computed from a stock's recent days (newest first): {id, date, time, title}. */
    List<Map<String, Object>> stockNews(Stock s, View v, int max) {
        // Rows of b are per trading day; column 3 is printed as the close and column 4 as the
        // volume.
        double[][] b = v.bars(s);
        // When the view has today's bar the day is still forming, so headlines start from the day
        // before.
        int lastDone = v.today ? v.last() - 1 : v.last();
        List<Map<String, Object>> r = new ArrayList<>();
        // Stops at index 1 because headline compares each day with the one before it; at most max
        // items, newest first.
        for (int i = lastDone; i >= 1 && r.size() < max; i--) {
            LocalDate d = v.days[i];
            r.add(Env.m("id", s.no + "-" + d.format(Market.YMD), "date", d.getYear() + "/" + d.getMonthValue() + "/" + d.getDayOfMonth(),
                    "time", "14:30", "title", headline(s, b, i)));
        }
        return r;
    }

    static String headline(Stock s, double[][] b, int i) {
        // Percent change of the close against the previous day; 102 after 100 gives 2.
        double ch = (b[i][3] / b[i - 1][3] - 1) * 100;
        // Changes within ±0.005 % count as flat, and then no percentage is printed.
        String dir = ch > 0.005 ? "上漲" : ch < -0.005 ? "下跌" : "平盤";
        return String.format(Locale.US, "%s(%s)%s%s，收%s元，成交量%,d張", s.name, s.no, dir,
                dir.equals("平盤") ? "" : String.format(Locale.US, "%.2f%%", Math.abs(ch)), Market.f2(b[i][3]), (long) b[i][4]);
    }

    // ---- operations ----

    private void op(String txid, Function<Call, Map<String, Object>> f) {
        // A later call with the same txid replaces the earlier handler.
        ops.put(txid, f);
    }

    /**
     * Registers every operation; later entries in a section share helpers defined as local
     * functions just above them.
     */
    private void register() {
        // start-up
        op("api_app_update", c -> {
            Map<String, Object> r = Env.ok();
            // Versions older than the oldest one still served must update first ("" is let through).
            r.putAll(Env.m("isUpdate", older(c.s("deviceVersion"), "1.18.0") ? "1" : "0", "isVerify", "0", "isTesting", "0", "testingMessage", ""));
            return r;
        });
        op("api_app_function", c -> {
            List<Map<String, Object>> fl = new ArrayList<>();
            // Every shipped function is reported with status "1"; nothing here turns one off.
            for (JsonObject o : list(content, "functions")) fl.add(Env.m("id", Env.s(o, "id"), "name", Env.s(o, "name"), "status", "1"));
            Map<String, Object> r = Env.ok();
            r.put("functionList", fl);
            return r;
        });
        op("api_get_login_notice", c -> {
            JsonObject n = content.getAsJsonObject("notice");
            LocalDateTime s = at(Env.i(n, "start", 0), 0), e = at(Env.i(n, "end", 0), 0), now = Market.now();
            Map<String, Object> r = Env.ok();
            r.putAll(Env.m("name", Env.s(n, "name"), "content", Env.s(n, "content"), "type", Env.s(n, "type"), "button_title", Env.s(n, "button_title"),
                    "button_link", Env.s(n, "button_link"), "start_time", dash(s), "end_time", dash(e), "count", s.isBefore(now) && e.isAfter(now) ? 1 : 0));
            return r;
        });

        // login and profile
        op("api_login", c -> {
            String id = c.s("id_no"), pwd = c.s("pwd");
            // Checks run in this order: empty fields (501), unknown account (101), wrong password
            // (102).
            if (id.isEmpty() || pwd.isEmpty()) throw new Fail("501", "請輸入帳號及密碼");
            Member m = st.account(id);
            if (m == null) throw new Fail("101", "查無此帳號，請確認後重新輸入");
            if (!m.pwd.equals(pwd)) throw new Fail("102", "密碼錯誤，請重新輸入");
            return login(m, "登入成功");
        });
        op("api_device_login", c -> {
            String uuid = c.s("deviceUUID");
            if (uuid.isEmpty()) throw new Fail("501", "無法取得裝置識別碼");
            // The device UUID is the identity; st.social is given a generated trial name for the
            // member it returns.
            return login(st.social(State.DEVICE, uuid, st.trialName()), "");
        });
        op("api_login_fb", c -> {
            if (c.s("fb_id").isEmpty()) throw new Fail("501", "Facebook 登入失敗，請重新授權");
            Member m = st.social(State.FACEBOOK, c.s("fb_id"), c.s("name"));
            // The name is replaced only when one is sent, but email and picture are always
            // overwritten, with empty text when absent.
            if (!c.s("name").isEmpty()) m.name = c.s("name");
            m.email = c.s("email");
            m.socialImage = c.s("fb_image");
            return login(m, "");
        });
        op("api_login_ig", c -> {
            if (c.s("google_id").isEmpty()) throw new Fail("501", "Google 登入失敗，請重新授權");
            Member m = st.social(State.GOOGLE, c.s("google_id"), c.s("name"));
            if (!c.s("name").isEmpty()) m.name = c.s("name");
            m.email = c.s("email");
            m.socialImage = c.s("google_image");
            return login(m, "");
        });
        op("api_log_out", c -> {
            // An open operation, so handle did not resolve the token; only a token that still
            // resolves is revoked, and the reply is success either way.
            String token = c.s("memberToken");
            if (st.member(token) != null) st.revoked.add(token);
            return Env.ok("已登出");
        });
        op("api_change_pwd", c -> {
            Member m = c.m();
            // Only account members have a password here; other types get 403.
            if (!State.ACCOUNT.equals(m.type)) throw new Fail("403", "此會員類型無法變更密碼");
            String p1 = c.s("pwd1"), p2 = c.s("pwd2");
            if (!m.pwd.equals(p1)) throw new Fail("102", "舊密碼錯誤，請重新輸入");
            // validPassword asks for 6 to 8 characters drawn from at least two of letters, digits
            // and other characters.
            if (!validPassword(p2)) throw new Fail("501", "新密碼須為6至8碼，且至少包含英文字母與數字兩種字元");
            if (p2.equals(p1)) throw new Fail("501", "新密碼不可與舊密碼相同");
            m.pwd = p2;
            // Reported to the app as pwd_status on the next login.
            m.pwdStatus = "N";
            return Env.ok("密碼變更成功，下次請使用新密碼登入");
        });
        op("api_character_data", c -> {
            Map<String, Object> r = Env.ok();
            r.put("imageType", c.m().imageType);
            return r;
        });
        op("api_character_sand", c -> {
            String t = c.s("imageType");
            // Only the four character ids are accepted; anything else is 501 and leaves imageType
            // unchanged.
            if (!Arrays.asList("1", "2", "3", "4").contains(t)) throw new Fail("501", "請選擇一個角色");
            c.m().imageType = t;
            return Env.ok("角色設定完成");
        });
        op("api_member_image", c -> {
            Map<String, Object> r = Env.ok();
            r.put("self_image", c.m().selfImage);
            return r;
        });
        op("api_saying_list", c -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject o : list(content, "sayings")) l.add(Env.m("id", Env.s(o, "id"), "name", Env.s(o, "name")));
            Map<String, Object> r = Env.ok();
            r.put("stockProverb", l);
            return r;
        });
        op("api_get_member_code", c -> {
            Member m = c.m();
            Map<String, Object> r = Env.ok();
            // Non-account members always get mark "N", whatever their stored mark.
            r.putAll(Env.m("branchid", m.branchid, "ivacno", m.ivacno, "mark", State.ACCOUNT.equals(m.type) ? m.mark : "N"));
            return r;
        });
        op("api_get_order_record", c -> {
            Member m = c.m();
            // Device (trial) members are refused; other members get the order status recorded with
            // the current time.
            if (State.DEVICE.equals(m.type)) throw new Fail("403", "試用會員無法使用下單功能，請先開戶");
            m.orders.add(Env.m("status", c.s("status"), "time", dash(Market.now())));
            return Env.ok();
        });
        op("api_get_order_url", c -> {
            Member m = c.m();
            if (State.DEVICE.equals(m.type)) throw new Fail("403", "試用會員無法使用下單功能，請先開戶");
            Map<String, Object> r = Env.ok();
            r.put("url", page("order?uuid=" + m.uuid));
            return r;
        });

        // mail and push
        op("api_push_count", c -> {
            Map<String, Object> r = Env.ok();
            // Counts only mail whose is_read is "0"; reading the count does not mark anything.
            r.put("count", String.valueOf(mail(c.m()).stream().filter(x -> "0".equals(x.get("is_read"))).count()));
            return r;
        });
        op("api_push_list", c -> {
            Member m = c.m();
            List<Map<String, Object>> l = mail(m);
            // Marked read after the list is built, so this reply still shows the old read flags
            // and later ones show "1".
            for (Map<String, Object> x : l) m.mailRead.add((String) x.get("id"));
            Map<String, Object> r = Env.ok();
            r.put("push_message", l);
            return r;
        });
        op("api_push_delete", c -> {
            Member m = c.m();
            String id = c.s("id");
            // Only a message the member can still see may be deleted; a deleted or unknown id
            // gives 401.
            if (mail(m).stream().noneMatch(x -> id.equals(x.get("id")))) throw new Fail("401", "查無此訊息");
            m.mailDeleted.add(id);
            return Env.ok("訊息已刪除");
        });
        op("api_push_state_get", c -> {
            Map<String, Object> r = Env.ok();
            r.put("is_push", c.m().isPush);
            return r;
        });
        op("api_push_state_change", c -> {
            String p = c.s("is_push");
            // Only "1" and "0" are accepted; the new value is echoed in the reply.
            if (!"1".equals(p) && !"0".equals(p)) throw new Fail("501", "推播設定值錯誤");
            c.m().isPush = p;
            Map<String, Object> r = Env.ok("1".equals(p) ? "已開啟推播通知" : "已關閉推播通知");
            r.put("is_push", p);
            return r;
        });

        // coins, missions, prediction, lottery
        op("api_member_coin", c -> {
            // Settles finished predictions first, so the balance includes any winnings due.
            settle(c.m());
            Map<String, Object> r = Env.ok();
            r.put("point", String.valueOf(c.m().coins));
            return r;
        });
        op("api_member_coin_histery", c -> {
            settle(c.m());
            Map<String, Object> r = Env.ok();
            // A copy of the history, so the reply cannot change with the member's list.
            r.put("memberPoint", new ArrayList<>(c.m().history));
            return r;
        });
        op("api_get_action_coin", c -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject o : list(content, "actionCoin")) l.add(Env.m("id", Env.s(o, "id"), "name", Env.s(o, "name"), "point", Env.s(o, "point")));
            Map<String, Object> r = Env.ok();
            r.put("point", l);
            return r;
        });
        op("api_fb_link", c -> {
            Map<String, Object> r = Env.ok();
            r.put("link", page("share"));
            return r;
        });
        // Shares pay once per calendar day, using actionCoin entry "0" for the amount and history
        // text.
        op("api_share_recode", c -> {
            Member m = c.m();
            LocalDate today = Market.now().toLocalDate();
            if (m.shareDays.contains(today)) throw new Fail("402", "今日已領取過分享獎勵，明天再來！");
            JsonObject a = find("actionCoin", "0");
            // The day is recorded before the coins are added, so a second share on the same day
            // gets 402.
            m.shareDays.add(today);
            m.addCoins(Env.i(a, "point", 0), Env.s(a, "reason"), Env.s(a, "name"));
            return Env.ok("分享成功，獲得 " + Env.s(a, "point") + " 枚金幣！");
        });
        op("api_account_recode", c -> {
            Member m = c.m();
            // Only account members can claim this, and only once, using actionCoin entry "1".
            if (!State.ACCOUNT.equals(m.type)) throw new Fail("403", "開戶獎勵限本公司客戶領取");
            if (m.accountRewarded) throw new Fail("402", "您已領取過開戶獎勵");
            JsonObject a = find("actionCoin", "1");
            m.accountRewarded = true;
            m.addCoins(Env.i(a, "point", 0), Env.s(a, "reason"), Env.s(a, "name"));
            return Env.ok("恭喜獲得開戶獎勵 " + Env.s(a, "point") + " 枚金幣！");
        });
        op("api_mission_list", c -> {
            // The labels, points, bonus and imagesType arrays in content are read by index 0 to 6,
            // so each must hold seven entries.
            JsonObject ms = content.getAsJsonObject("mission");
            int[] pos = missionPos(c.m());
            List<Map<String, Object>> l = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                // Slots before today's index are done; today's slot counts as done only after
                // today's claim; status marks today's slot.
                boolean got = i < pos[0] || (i == pos[0] && pos[1] == 1);
                l.add(Env.m("id", ms.getAsJsonArray("labels").get(i).getAsString(), "type", "0", "title", "每日簽到",
                        "point", ms.getAsJsonArray("points").get(i).getAsString(), "added_point", ms.getAsJsonArray("bonus").get(i).getAsString(),
                        "is_receive", got ? "1" : "0", "status", i == pos[0] ? "1" : "0", "images_type", ms.getAsJsonArray("imagesType").get(i).getAsString()));
            }
            Map<String, Object> r = Env.ok();
            r.put("daily", l);
            return r;
        });
        op("api_mission_day", c -> {
            int[] pos = missionPos(c.m());
            Map<String, Object> r = Env.ok();
            // Days signed in this cycle: a streak of 3 plus a claim today gives "4".
            r.put("count", String.valueOf(pos[0] + pos[1]));
            r.put("receive_day", String.valueOf(pos[1]));
            return r;
        });
        op("api_mission_get_coin", c -> {
            Member m = c.m();
            int[] pos = missionPos(m);
            // One claim per day; the pay for today's slot is its points plus its bonus.
            if (pos[1] == 1) throw new Fail("402", "今天已經領取過了，明天再來！");
            JsonObject ms = content.getAsJsonObject("mission");
            int pts = ms.getAsJsonArray("points").get(pos[0]).getAsInt() + ms.getAsJsonArray("bonus").get(pos[0]).getAsInt();
            // Adding today does not change today's index, since missionPos counts the streak from
            // yesterday.
            m.missionDays.add(Market.now().toLocalDate());
            m.addCoins(pts, "每日任務", "連續簽到第 " + (pos[0] + 1) + " 天");
            return Env.ok("領取成功！獲得 " + pts + " 枚金幣");
        });
        // The same handler object under a second txid, so both names behave alike and share the
        // daily limit.
        ops.put("api_get_coin", ops.get("api_mission_get_coin"));
        op("api_prediction_data", c -> {
            Member m = c.m();
            // Settles earlier predictions before showing the open one.
            settle(m);
            JsonObject p = openPrediction();
            Map<String, Object> r = Env.ok();
            if (p == null) {
                // With no open prediction the reply carries an empty id and nothing else.
                r.put("id", "");
                return r;
            }
            String id = Env.s(p, "id");
            // Shown counts are the shipped base counts plus bets placed since start-up; answer is
            // the member's own pick, or empty.
            int[] t = st.predictionTally.computeIfAbsent(id, k -> new int[2]);
            String[] bet = m.bets.get(id);
            r.putAll(Env.m("id", id, "title", Env.s(p, "title"), "question1", Env.s(p, "question1"),
                    "question1_count", String.valueOf(Env.i(p, "question1_count", 0) + t[0]), "question2", Env.s(p, "question2"),
                    "question2_count", String.valueOf(Env.i(p, "question2_count", 0) + t[1]), "end_time", dash(at(Env.i(p, "end", 0), 13)),
                    "least_point", Env.s(p, "least_point"), "point", Env.s(p, "point"), "answer", bet == null ? "" : bet[0]));
            return r;
        });
        op("api_prediction_sand", c -> {
            Member m = c.m();
            JsonObject p = find("predictions", c.s("id"));
            if (p == null) throw new Fail("401", "查無此預測題目");
            // find and openPrediction return the same stored object, so a reference comparison
            // tells whether this prediction is the open one; a closed or not yet open one gives
            // 404.
            if (p != openPrediction()) throw new Fail("404", "本題預測已截止");
            String q = c.s("question");
            if (!"1".equals(q) && !"2".equals(q)) throw new Fail("501", "請選擇您的預測答案");
            // A missing point field reads as -1 and so fails the minimum check whenever the
            // minimum is 0 or more.
            int pts = Env.i(c.req, "point", -1), least = Env.i(p, "least_point", 0);
            if (pts < least) throw new Fail("501", "投注金幣最少須 " + least + " 枚");
            if (m.bets.containsKey(c.s("id"))) throw new Fail("402", "您已參加過本題預測");
            // Coins are taken first; only a successful payment stores the bet and counts it in the
            // tally.
            if (!m.addCoins(-pts, "參加預測", "預測「" + Env.s(p, "title") + "」")) throw new Fail("301", "金幣不足，無法參加預測");
            m.bets.put(c.s("id"), new String[]{q, String.valueOf(pts), "0"});
            // Question "1" counts in slot 0 and "2" in slot 1, the slots api_prediction_data adds
            // to its base counts.
            st.predictionTally.computeIfAbsent(c.s("id"), k -> new int[2])[Integer.parseInt(q) - 1]++;
            return Env.ok("預測成功！已投注 " + pts + " 枚金幣");
        });
        op("api_lottery_list", c -> {
            Member m = c.m();
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject o : list(content, "lottery")) {
                String id = Env.s(o, "id");
                l.add(Env.m("id", id, "title", Env.s(o, "title"), "images", img(Env.s(o, "images")),
                        "bulletin_start_date", at(Env.i(o, "start", 0), 0).format(SLASH), "bulletin_end_date", at(Env.i(o, "end", 0), 0).format(SLASH),
                        "point", Env.s(o, "point"), "count", String.valueOf(m.lottery.getOrDefault(id, 0)),
                        "total", String.valueOf(st.lotteryTotal.getOrDefault(id, 0)), "bulletin_time", at(Env.i(o, "draw", 0), 0).format(SLASH)));
            }
            Map<String, Object> r = Env.ok();
            r.put("lottery", l);
            return r;
        });
        op("api_lottery_do", c -> {
            Member m = c.m();
            JsonObject o = find("lottery", c.s("id"));
            if (o == null) throw new Fail("401", "查無此抽獎活動");
            LocalDateTime now = Market.now();
            // Open from the start day's midnight up to, not including, the end day's midnight.
            if (at(Env.i(o, "start", 0), 0).isAfter(now) || !at(Env.i(o, "end", 0), 0).isAfter(now)) throw new Fail("404", "本抽獎活動已截止");
            int cost = Env.i(o, "point", 0);
            if (!m.addCoins(-cost, "參加抽獎", Env.s(o, "title"))) throw new Fail("301", "金幣不足，無法參加抽獎");
            // Entries are not limited per member; each one costs the listed points again.
            m.lottery.merge(c.s("id"), 1, Integer::sum);
            st.lotteryTotal.merge(c.s("id"), 1, Integer::sum);
            return Env.ok("參加成功！已使用 " + cost + " 枚金幣，您目前共有 " + m.lottery.get(c.s("id")) + " 次抽獎機會");
        });

        // votes
        op("api_vote_list", c -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject o : list(content, "votes"))
                l.add(Env.m("id", Env.s(o, "id"), "name", Env.s(o, "name"), "images", img(Env.s(o, "images")),
                        "start_time", dash(at(Env.i(o, "start", 0), 0)), "end_time", dash(at(Env.i(o, "end", 0), 0).minusSeconds(1)),
                        "is_vote", c.m().votes.containsKey(Env.s(o, "id")) ? "1" : "0"));
            Map<String, Object> r = Env.ok();
            r.put("vote", l);
            return r;
        });
        op("api_vote_content", c -> {
            JsonObject o = find("votes", c.s("id"));
            if (o == null) throw new Fail("401", "查無此投票");
            String id = Env.s(o, "id");
            JsonArray opts = o.getAsJsonArray("options"), bases = o.getAsJsonArray("base");
            // Eight slots per vote, matching the eight option fields of the reply.
            int[] t = st.voteTally.computeIfAbsent(id, k -> new int[8]);
            Integer mine = c.m().votes.get(id);
            Map<String, Object> r = Env.ok();
            r.putAll(Env.m("id", id, "name", Env.s(o, "name"), "question", Env.s(o, "question"), "content", Env.s(o, "content"),
                    "sponsor", Env.s(o, "sponsor"), "images", img(Env.s(o, "images")), "start_time", dash(at(Env.i(o, "start", 0), 0)),
                    "end_time", dash(at(Env.i(o, "end", 0), 0).minusSeconds(1)), "is_vote", mine == null ? "0" : "1",
                    "vote_option", mine == null ? "" : String.valueOf(mine)));
            // Options beyond those shipped are sent as empty text with count "0"; shipped ones
            // show base count plus votes cast since start-up.
            for (int i = 0; i < 8; i++) {
                r.put("option" + (i + 1), i < opts.size() ? opts.get(i).getAsString() : "");
                r.put("option" + (i + 1) + "_count", i < opts.size() ? String.valueOf(bases.get(i).getAsInt() + t[i]) : "0");
            }
            return r;
        });
        op("api_vote_sand", c -> {
            Member m = c.m();
            JsonObject o = find("votes", c.s("id"));
            if (o == null) throw new Fail("401", "查無此投票");
            LocalDateTime now = Market.now();
            if (at(Env.i(o, "start", 0), 0).isAfter(now)) throw new Fail("404", "投票尚未開始");
            if (!at(Env.i(o, "end", 0), 0).isAfter(now)) throw new Fail("404", "投票已截止");
            int opt = Env.i(c.req, "option_id", 0);
            // option_id is 1-based and must fall within the shipped options; a missing value reads
            // as 0 and is refused.
            if (opt < 1 || opt > o.getAsJsonArray("options").size()) throw new Fail("501", "請選擇一個選項");
            // One vote per member per poll; a second gets 402 even with another option.
            if (m.votes.containsKey(c.s("id"))) throw new Fail("402", "您已經投過票了");
            m.votes.put(c.s("id"), opt);
            // The 1-based option becomes a 0-based tally slot: option 2 counts in slot 1.
            st.voteTally.computeIfAbsent(c.s("id"), k -> new int[8])[opt - 1]++;
            return Env.ok("投票成功，感謝您的參與！");
        });

        // stock information
        op("api_stock_by_no", c -> {
            Map<String, Object> r = Env.ok();
            r.putAll(stockData(stock(c.s("stockNo")), mk.view(), true));
            return r;
        });
        // Shared by stock and ETF profiles; ETFs get their own name, a manager line and the lower
        // tax text, stocks get placeholder chairman and manager.
        Function<Call, Map<String, Object>> base = c -> {
            Stock s = stock(c.s("stockNo"));
            Map<String, Object> r = Env.ok();
            r.putAll(Env.m("companyName", s.etf() ? s.name : s.name + "股份有限公司", "companyCategory", s.industry,
                    "capitalization", Market.f2(s.capital) + " 億元", "establishDate", s.established, "marketDate", s.listed,
                    "businessItem", s.business, "chairman", s.etf() ? "" : "（示範資料）", "manager", s.etf() ? s.name + "基金經理人" : "（示範資料）",
                    "webLink", page("company?stockNo=" + s.no), "type", s.etf() ? "指數股票型基金" : "普通股", "area", "國內",
                    "market", "TWSE".equals(s.market) ? "上市" : "上櫃", "fundType", s.industry, "name", s.name, "leverage", "否",
                    "dividend", Market.f2(s.div) + " 元", "currency", "新台幣", "dealOnCredit", s.credit ? "可" : "否",
                    "tax", s.etf() ? "證券交易稅 0.1%" : "證券交易稅 0.3%"));
            return r;
        };
        op("api_stock_base", base);
        op("api_etf_base", base);
        op("api_stock_index", c -> {
            Stock s = stock(c.s("stockNo"));
            View v = mk.view();
            List<Map<String, Object>> l = new ArrayList<>();
            for (Strategy t : mk.strategies)
                if (!"0".equals(t.status) && mk.matches(t, s, v))
                    l.add(Env.m("title", t.name, "type", t.status, "tacticsType", "4".equals(t.status) ? "4" : t.type));
            Map<String, Object> r = Env.ok();
            r.put("indexList", l);
            return r;
        });
        op("api_stock_investors", c -> {
            Stock s = stock(c.s("stockNo"));
            View v = mk.view();
            List<Map<String, Object>> l = new ArrayList<>();
            // Each flow row starts with a day index into v.days; columns 1 to 3 are the three
            // investor groups, summed for the total.
            for (long[] f : mk.flows(s, 20))
                l.add(Env.m("newsDate", v.days[(int) f[0]].format(MD), "foreignInvestment", String.valueOf(f[1]), "investmentTrust", String.valueOf(f[2]),
                        "proprietaryMerchant", String.valueOf(f[3]), "institutionalInvestors", String.valueOf(f[1] + f[2] + f[3])));
            Map<String, Object> r = Env.ok();
            r.put("investments", l);
            return r;
        });
        op("api_stock_margin", c -> {
            Stock s = stock(c.s("stockNo"));
            View v = mk.view();
            List<Map<String, Object>> l = new ArrayList<>();
            // The same rows as investors, reading columns 4 to 7 instead.
            for (long[] f : mk.flows(s, 20))
                l.add(Env.m("newsDate", v.days[(int) f[0]].format(MD), "financing", String.valueOf(f[4]), "dayTrade", String.valueOf(f[5]),
                        "sblSell", String.valueOf(f[6]), "sellShort", String.valueOf(f[7])));
            Map<String, Object> r = Env.ok();
            r.put("investments", l);
            return r;
        });
        Function<Call, Map<String, Object>> perf = c -> {
            Stock s = stock(c.s("stockNo"));
            View v = mk.view();
            Map<String, Double> x = v.ind(s);
            double[][] b = v.bars(s);
            int ytd = 0;
            // ytd ends as the last index from a year before the newest day's year, i.e. the
            // previous year's final trading day, or 0 if the view holds no earlier year.
            for (int i = 0; i < v.days.length; i++) if (v.days[i].getYear() < v.days[v.last()].getYear()) ytd = i;
            Map<String, Object> r = Env.ok();
            // Profit is revenue times operating margin; revenue 200 at margin 15 gives 30.
            r.putAll(Env.m("trading_date", v.days[v.last()].format(SLASH), "income", Market.f2(s.rev), "profit", Market.f2(s.rev * s.om / 100),
                    "quoteChange", Market.pct(x.get("ret1")), "incomeRate", Market.pct(s.revg), "incomeRate2", Market.pct(s.revg / 2),
                    "incomeRate3", Market.pct(s.revg * 0.8), "grossMargin", Market.pct(s.gm), "profitMargin", Market.pct(s.om),
                    "eps", Market.f2(s.eps), "PB", x.get("pb") > 0 ? Market.f2(x.get("pb")) : "-", "ROI", Market.pct(x.get("roe")),
                    "ROIByNowYear", Market.pct((x.get("close") / b[ytd][3] - 1) * 100), "ROIBy1Month", Market.pct(x.get("ret20")),
                    "ROIBy3Month", Market.pct(x.get("ret60")), "ROIBy6Month", Market.pct(x.get("ret120")),
                    "ROIBy1Year", Market.pct((x.get("close") / b[0][3] - 1) * 100)));
            return r;
        };
        op("api_stock_performance", perf);
        op("api_etf_performance", perf);
        op("api_stock_news", c -> {
            Map<String, Object> r = Env.ok();
            // The stock number is read from the stockName field.
            r.put("newsList", stockNews(stock(c.s("stockName")), mk.view(), 10));
            return r;
        });

        // stock pool
        op("api_pool_list", c -> poolReply(c.m()));
        op("api_knife_list", c -> {
            // Called only for its check; the result is not needed here.
            c.m();
            JsonObject k = mk.strategyCfg.getAsJsonObject("knife");
            View v = mk.view();
            List<Stock> picks = mk.picks(mk.strategy(Env.s(k, "strategy")), v);
            // The knife list shows the configured strategy's picks, cut to its max (10 when
            // absent).
            List<Map<String, Object>> rows = rows(picks.subList(0, Math.min(picks.size(), Env.i(k, "max", 10))), v);
            Map<String, Object> r = Env.ok();
            r.put("stocks", Arrays.asList(Env.m("groupName", Env.s(k, "name"), "id", Env.s(k, "id"), "name", Env.s(k, "name"),
                    "poisition", 0, "enableEdit", false, "stock", rows)));
            return r;
        });
        op("api_pool_add", c -> {
            Member m = c.m();
            // Accepts either field name, preferring stockNo; the stock must exist before any pool
            // check.
            Stock s = stock(c.s("stockNo").isEmpty() ? c.s("stock_no") : c.s("stockNo"));
            // A stock may appear once across all groups, so adding one already in any group gives
            // 402.
            for (Group g : m.pool) for (String[] e : g.stocks) if (e[0].equals(s.no)) throw new Fail("402", s.name + "已在股票池中");
            // New stocks always go to the first group, which is created when the pool is empty.
            if (m.pool.isEmpty()) m.pool.add(new Group("G" + (++m.groupSeq), "我的自選"));
            Group g = m.pool.get(0);
            if (g.stocks.size() >= m.stockLimit())
                throw new Fail("403", m.typeName() + "每個群組最多 " + m.stockLimit() + " 檔股票，請先移除其他股票");
            g.stocks.add(poolEntry(s));
            return Env.ok("已將" + s.name + "加入股票池");
        });
        op("api_pool_minus", c -> {
            Member m = c.m();
            String no = c.s("stock_no").isEmpty() ? c.s("stockNo") : c.s("stock_no");
            boolean found = false;
            // Removes the number from every group; the reply is 401 only when no group held it.
            for (Group g : m.pool) found |= g.stocks.removeIf(e -> e[0].equals(no));
            if (!found) throw new Fail("401", "此股票不在股票池中");
            return Env.ok("已自股票池移除");
        });
        op("api_check_stock_pool", c -> {
            Member m = c.m();
            String no = c.s("stock_no").isEmpty() ? c.s("stockNo") : c.s("stock_no");
            // Unknown numbers give 401 rather than a plain "0".
            stock(no);
            boolean in = m.pool.stream().anyMatch(g -> g.stocks.stream().anyMatch(e -> e[0].equals(no)));
            Map<String, Object> r = Env.ok();
            r.put("check", in ? "1" : "0");
            return r;
        });
        op("api_add_stock_sand", c -> {
            Member m = c.m();
            // The app sends the whole pool; a missing or non-array pool clears it.
            JsonArray pool = c.req.has("pool") && c.req.get("pool").isJsonArray() ? c.req.getAsJsonArray("pool") : new JsonArray();
            if (pool.size() > m.groupLimit()) throw new Fail("403", m.typeName() + "最多可建立 " + m.groupLimit() + " 個群組");
            // Old entries keyed by stock number and old group ids keyed by name, so saved groups
            // keep their ids and saved stocks keep their add date and price.
            Map<String, String[]> old = new HashMap<>();
            Map<String, String> oldIds = new HashMap<>();
            for (Group g : m.pool) {
                oldIds.put(g.name, g.id);
                for (String[] e : g.stocks) old.put(e[0], e);
            }
            List<Group> next = new ArrayList<>();
            Set<String> names = new HashSet<>();
            for (JsonElement ge : pool) {
                JsonObject go = ge.getAsJsonObject();
                String name = Env.s(go, "group").trim();
                if (name.isEmpty()) throw new Fail("501", "群組名稱不可空白");
                // Names must be unique within one save; a repeat gives 402.
                if (!names.add(name)) throw new Fail("402", "群組名稱「" + name + "」重複");
                Group g = new Group(oldIds.containsKey(name) ? oldIds.get(name) : "G" + (++m.groupSeq), name);
                JsonArray sa = go.has("stock") && go.get("stock").isJsonArray() ? go.getAsJsonArray("stock") : new JsonArray();
                if (sa.size() > m.stockLimit()) throw new Fail("403", m.typeName() + "每個群組最多 " + m.stockLimit() + " 檔股票");
                Set<String> seen = new HashSet<>();
                for (JsonElement se : sa) {
                    // An unknown stock number aborts the whole save with 401; nothing is changed
                    // because the pool is replaced only after every group is built.
                    Stock s = stock(Env.s(se.getAsJsonObject(), "stock"));
                    // A stock listed twice in one group is kept once.
                    if (!seen.add(s.no)) continue;
                    g.stocks.add(old.containsKey(s.no) ? old.get(s.no) : poolEntry(s));
                }
                next.add(g);
            }
            // Replacing in place keeps the member's own list object while swapping its content.
            m.pool.clear();
            m.pool.addAll(next);
            return Env.ok("股票池已儲存");
        });

        // fortune and preference
        op("api_get_preference", c -> {
            Member m = c.m();
            Map<String, Object> r = Env.ok();
            List<Map<String, Object>> l = new ArrayList<>();
            r.put("stocks", l);
            // With no preference set, the reply is an empty stock list.
            if (m.preference.isEmpty()) return r;
            View v = mk.view();
            JsonObject pref = mk.strategyCfg.getAsJsonObject("preference").getAsJsonObject(m.preference);
            Map<Stock, List<String>> tags = new java.util.LinkedHashMap<>();
            for (JsonElement id : pref.getAsJsonArray("strategies")) {
                Strategy t = mk.strategy(id.getAsString());
                // A stock picked by several of the preference's strategies appears once, tagged
                // with each strategy's name in order.
                for (Stock s : mk.picks(t, v)) tags.computeIfAbsent(s, k -> new ArrayList<>()).add(t.name);
            }
            List<Stock> ranked = new ArrayList<>(tags.keySet());
            // Highest evaluation first; only the top 8 are returned.
            ranked.sort((a, b2) -> Double.compare(v.ind(b2).get("evaluation"), v.ind(a).get("evaluation")));
            for (Stock s : ranked.subList(0, Math.min(8, ranked.size()))) {
                Market.Quote q = mk.quote(s, v);
                // The reference is the close five bars before the newest, or the first bar when
                // the view is shorter; with last index 3 that is index 0.
                double refPrice = v.bars(s)[Math.max(0, v.last() - 5)][3];
                boolean inPool = m.pool.stream().anyMatch(g -> g.stocks.stream().anyMatch(e -> e[0].equals(s.no)));
                l.add(Env.m("stockNo", s.no, "stockName", s.name, "price", Market.f2(refPrice), "nowPrice", Market.f2(q.price),
                        "pxSpread", Market.f2(q.price - refPrice), "pxSpreadRate", Market.pct((q.price / refPrice - 1) * 100),
                        "ordqty", String.valueOf(q.total), "indexList", Env.json(tags.get(s)), "isPool", inPool));
            }
            return r;
        });
        op("api_set_preference", c -> {
            String t = c.s("type");
            // The type must be a key of the preference config; an empty type is refused too.
            if (!mk.strategyCfg.getAsJsonObject("preference").has(t) || t.isEmpty()) throw new Fail("501", "請選擇您的投資偏好");
            c.m().preference = t;
            c.m().preferenceTime = Market.now();
            return Env.ok("投資偏好設定完成");
        });
        op("api_get_fortune_title", c -> {
            Member m = c.m();
            Map<String, Object> r = Env.ok();
            // Without a preference the title is the generic 財神 title.
            r.put("title", m.preference.isEmpty() ? "您的專屬財神"
                    : Env.s(mk.strategyCfg.getAsJsonObject("preference").getAsJsonObject(m.preference), "title"));
            return r;
        });

        // AI picking
        Function<Boolean, Function<Call, Map<String, Object>>> typeList = etf -> c -> {
            View v = mk.view();
            List<Map<String, Object>> l = new ArrayList<>();
            for (Strategy t : mk.strategies)
                if (t.etf == etf && !"0".equals(t.status))
                    l.add(Env.m("tacticsId", t.id, "tacticsName", t.name, "tacticsCate", t.cate, "tacticsType", t.type,
                            "tacticsStatus", t.status, "count", String.valueOf(mk.picks(t, v).size()), "isETF", etf));
            Map<String, Object> r = Env.ok();
            r.put("tacticsList", l);
            return r;
        };
        op("api_ai_type_list", typeList.apply(false));
        op("api_ai_etf_list", typeList.apply(true));
        Function<Call, Map<String, Object>> tactics = c -> {
            View v = mk.view();
            List<Stock> picks = mk.picks(strategy(c.s("tacticsId")), v);
            Map<String, Object> r = Env.ok();
            r.put("stocks", rows(picks, v));
            r.put("count", String.valueOf(picks.size()));
            return r;
        };
        op("api_ai_tactics_list", tactics);
        op("api_ai_tactics_etf_list", tactics);
        op("api_ai_mutli_tactics", c -> {
            View v = mk.view();
            List<Stock> a = mk.picks(strategy(c.s("tacticsId1")), v);
            // Keeps the stocks both strategies pick, in the first strategy's order.
            a.retainAll(mk.picks(strategy(c.s("tacticsId2")), v));
            Map<String, Object> r = Env.ok();
            r.put("stocks", rows(a, v));
            return r;
        });

        // DIY screening
        op("api_diy_count", c -> diy(c, false, false));
        op("api_etf_count", c -> diy(c, true, false));
        op("api_diy_data", c -> diy(c, false, true));
        op("api_diy_etf", c -> diy(c, true, true));

        // VIP
        op("api_vip_strategy", c -> {
            String type = c.s("type");
            // Only "1" and "-1" are valid; a strategy is listed when its vip value equals the
            // type.
            if (!"1".equals(type) && !"-1".equals(type)) throw new Fail("501", "策略類型錯誤");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Strategy t : mk.strategies) if (type.equals(t.vip)) l.add(Env.m("id", t.id, "title", t.name, "type", type));
            Map<String, Object> r = Env.ok();
            r.put("condition", l);
            return r;
        });
        op("api_vip_mutli_query", c -> {
            String type = c.s("type");
            List<String> ids = new ArrayList<>();
            // Ids are comma-separated; blanks and surrounding spaces are dropped, so "a, ,b" gives
            // two ids.
            for (String id : c.s("tactics_id").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
            if (ids.isEmpty()) throw new Fail("501", "請至少選擇一個條件");
            View v = mk.view();
            List<Stock> sel = null;
            for (String id : ids) {
                Strategy t = mk.strategy(id);
                // Each id must name a VIP strategy, and of the requested type when one is given;
                // otherwise the whole query is 401.
                if (t == null || t.vip.isEmpty() || (!type.isEmpty() && !type.equals(t.vip))) throw new Fail("401", "查無此條件：" + id);
                List<Stock> p = mk.picks(t, v);
                if (sel == null) sel = p;
                else sel.retainAll(p);
            }
            List<Map<String, Object>> l = new ArrayList<>();
            for (Stock s : sel) l.add(Env.m("id", s.no, "title", s.name));
            Map<String, Object> r = Env.ok();
            r.put("stock", l);
            return r;
        });
        op("api_vip_query_strategy", c -> {
            View v = mk.view();
            List<Stock> a = mk.picks(strategy(c.s("tactics_id1")), v);
            a.retainAll(mk.picks(strategy(c.s("tactics_id2")), v));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Stock s : a) l.add(Env.m("id", s.no, "title", s.name));
            Map<String, Object> r = Env.ok();
            r.put("stock", l);
            // Answers in both list forms: number and name pairs under stock, full rows under
            // stocks.
            r.put("stocks", rows(a, v));
            return r;
        });
        op("api_vip_performance", c -> {
            View v = mk.view();
            // The signals of the view's day that tactics_date names, sent under both keys.
            List<Map<String, Object>> l = mk.signals(v, mk.dayIndex(v, c.s("tactics_date")));
            Map<String, Object> r = Env.ok();
            r.put("stock", l);
            r.put("stocks", l);
            return r;
        });
        for (String[] p : new String[][]{{"api_vip_macd_day", "day", "daily"}, {"api_vip_macd_week", "week", "week"}, {"api_vip_macd_month", "month", "month"}})
            op(p[0], c -> {
                Map<String, Object> r = Env.ok();
                r.put(p[2], mk.macdRows(stock(c.s("id")), mk.view(), p[1]));
                return r;
            });

        // research, today feed, keywords
        op("api_morning_news", c -> {
            Map<String, Object> r = Env.ok();
            r.put("morningNews", mornings(c.m()));
            return r;
        });
        for (String[] p : new String[][]{{"api_weekly_news", "weekly", "weeklyReport"}, {"api_quarterly_news", "quarterly", "quarterlyReport"},
                {"api_interview_report", "interview", "interviewReport"}})
            op(p[0], c -> {
                Member m = c.m();
                // Only account members whose mark is "Y" may read these reports.
                if (!State.ACCOUNT.equals(m.type) || !"Y".equals(m.mark)) throw new Fail("403", "您沒有閱讀此報告的權限");
                Map<String, Object> r = Env.ok();
                r.put(p[2], reports(p[1], m));
                return r;
            });
        op("api_today_war", c -> {
            Map<String, Object> r = Env.ok();
            r.put("daily", todayFeed(c.m()));
            return r;
        });
        op("api_get_event_count", c -> {
            int[] n = new int[2];
            // Active events with kind 1 count as events; every other kind counts as news.
            for (JsonObject e : activeEvents()) n[Env.i(e, "kind", 0) == 1 ? 1 : 0]++;
            Map<String, Object> r = Env.ok();
            r.put("news", n[0]);
            r.put("event", n[1]);
            return r;
        });
        op("api_get_info_action", c -> {
            int kind = Env.i(c.req, "type", -1);
            // The type field must be 0 or 1; a missing one reads as -1 and is refused.
            if (kind != 0 && kind != 1) throw new Fail("501", "查詢類型錯誤");
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject e : activeEvents())
                if (Env.i(e, "kind", 0) == kind)
                    l.add(Env.m("id", Env.s(e, "id"), "title", Env.s(e, "title"), "content", Env.s(e, "content"),
                            "start_time", dash(at(Env.i(e, "start", 0), 0)), "end_time", dash(at(Env.i(e, "end", 0), 0)),
                            "images", img(Env.s(e, "images")), "link", Env.s(e, "link")));
            Map<String, Object> r = Env.ok();
            r.put("event", l);
            return r;
        });
        op("api_keyword", c -> {
            String k = c.s("keyword");
            // Between 1 and 20 characters after trimming; the keyword feeds the today feed.
            if (k.isEmpty() || k.length() > 20) throw new Fail("501", "請輸入 1 至 20 字的關鍵字");
            c.m().keyword = k;
            return Env.ok("關鍵字已設定");
        });

        // video and live
        op("api_live_category", c -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject o : list(content, "liveCategory")) l.add(Env.m("id", Env.s(o, "id"), "name", Env.s(o, "name"), "images", img(Env.s(o, "images"))));
            Map<String, Object> r = Env.ok();
            r.put("liveCategory", l);
            return r;
        });
        op("api_live_list", c -> {
            List<JsonObject> l = list(content, "videos");
            // Most viewed first; the counts come from video(), so views counted since start-up
            // change the order.
            l.sort((a, b2) -> Integer.parseInt((String) video(b2, null).get("count")) - Integer.parseInt((String) video(a, null).get("count")));
            // Only the top five videos are listed, followed by the live item.
            Map<String, Object> r = videos(l.subList(0, Math.min(5, l.size())), c.member);
            r.put("live", live());
            return r;
        });
        op("api_video_new", c -> {
            List<JsonObject> l = list(content, "videos");
            // Highest day offset first, so the most recent videos lead.
            l.sort((a, b2) -> Env.i(b2, "day", 0) - Env.i(a, "day", 0));
            return videos(l, c.member);
        });
        op("api_video_recode", c -> {
            List<JsonObject> l = new ArrayList<>();
            // Each id is put at the front, so the list is the reverse of watched's iteration
            // order.
            for (String id : c.m().watched.keySet()) l.add(0, find("videos", id));
            return videos(l, c.m());
        });
        op("api_video_favourite", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (String id : c.m().favourites) l.add(0, find("videos", id));
            return videos(l, c.m());
        });
        op("api_video_list", c -> {
            String cat = c.s("category_id");
            // The category must exist among the live categories, otherwise 401.
            if (find("liveCategory", cat) == null) throw new Fail("401", "查無此影片分類");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : list(content, "videos")) if (cat.equals(Env.s(o, "category"))) l.add(o);
            return videos(l, c.member);
        });
        op("api_video_search", c -> {
            String k = c.s("keyword");
            if (k.isEmpty()) throw new Fail("501", "請輸入搜尋關鍵字");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : list(content, "videos"))
                if ((Env.s(o, "name") + Env.s(o, "lecturer") + Env.s(o, "appellation")).toLowerCase().contains(k.toLowerCase())) l.add(o);
            return videos(l, c.member);
        });
        op("api_video_count", c -> {
            videoById(c.s("id"));
            // The id is checked first; the count then grows by one for every call.
            st.videoCounts.merge(c.s("id"), 1, Integer::sum);
            return Env.ok();
        });
        op("api_video_favourite_save", c -> {
            videoById(c.s("id"));
            // A video already saved gives 402, since adding to the set reports no change.
            if (!c.m().favourites.add(c.s("id"))) throw new Fail("402", "此影片已在收藏清單中");
            return Env.ok("已加入收藏");
        });
        op("api_video_favourite_cancel", c -> {
            if (!c.m().favourites.remove(c.s("id"))) throw new Fail("401", "此影片不在收藏清單中");
            return Env.ok("已取消收藏");
        });
        op("api_sand_bookmark", c -> {
            videoById(c.s("id"));
            String w = c.s("watch_time");
            // Only 1 to 12 digits are accepted as the watch time.
            if (!w.matches("\\d{1,12}")) throw new Fail("501", "觀看時間格式錯誤");
            // Removing before putting re-inserts the id, which in an insertion-ordered map moves
            // it to the end.
            c.m().watched.remove(c.s("id"));
            c.m().watched.put(c.s("id"), w);
            return Env.ok();
        });
        op("api_live_present", c -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject o : list(content, "gifts")) {
                List<Map<String, Object>> gl = new ArrayList<>();
                for (JsonObject g : list(o, "gift"))
                    gl.add(Env.m("id", Env.s(g, "id"), "name", Env.s(g, "name"), "content", Env.s(g, "content"), "images", img(Env.s(g, "images")), "point", Env.s(g, "point")));
                l.add(Env.m("id", Env.s(o, "id"), "name", Env.s(o, "name"), "images", img(Env.s(o, "images")), "gift", gl));
            }
            Map<String, Object> r = Env.ok();
            r.put("category", l);
            return r;
        });
        op("api_live_sand", c -> {
            Map<String, Object> rec = chatMessage(c.req);
            // The record is stored by chatMessage first, then handed to the STOMP side when a hook
            // is set.
            if (chatHook != null) chatHook.accept(Env.json(rec));
            return Env.ok("訊息已送出");
        });
        op("api_live_msg", c -> {
            String id = c.s("related_id");
            // Accepted ids are the shipped live item's or any id that already has chat history;
            // others give 401.
            if (!Env.s(content.getAsJsonObject("live"), "id").equals(id) && !st.chat.containsKey(id)) throw new Fail("401", "查無此直播");
            Map<String, Object> r = Env.ok();
            // A copy, so the reply is not affected by messages added later.
            r.put("record", new ArrayList<>(chat(id)));
            return r;
        });
    }

    private Map<String, Object> login(Member m, String message) {
        Map<String, Object> r = Env.ok(message);
        // A new token is issued on every login; pwd_status tells the app whether the password
        // still needs changing.
        r.putAll(Env.m("memberToken", st.issue(m), "name", m.name, "uuid", m.uuid, "pwd_status", m.pwdStatus));
        return r;
    }

    /** Whether dotted version a is below b, compared number by number. */
    static boolean older(String a, String b) {
        // An empty version never counts as older, so a client that sends none is not asked to
        // update.
        if (a.isEmpty()) return false;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Each part keeps only its leading digits and missing parts count as 0, so
            // "1.17.9-beta" is below "1.18.0" and "1.18" equals it.
            String p = i < x.length ? x[i].replaceAll("\\D.*", "") : "", q = i < y.length ? y[i] : "";
            int d = (p.isEmpty() ? 0 : Integer.parseInt(p)) - (q.isEmpty() ? 0 : Integer.parseInt(q));
            if (d != 0) return d < 0;
        }
        return false;
    }

    static boolean validPassword(String p) {
        // Length first; then letters, digits and any other character each count as one class.
        if (p.length() < 6 || p.length() > 8) return false;
        int classes = 0;
        if (p.matches(".*[A-Za-z].*")) classes++;
        if (p.matches(".*[0-9].*")) classes++;
        if (p.matches(".*[^A-Za-z0-9].*")) classes++;
        // At least two classes: "abc123" passes, "abcdef" and "123456" do not.
        return classes >= 2;
    }

    /** The member's mail: shipped messages and personal ones, newest first, without the deleted. */
    List<Map<String, Object>> mail(Member m) {
        List<Map<String, Object>> r = new ArrayList<>();
        List<JsonObject> shipped = list(content, "mail");
        // Walks the shipped messages from last to first, so the last in content is listed first.
        for (int i = shipped.size() - 1; i >= 0; i--) {
            JsonObject o = shipped.get(i);
            String id = Env.s(o, "id");
            if (!m.mailDeleted.contains(id))
                r.add(Env.m("id", id, "title", Env.s(o, "title"), "content", Env.s(o, "content"), "is_read", m.mailRead.contains(id) ? "1" : "0"));
        }
        return r;
    }

    List<JsonObject> activeEvents() {
        LocalDateTime now = Market.now();
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject e : list(content, "events"))
            if (!at(Env.i(e, "start", 0), 0).isAfter(now) && at(Env.i(e, "end", 0), 0).isAfter(now)) r.add(e);
        return r;
    }

    /** DIY screening: each factor v ≥ 0 asks score ≥ v, v < 0 asks score ≤ -v (the radar's ≧/≦). */
    Map<String, Object> diy(Call c, boolean etf, boolean list) {
        String[] keys = etf ? Market.ETF_FACTORS : Market.STOCK_FACTORS;
        int[] want = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // A blank factor reads as 0, which only asks for a score of 0 or more.
            String s = c.s(keys[i]);
            try {
                want[i] = s.isEmpty() ? 0 : Integer.parseInt(s);
            } catch (NumberFormatException e) {
                throw new Fail("501", "篩選條件格式錯誤");
            }
            // Both signs are bounded: -30 asks for a score of at most 30, and 150 or -150 is
            // refused.
            if (Math.abs(want[i]) > 100) throw new Fail("501", "篩選條件須介於 0 至 100");
        }
        View v = mk.view();
        List<Stock> hits = new ArrayList<>();
        for (Stock s : mk.stocks.values()) {
            if (s.etf() != etf) continue;
            Map<String, Double> x = v.ind(s);
            boolean ok = true;
            // Every requested factor must hold; the loop stops at the first that fails.
            for (int i = 0; i < keys.length && ok; i++) ok = want[i] >= 0 ? x.get(keys[i]) >= want[i] : x.get(keys[i]) <= -want[i];
            if (ok) hits.add(s);
        }
        // Hits are ordered by evaluation, highest first, before they are counted and listed.
        hits.sort((a, b) -> Double.compare(v.ind(b).get("evaluation"), v.ind(a).get("evaluation")));
        Map<String, Object> r = Env.ok();
        r.put("count", String.valueOf(hits.size()));
        if (list) r.put("stocks", rows(hits, v));
        return r;
    }

    /** The war-room feed: the member's pool stocks (or the day's movers), the keyword, the shipped items. */
    List<Map<String, Object>> todayFeed(Member m) {
        View v = mk.view();
        String now = dash(Market.now());
        List<Map<String, Object>> out = new ArrayList<>();
        Set<Stock> watch = new LinkedHashSet<>();
        // A stock in several groups appears once, in first-seen order.
        for (Group g : m.pool) for (String[] e : g.stocks) watch.add(mk.stocks.get(e[0]));
        if (watch.isEmpty()) {
            List<Stock> all = new ArrayList<>(mk.stocks.values());
            // Without a pool the feed shows the three stocks with the largest absolute one-day
            // move.
            all.sort((a, b) -> Double.compare(Math.abs(v.ind(b).get("ret1")), Math.abs(v.ind(a).get("ret1"))));
            watch.addAll(all.subList(0, 3));
        }
        int n = 0;
        for (Stock s : watch) {
            // At most 10 stock items are written.
            if (n++ >= 10) break;
            Map<String, Double> x = v.ind(s);
            String text = String.format(Locale.US, "%s%s%.2f%%，目前 %s 元；近5日%s%.2f%%%s。", v.open ? "盤中" : "今日", x.get("ret1") >= 0 ? "上漲" : "下跌",
                    Math.abs(x.get("ret1")), Market.f2(x.get("close")), x.get("ret5") >= 0 ? "上漲" : "下跌", Math.abs(x.get("ret5")),
                    x.get("foreigndays") >= 2 ? "，外資連續買超 " + x.get("foreigndays").intValue() + " 日" : "");
            out.add(Env.m("id", "W" + s.no, "type", "1", "title", s.name + "(" + s.no + ")", "content", text, "images", "", "show_time", now,
                    "status", "0", "is_receive", "0", "point", "", "added_point", "", "images_type", ""));
        }
        if (!m.keyword.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Stock s : mk.stocks.values())
                if (s.name.contains(m.keyword) || s.no.equals(m.keyword) || s.industry.contains(m.keyword)) {
                    List<Map<String, Object>> news = stockNews(s, v, 1);
                    if (!news.isEmpty()) sb.append(news.get(0).get("title")).append('\n');
                }
            out.add(Env.m("id", "K1", "type", "1", "title", "關鍵字「" + m.keyword + "」", "content", sb.length() == 0 ? "今日無相關消息。" : sb.toString().trim(),
                    "images", "", "show_time", now, "status", "0", "is_receive", "0", "point", "", "added_point", "", "images_type", ""));
        }
        for (JsonObject f : list(content, "feed")) {
            String body = Env.s(f, "content");
            if (f.has("line")) {
                // Deep copy, so replacing image names with full URLs does not change the shipped
                // content.
                JsonArray line = f.getAsJsonArray("line").deepCopy();
                for (JsonElement e : line) {
                    JsonObject o = e.getAsJsonObject();
                    for (String k : new String[]{"originalContentUrl", "previewImageUrl"}) if (o.has(k)) o.addProperty(k, img(Env.s(o, k)));
                    if (o.has("baseUrl")) o.addProperty("baseUrl", img(Env.s(o, "baseUrl")));
                }
                body = line.toString();
            }
            out.add(Env.m("id", Env.s(f, "id"), "type", Env.s(f, "type"), "title", Env.s(f, "title"), "content", body, "images", "",
                    "show_time", now, "status", "0", "is_receive", "0", "point", "", "added_point", "", "images_type", ""));
        }
        return out;
    }
}
