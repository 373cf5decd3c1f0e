/*
 * Stands in for the app's backend (development and test stand-in, not the real server).
 * STOMP 1.1 over a plain WebSocket (no SockJS), as the app's StompProtocolAndroid client speaks
 * it (shared/scope/api.md §4.1): CONNECT/CONNECTED, SUBSCRIBE, UNSUBSCRIBE, SEND, DISCONNECT.
 * It publishes price, order-book, minute-bar and VIP-point MESSAGE frames from Market on the
 * subscribed topics (on subscribe, then every tick), answers /app/match and /app/kbar, and
 * relays live chat from /app/chat to /topic/greetings.
 */
package standin.server;

import com.google.gson.JsonObject;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import standin.server.Env.Fail;
import standin.server.Market.Stock;
import standin.server.Market.View;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

class Stomp extends WebSocketServer {
    static final String PRICE = "/topic/price/", DEPTH = "/topic/depth/", KBAR = "/topic/kbar/", POINT = "/topic/vippoint",
            QUEUE_MATCH = "/user/queue/match", SEND_MATCH = "/app/match", SEND_KBAR = "/app/kbar", QUEUE_KBAR = "/user/app/kbar",
            CHAT_TOPIC = "/topic/greetings", CHAT_SEND = "/app/chat";

    private final Market mk;
    private final Api api;
    private final long tickMs;
    private final Map<WebSocket, Map<String, String>> subs = new ConcurrentHashMap<>(); // connection → subscription id → destination
    private final AtomicLong ids = new AtomicLong();
    private ScheduledExecutorService timer;
    private long ticks;

    Stomp(InetSocketAddress at, Market mk, Api api, long tickMs) {
        super(at);
        this.mk = mk;
        this.api = api;
        this.tickMs = tickMs;
        setReuseAddr(true);
        api.chatHook = this::broadcastChat;
    }

    private void broadcastChat(String json) {
        for (WebSocket c : subs.keySet()) deliver(c, CHAT_TOPIC, json);
    }

    public void onStart() {
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-stomp-tick");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleAtFixedRate(this::tick, tickMs, tickMs, TimeUnit.MILLISECONDS);
    }

    void shutdown() throws InterruptedException {
        if (timer != null) timer.shutdownNow();
        stop(1000);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        subs.put(conn, new ConcurrentHashMap<>());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        subs.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn != null) subs.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        // Incoming text is split only on NUL and any content-length header is not read, so a body
        // that contains a NUL is cut short. STOMP 1.1 allows such a body when content-length gives
        // its size.
        for (String raw : text.split("\0")) {
            String frame = raw.replace("\r\n", "\n");
            while (frame.startsWith("\n")) frame = frame.substring(1); // heart-beats
            if (frame.isEmpty()) continue;
            int blank = frame.indexOf("\n\n");
            String head = blank < 0 ? frame : frame.substring(0, blank), body = blank < 0 ? "" : frame.substring(blank + 2);
            String[] lines = head.split("\n");
            Map<String, String> h = new LinkedHashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int c = lines[i].indexOf(':');
                // Header values are kept exactly as sent. The \c, \n and \\ escapes that STOMP 1.1
                // defines for headers of frames other than CONNECT and CONNECTED are not decoded.
                if (c > 0) h.putIfAbsent(lines[i].substring(0, c), lines[i].substring(c + 1));
            }
            try {
                frame(conn, lines[0].trim(), h, body);
            } catch (RuntimeException e) {
                send(conn, "ERROR\nmessage:" + e.getClass().getSimpleName() + "\n\n" + e.getMessage());
            }
        }
    }

    private void frame(WebSocket conn, String cmd, Map<String, String> h, String body) {
        Map<String, String> mine = subs.computeIfAbsent(conn, k -> new ConcurrentHashMap<>());
        switch (cmd) {
            case "CONNECT":
            case "STOMP":
                // The reply is always version 1.1 with heart-beat 0,0. The client's accept-version
                // and heart-beat headers are not read, so no heart-beats are agreed.
                send(conn, "CONNECTED\nversion:1.1\nheart-beat:0,0\nserver:standin\n\n");
                break;
            case "SUBSCRIBE": {
                // A SUBSCRIBE without an id gets a generated one here. STOMP 1.1 makes id a
                // required header.
                String id = h.getOrDefault("id", "sub-" + ids.incrementAndGet()), dest = h.getOrDefault("destination", "");
                mine.put(id, dest);
                publish(conn, id, dest, true);
                break;
            }
            case "UNSUBSCRIBE":
                mine.remove(h.getOrDefault("id", ""));
                break;
            case "SEND":
                onSend(conn, h.getOrDefault("destination", ""), body);
                break;
            case "DISCONNECT":
                if (h.containsKey("receipt")) send(conn, "RECEIPT\nreceipt-id:" + h.get("receipt") + "\n\n");
                conn.close();
                break;
            default:
                send(conn, "ERROR\nmessage:unknown-command\n\n" + cmd);
        }
    }

    private void onSend(WebSocket conn, String dest, String body) {
        JsonObject req = Env.parse(body.trim().isEmpty() ? "{}" : body);
        switch (dest) {
            case SEND_MATCH: {
                Stock s = mk.stocks.get(Env.s(req, "symbol"));
                if (s != null) deliver(conn, QUEUE_MATCH, wrap(Env.m("symbol", s.no, "exchange", s.market, "match", mk.trades(s, mk.view(), 120))));
                break;
            }
            case SEND_KBAR: {
                Stock s = mk.stocks.get(Env.s(req, "symbol"));
                View v = mk.view();
                int d = v.last() - Env.i(req, "prevND", 0);
                if (s != null && d >= 0 && d <= v.last()) {
                    Market.DayPath p = v.path(s, d);
                    StringBuilder sb = new StringBuilder();
                    for (int t = 0; t <= v.visible(d); t++) sb.append(t == 0 ? "" : ",").append(Market.kbar(p, t));
                    deliver(conn, QUEUE_KBAR, wrap(Env.m("symbol", s.no, "exchange", s.market, "kbar", Market.kbar(p, v.visible(d)), "kbars", sb.toString())));
                }
                break;
            }
            case CHAT_SEND: {
                Map<String, Object> rec;
                try {
                    rec = api.chatMessage(req);
                } catch (Fail f) {
                    // Only the sender hears why a message or gift was refused.
                    deliver(conn, CHAT_TOPIC, Env.json(Api.record("系統", "", f.getMessage(), "0", "", "", "", Env.s(req, "related_id"), Market.now())));
                    break;
                }
                broadcastChat(Env.json(rec));
                break;
            }
            default:
                break;
        }
    }

    /** ItemStockPrice: {"content": "<payload JSON as a string>"}. */
    static String wrap(Object payload) {
        return Env.json(Env.m("content", Env.json(payload)));
    }

    /** Sends body to every subscription of conn on dest (the client drops frames it did not subscribe to). */
    private void deliver(WebSocket conn, String dest, String body) {
        Map<String, String> mine = subs.get(conn);
        if (mine == null) return;
        for (Map.Entry<String, String> e : mine.entrySet()) if (e.getValue().equals(dest)) message(conn, e.getKey(), dest, body);
    }

    private void message(WebSocket conn, String subId, String dest, String body) {
        // Colons and whitespace are removed from the subscription header value rather than escaped
        // as STOMP 1.1 does. An id containing them therefore comes back different from the one the
        // client sent.
        send(conn, "MESSAGE\ndestination:" + dest + "\nsubscription:" + subId.replaceAll("[:\\s]", "") + "\nmessage-id:" + ids.incrementAndGet()
                + "\ncontent-type:application/json\n\n" + body);
    }

    private void send(WebSocket conn, String frame) {
        try {
            if (conn.isOpen()) conn.send(frame + "\0");
        } catch (RuntimeException ignored) {
            // a closing socket
        }
    }

    /** The payload of a topic: on subscribe (first = true, bars as history) or on a tick. */
    private void publish(WebSocket conn, String subId, String dest, boolean first) {
        View v = mk.view();
        String body = null;
        if (dest.startsWith(PRICE)) {
            Stock s = mk.stocks.get(dest.substring(PRICE.length()));
            if (s != null) body = wrap(mk.priceContent(s, v));
        } else if (dest.startsWith(DEPTH)) {
            Stock s = mk.stocks.get(dest.substring(DEPTH.length()));
            if (s != null) body = wrap(mk.depth(s, v, ticks));
        } else if (dest.startsWith(KBAR)) {
            Stock s = mk.stocks.get(dest.substring(KBAR.length()));
            if (s != null) {
                Market.DayPath p = v.path(s, v.last());
                int m = v.visible(v.last());
                if (first) {
                    List<String> all = new ArrayList<>();
                    for (int t = 0; t <= m; t++) all.add(wrap(Env.m("symbol", s.no, "exchange", s.market, "kbar", Market.kbar(p, t))));
                    body = "[" + String.join(",", all) + "]";
                } else {
                    body = wrap(Env.m("symbol", s.no, "exchange", s.market, "kbar", Market.kbar(p, m)));
                }
            }
        } else if (dest.equals(POINT)) {
            if (first || ticks % 10 == 0) {
                List<Map<String, Object>> sig = mk.signals(v, v.last());
                body = Env.json(Env.m("stocks", sig, "stock", sig));
            }
        }
        if (body != null) message(conn, subId, dest, body);
    }

    private void tick() {
        ticks++;
        try {
            for (Map.Entry<WebSocket, Map<String, String>> c : subs.entrySet())
                for (Map.Entry<String, String> e : c.getValue().entrySet()) publish(c.getKey(), e.getKey(), e.getValue(), false);
        } catch (RuntimeException e) {
            System.err.println("standin stomp tick: " + e);
        }
    }
}
