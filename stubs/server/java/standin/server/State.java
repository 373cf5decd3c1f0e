/*
 * Stands in for the app's backend (development and test stand-in, not the real server).
 * In-memory state: members (account members from data/members.json; trial, Facebook and Google
 * members created at login), member tokens, and everything a member or the audience changes.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class State {
    static final String ACCOUNT = "account", DEVICE = "device", FACEBOOK = "facebook", GOOGLE = "google";

    static final class Group {
        String id, name;
        List<String[]> stocks = new ArrayList<>(); // {stockNo, add_time yyyy/MM/dd, add_price}

        Group(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class Member {
        String key, type, account, pwd, name, uuid, pwdStatus = "N", branchid = "", ivacno = "", mark = "N";
        String imageType = "", selfImage = "", email = "", socialImage = "";
        int coins;
        byte[] avatar;
        int avatarVersion;
        final List<Map<String, Object>> history = new ArrayList<>();   // memberPoint rows, newest first
        final Set<LocalDate> missionDays = new LinkedHashSet<>();
        final Set<LocalDate> shareDays = new LinkedHashSet<>();
        boolean accountRewarded;
        final Map<String, String[]> bets = new HashMap<>();             // prediction id → {question, point, settled}
        final Map<String, Integer> lottery = new HashMap<>();
        final Map<String, Integer> votes = new HashMap<>();
        final Set<String> mailDeleted = new LinkedHashSet<>(), mailRead = new LinkedHashSet<>();
        final List<Map<String, Object>> mail = new ArrayList<>();        // personal messages, newest first
        String isPush = "1", preference = "", keyword = "";
        LocalDateTime preferenceTime;
        final Set<String> readReports = new LinkedHashSet<>();
        final LinkedHashSet<String> favourites = new LinkedHashSet<>();
        final LinkedHashMap<String, String> watched = new LinkedHashMap<>(); // video id → watch_time, oldest first
        final List<Group> pool = new ArrayList<>();
        int groupSeq;
        final List<Map<String, Object>> orders = new ArrayList<>();

        /** Coins in or out, with a history row; false when the balance would go below zero. */
        synchronized boolean addCoins(int delta, String type, String reason) {
            if (coins + delta < 0) return false;
            coins += delta;
            history.add(0, Env.m("reason", reason, "type", type, "point", delta, "create_time", Market.now().format(Market.DASH)));
            return true;
        }

        int stockLimit() {
            return DEVICE.equals(type) ? 5 : ACCOUNT.equals(type) ? 50 : 10;
        }

        int groupLimit() {
            return ACCOUNT.equals(type) ? 10 : 1;
        }

        String typeName() {
            return DEVICE.equals(type) ? "試用會員" : FACEBOOK.equals(type) ? "Facebook會員" : GOOGLE.equals(type) ? "Google會員" : "客戶";
        }
    }

    final Map<String, Member> members = new ConcurrentHashMap<>();
    final Set<String> revoked = ConcurrentHashMap.newKeySet();
    final Map<String, Integer> videoCounts = new ConcurrentHashMap<>();
    final Map<String, int[]> voteTally = new ConcurrentHashMap<>();
    final Map<String, int[]> predictionTally = new ConcurrentHashMap<>();
    final Map<String, Integer> lotteryTotal = new ConcurrentHashMap<>();
    final Map<String, List<Map<String, Object>>> chat = new ConcurrentHashMap<>();
    final List<Map<String, Object>> fridge = new ArrayList<>();
    private final String secret;
    private final JsonObject memberCfg;
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();

    State(JsonObject memberCfg, String secret) {
        this.memberCfg = memberCfg;
        this.secret = secret;
        for (JsonElement e : memberCfg.getAsJsonArray("members")) {
            JsonObject o = e.getAsJsonObject();
            accounts.put(Env.s(o, "account").toUpperCase(), o);
        }
    }

    /** The account member with this id (case-insensitive), created from the member file on first use. */
    Member account(String id) {
        JsonObject o = accounts.get(id.trim().toUpperCase());
        if (o == null) return null;
        return members.computeIfAbsent("a:" + Env.s(o, "account").toUpperCase(), k -> {
            Member m = new Member();
            m.key = k;
            m.type = ACCOUNT;
            m.account = Env.s(o, "account");
            m.pwd = Env.s(o, "pwd");
            m.name = Env.s(o, "name");
            m.uuid = Env.s(o, "uuid");
            m.pwdStatus = Env.s(o, "pwd_status").isEmpty() ? "N" : Env.s(o, "pwd_status");
            m.branchid = Env.s(o, "branchid");
            m.ivacno = Env.s(o, "ivacno");
            m.mark = Env.s(o, "mark");
            m.imageType = Env.s(o, "imageType");
            m.coins = Env.i(o, "coins", 0);
            return m;
        });
    }

    /** A trial, Facebook or Google member, created on first login. */
    Member social(String type, String id, String name) {
        String prefix = DEVICE.equals(type) ? "d:" : FACEBOOK.equals(type) ? "f:" : "g:";
        return members.computeIfAbsent(prefix + id, k -> {
            Member m = new Member();
            m.key = k;
            m.type = type;
            m.account = id;
            m.name = name;
            m.uuid = (prefix.charAt(0) + Env.md5(k).substring(0, 10)).toUpperCase();
            JsonObject cfg = memberCfg.getAsJsonObject(DEVICE.equals(type) ? "trial" : "social");
            m.coins = Env.i(cfg, "coins", 0);
            return m;
        });
    }

    String trialName() {
        return Env.s(memberCfg.getAsJsonObject("trial"), "name");
    }

    Member byKey(String key) {
        Member m = members.get(key);
        if (m != null) return m;
        if (key.startsWith("a:")) return account(key.substring(2));
        if (key.startsWith("d:")) return social(DEVICE, key.substring(2), trialName());
        if (key.startsWith("f:")) return social(FACEBOOK, key.substring(2), "");
        if (key.startsWith("g:")) return social(GOOGLE, key.substring(2), "");
        return null;
    }

    /** A member token: the member key and its signature, so tokens stay valid across restarts. */
    String issue(Member m) {
        String t = Base64.getUrlEncoder().withoutPadding().encodeToString(m.key.getBytes(StandardCharsets.UTF_8)) + "." + Env.hmac(secret, m.key).substring(0, 32);
        revoked.remove(t);
        return t;
    }

    /** The member of a token, or null when the token is unknown, forged or logged out. */
    Member member(String token) {
        if (token == null || revoked.contains(token)) return null;
        int dot = token.indexOf('.');
        if (dot <= 0) return null;
        try {
            String key = new String(Base64.getUrlDecoder().decode(token.substring(0, dot)), StandardCharsets.UTF_8);
            if (!Env.hmac(secret, key).substring(0, 32).equals(token.substring(dot + 1))) return null;
            return byKey(key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A signed value for other tokens (Owl chart tokens). */
    String sign(String s) {
        return Env.hmac(secret, s).substring(0, 32);
    }
}
