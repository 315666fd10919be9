// Stand-in for the game box backend (not the real service): answers the plug-in's and the host's HTTP
// API on loopback from backend.json, keeping accounts, tokens, collections, gifts and orders in memory.
package com.dorvenor.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String PHONE = "1[3-9]\\d{9}";

    private interface Handler {
        Object handle(Map<String, String> p);
    }

    /** A refusal: becomes {code, msg} without data. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class User {
        String account, password, phone = "", nickname = "", real_name = "", idcard = "";
        String voucher = "0", expire_voucher = "0", coupon = "0";
        int age_status, balance;
        List<String> collections = new ArrayList<>(), played = new ArrayList<>(), history = new ArrayList<>();
        List<JsonObject> orders = new ArrayList<>(), records = new ArrayList<>(), vouchers = new ArrayList<>();
        List<JsonObject> gifts = new ArrayList<>(), smalls;
    }

    private static class Order {
        User user;
        int amount;
        boolean paid;
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String base;
    private final JsonObject data;
    private final Map<String, JsonObject> games = new LinkedHashMap<>();
    private final Map<String, JsonObject> gifts = new LinkedHashMap<>();
    private final Map<String, Handler> api = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, String> sms = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private volatile boolean refuseStart;
    private int recommendTurn, serial;

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        base = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
        String text = new String(readAll(BackendServer.class.getResourceAsStream("backend.json")), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("$BASE", base)).getAsJsonObject();
        load();
        routes();
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to this phone, or null. */
    public String lastSmsCode(String phone) {
        return sms.get(phone);
    }

    /** Test hook: the only way an order becomes paid. */
    public synchronized void markOrderPaid(String orderSn) {
        Order o = orders.get(orderSn);
        if (o == null)
            throw new IllegalArgumentException("no order " + orderSn);
        if (o.paid)
            return;
        o.paid = true;
        o.user.balance += o.amount;
        o.user.records.add(0, record(orderSn, "充值9币", 1, o.amount + ".00"));
    }

    /** Test hook: /start answers HTTP 500 while set. */
    public void setRefuseStart(boolean refuse) {
        refuseStart = refuse;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    private void load() {
        for (JsonElement e : data.getAsJsonArray("gifts")) {
            JsonObject g = e.getAsJsonObject();
            String expire = g.get("expire_date").getAsString();
            g.addProperty("end_time", LocalDate.parse(expire).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
            gifts.put(g.get("id").getAsString(), g);
        }
        for (JsonElement e : data.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            String id = g.get("id").getAsString();
            boolean android = g.get("platform").getAsInt() == 1;
            int giftCount = (int) gifts.values().stream().filter(x -> id.equals(str(x, "game_id"))).count();
            g.addProperty("game_id", id);
            g.addProperty("game_name", g.get("name").getAsString());
            g.addProperty("icon", base + "/img/icon" + id + ".png");
            g.addProperty("cover", base + "/img/cover" + id + ".png");
            g.addProperty("information_cover", base + "/img/cover" + id + ".png");
            g.addProperty("detail_image", base + "/img/detail" + id + ".png");
            JsonArray shots = new JsonArray();
            for (int i = 1; i <= 3; i++) {
                JsonObject s = new JsonObject();
                s.addProperty("image_path", base + "/img/shot" + id + "_" + i + ".png");
                shots.add(s);
            }
            g.add("five_figure", shots);
            g.addProperty("apk_size", g.get("size").getAsString());
            g.addProperty("apk_url", android ? base + "/apk/" + id + ".apk" : "");
            g.addProperty("h5_url", android ? "" : base + "/h5/" + id);
            g.addProperty("allow_download", android ? 1 : 0);
            g.addProperty("gift_nums", giftCount);
            g.addProperty("game_gift_count", giftCount);
            games.put(id, g);
        }
        for (JsonObject g : gifts.values()) {
            JsonObject game = game(str(g, "game_id"));
            g.addProperty("game_name", str(game, "name"));
            g.addProperty("game_icon", str(game, "icon"));
            percent(g);
        }
        List<User> preset = GSON.fromJson(data.get("accounts"), new TypeToken<List<User>>() { }.getType());
        preset.forEach(this::add);
    }

    private void routes() {
        api.put("/start", p -> {
            JsonObject s = data.getAsJsonObject("start").deepCopy();
            s.addProperty("api_url", base);
            s.addProperty("plugin_url", base + "/plugin.apk");
            s.addProperty("pay_url", base + "/pay/");
            s.addProperty("privacy_url", base + "/h5/privacy");
            s.addProperty("refer_url", base + "/");
            return s;
        });
        api.put("/api/banner_list", p -> data.get("banners"));
        api.put("/api/heavy_games", p -> ids(data.getAsJsonArray("heavy")));
        api.put("/api/today_games", p -> ids(data.getAsJsonArray("today")));
        api.put("/api/hot_games", p -> {
            JsonArray hot = data.getAsJsonObject("hot").getAsJsonArray(p.getOrDefault("take", ""));
            List<JsonObject> list = hot != null ? ids(hot) : sorted(g -> true, "download_num", true);
            return list.subList(0, Math.min(list.size(), Math.max(0, num(p.get("take"), list.size()))));
        });
        api.put("/api/h5_games", p -> {
            List<JsonObject> h5 = filter(g -> num(str(g, "platform"), 0) != 1);
            List<List<JsonObject>> pages = new ArrayList<>();
            for (int i = 0; i < h5.size(); i += 8)
                pages.add(h5.subList(i, Math.min(h5.size(), i + 8)));
            return pages;
        });
        api.put("/api/game_category", p -> list("lists", data.get("categories")));
        api.put("/api/category_games", p -> {
            int type = num(p.get("game_type"), 0), category = num(p.get("game_category"), 0);
            return list("list", page(filter(g -> (type == 0 || num(str(g, "game_type"), 0) == type)
                    && (category == 0 || num(str(g, "platform"), 0) == category)), p));
        });
        api.put("/api/top_hot", p -> sorted(platform(p), "download_num", true));
        api.put("/api/top_new", p -> sorted(platform(p), "release", false));
        api.put("/api/server_games", p -> filter(g -> g.has("server_day") && str(g, "server_day").equals(p.get("server_date"))));
        api.put("/api/day_games", this::dayGames);
        api.put("/api/game_detail", p -> {
            JsonObject g = game(p.get("id")).deepCopy();
            User u = tokens.get(p.get("token"));
            g.addProperty("is_collection", u != null && u.collections.contains(p.get("id")) ? 1 : 0);
            if (u != null) {
                u.played.remove(p.get("id"));
                u.played.add(0, p.get("id"));
            }
            return g;
        });
        api.put("/api/game_gifts", p -> list("game_gift_lists", perGame("gifts", p.get("id"))));
        api.put("/api/game_notices", p -> list("game_notices", perGame("notices", p.get("id"))));
        api.put("/api/game_vips", p -> list("game_vips", perGame("vips", p.get("id"))));
        api.put("/api/recommend", p -> {
            JsonArray batches = data.getAsJsonArray("recommend");
            return ids(batches.get(recommendTurn++ % batches.size()).getAsJsonArray());
        });
        api.put("/api/search_history", p -> user(p).history.stream().map(s -> obj("content", s)).collect(Collectors.toList()));
        api.put("/api/hot_names", p -> ids(data.getAsJsonArray("hot_names")));
        api.put("/api/search", p -> {
            String name = p.getOrDefault("name", "").trim();
            User u = tokens.get(p.get("token"));
            if (u != null && !name.isEmpty()) {
                u.history.removeIf(name::startsWith);
                u.history.add(0, name);
                if (u.history.size() > 10)
                    u.history.remove(10);
            }
            return list("list", page(filter(g -> str(g, "name").toLowerCase().contains(name.toLowerCase())), p));
        });
        api.put("/api/download_url", p -> {
            JsonObject g = game(p.get("game_id"));
            if (str(g, "apk_url").isEmpty())
                throw new Fail(100, "H5游戏无需下载");
            JsonObject d = obj("url", str(g, "apk_url"));
            for (String k : new String[]{"game_id", "package_name", "apk_size"})
                d.add(k, g.get(k));
            return d;
        });
        accountRoutes();
    }

    private void accountRoutes() {
        api.put("/user/send_sms", p -> sendSms(p.get("phone")));
        api.put("/user/forget_sms", p -> {
            User u = users.get(p.get("account"));
            if (u == null)
                throw new Fail(101, "账号不存在");
            if (u.phone.isEmpty() || !u.phone.equals(p.get("phone")))
                throw new Fail(104, "账号与手机号不匹配");
            return sendSms(p.get("phone"));
        });
        api.put("/user/login_phone", p -> {
            String phone = p.get("phone");
            checkCode(phone, p.get("code"));
            User u = users.values().stream().filter(x -> x.phone.equals(phone)).findFirst().orElse(null);
            if (u == null) {
                u = new User();
                u.account = users.containsKey(phone) ? phone + "_" + (++serial) : phone;
                u.password = UUID.randomUUID().toString();
                u.phone = phone;
                add(u);
            }
            return login(u);
        });
        api.put("/user/register", p -> {
            String account = p.getOrDefault("account", "");
            if (users.containsKey(account))
                throw new Fail(103, "账号已存在");
            if (account.length() < 6)
                throw new Fail(104, "账号至少6位");
            User u = new User();
            u.account = account;
            u.password = newPassword(p.get("password"), p.get("confirm_password"));
            return login(add(u));
        });
        api.put("/user/login", p -> {
            User u = users.get(p.get("account"));
            if (u == null)
                throw new Fail(101, "账号不存在");
            if (!u.password.equals(p.get("password")))
                throw new Fail(102, "密码错误");
            return login(u);
        });
        api.put("/user/logout", p -> {
            user(p);
            tokens.remove(p.get("token"));
            return "ok";
        });
        api.put("/user/info", p -> {
            User u = user(p);
            JsonObject m = obj("account", u.account);
            m.addProperty("balance", u.balance + ".00");
            m.addProperty("all_voucher_num", u.voucher);
            m.addProperty("expire_voucher_num", u.expire_voucher);
            m.addProperty("nickname", u.nickname);
            m.addProperty("phone", u.phone);
            m.addProperty("real_name", u.real_name);
            m.addProperty("idcard", u.idcard);
            m.addProperty("age_status", u.age_status);
            m.addProperty("coupon_num", u.coupon);
            return m;
        });
        api.put("/user/forget_password", p -> {
            User u = users.get(p.get("account"));
            if (u == null)
                throw new Fail(101, "账号不存在");
            if (u.phone.isEmpty() || !u.phone.equals(p.get("phone")))
                throw new Fail(104, "账号与手机号不匹配");
            checkCode(u.phone, p.get("code"));
            u.password = newPassword(p.get("password"), p.get("confirm_password"));
            return "ok";
        });
        api.put("/user/my_games", p -> list("list", page(user(p).played.stream().map(this::game).collect(Collectors.toList()), p)));
        api.put("/user/orders", p -> {
            User u = user(p);
            JsonObject d = list("list", page(u.orders, p));
            double sum = u.orders.stream().mapToDouble(o -> Double.parseDouble(str(o, "pay_amount"))).sum();
            d.addProperty("sum_total_pay", String.format("%.2f", sum));
            return d;
        });
        api.put("/user/gifts", p -> list("list", user(p).gifts));
        api.put("/user/small_list", p -> list("lists", user(p).smalls));
        api.put("/user/receive_gift", this::receiveGift);
        api.put("/user/currency", p -> list("list", page(byType(user(p).records, p), p)));
        api.put("/user/vouchers", p -> list("list", page(byType(user(p).vouchers, p), p)));
        api.put("/user/pay", p -> {
            User u = user(p);
            int amount = num(p.get("pay_amount"), 0);
            if (amount < 1 || amount > 10000)
                throw new Fail(100, "充值金额需在1-10000之间");
            if (!"1".equals(p.get("pay_way")) && !"2".equals(p.get("pay_way")))
                throw new Fail(100, "不支持的支付方式");
            Order o = new Order();
            o.user = u;
            o.amount = amount;
            String sn = "P" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (++serial);
            orders.put(sn, o);
            JsonObject d = obj("url", base + "/pay/" + sn);
            d.addProperty("order_sn", sn);
            return d;
        });
        api.put("/user/query_order", p -> {
            User u = user(p);
            Order o = orders.get(p.get("order_sn"));
            if (o == null || o.user != u)
                throw new Fail(100, "订单不存在");
            if (!o.paid)
                throw new Fail(201, "订单未支付");
            return "ok";
        });
        api.put("/user/problems", p -> list("lists", filter(data.getAsJsonArray("questions"),
                q -> str(q, "category_id").equals(p.get("category_id")))));
        api.put("/user/collect", p -> {
            User u = user(p);
            String id = str(game(p.get("game_id")), "id");
            if (!u.collections.contains(id))
                u.collections.add(0, id);
            return "ok";
        });
        api.put("/user/uncollect", p -> {
            user(p).collections.remove(p.get("game_id"));
            return "ok";
        });
        api.put("/user/collections", p -> list("list", page(user(p).collections.stream().map(this::game).collect(Collectors.toList()), p)));
        api.put("/user/nickname", p -> {
            User u = user(p);
            if (p.getOrDefault("nickname", "").isEmpty())
                throw new Fail(104, "昵称不能为空");
            u.nickname = p.get("nickname");
            return "ok";
        });
        api.put("/user/password", p -> {
            User u = user(p);
            if (!u.password.equals(p.get("old_password")))
                throw new Fail(102, "原密码错误");
            u.password = newPassword(p.get("new_password"), p.get("confirm_password"));
            return "ok";
        });
        api.put("/user/real_name", p -> {
            User u = user(p);
            String name = p.getOrDefault("real_name", ""), id = p.getOrDefault("id_card", "");
            if (name.isEmpty() || !id.matches("\\d{17}[\\dXx]"))
                throw new Fail(104, "姓名或身份证号格式不正确");
            LocalDate birth;
            try {
                birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (RuntimeException e) {
                throw new Fail(104, "身份证号格式不正确");
            }
            u.real_name = name;
            u.idcard = id;
            u.age_status = birth.plusYears(18).isAfter(LocalDate.now()) ? 3 : 2;
            return "ok";
        });
        api.put("/user/bind_phone_sms", p -> {
            user(p);
            if (users.values().stream().anyMatch(x -> x.phone.equals(p.get("phone"))))
                throw new Fail(100, "该手机号已被绑定");
            return sendSms(p.get("phone"));
        });
        api.put("/user/bind_phone", p -> {
            User u = user(p);
            checkCode(p.get("phone"), p.get("code"));
            u.phone = p.get("phone");
            return "ok";
        });
        api.put("/user/unbind_phone_sms", p -> sendSms(boundPhone(p)));
        api.put("/user/unbind_phone", p -> {
            checkCode(boundPhone(p), p.get("code"));
            user(p).phone = "";
            return "ok";
        });
    }

    private Object dayGames(Map<String, String> p) {
        TreeSet<Integer> days = new TreeSet<>();
        games.values().forEach(g -> days.add(g.get("release").getAsInt()));
        JsonObject d = new JsonObject();
        for (int day : page(new ArrayList<>(days), p, 3)) {
            JsonArray list = new JsonArray();
            filter(g -> g.get("release").getAsInt() == day).forEach(list::add);
            d.add(LocalDate.now().minusDays(day).toString(), list);
        }
        return d;
    }

    private Object receiveGift(Map<String, String> p) {
        User u = user(p);
        JsonObject gift = gifts.get(p.get("id"));
        JsonObject small = u.smalls.stream().filter(s -> str(s, "id").equals(p.get("small_uid"))).findFirst().orElse(null);
        if (gift == null || small == null)
            throw new Fail(100, "礼包或小号不存在");
        if (u.gifts.stream().anyMatch(r -> str(r, "id").equals(p.get("id"))))
            throw new Fail(100, "已领取过该礼包");
        int remain = gift.get("remain_num").getAsInt();
        if (remain <= 0)
            throw new Fail(100, "礼包已领完");
        gift.addProperty("remain_num", remain - 1);
        percent(gift);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 10; i++)
            code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        JsonObject r = gift.deepCopy();
        r.addProperty("icon", str(gift, "game_icon"));
        r.addProperty("end_time", str(gift, "expire_date"));
        r.addProperty("small_nickname", str(small, "nickname"));
        r.addProperty("novice", code.toString());
        u.gifts.add(0, r);
        return obj("novice", code.toString());
    }

    private User add(User u) {
        if (u.smalls == null) {
            u.smalls = new ArrayList<>();
            int n = users.size() + 1;
            for (JsonElement name : data.getAsJsonArray("small_names")) {
                JsonObject s = obj("id", n + "0" + (u.smalls.size() + 1));
                s.addProperty("nickname", name.getAsString());
                u.smalls.add(s);
            }
        }
        users.put(u.account, u);
        return u;
    }

    private JsonObject login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return obj("token", token);
    }

    private User user(Map<String, String> p) {
        User u = tokens.get(p.get("token"));
        if (u == null)
            throw new Fail(500, "登录已失效，请重新登录");
        return u;
    }

    private String boundPhone(Map<String, String> p) {
        User u = user(p);
        if (u.phone.isEmpty() || !u.phone.equals(p.get("phone")))
            throw new Fail(104, "手机号与已绑定的不一致");
        return u.phone;
    }

    private String sendSms(String phone) {
        if (phone == null || !phone.matches(PHONE))
            throw new Fail(104, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, code);
        System.out.println("[backend stand-in] SMS code for " + phone + ": " + code);
        return "ok";
    }

    private void checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(sms.get(phone)))
            throw new Fail(106, "验证码错误");
    }

    private static String newPassword(String password, String confirm) {
        if (password == null || password.length() < 6)
            throw new Fail(104, "密码至少6位");
        if (!password.equals(confirm))
            throw new Fail(105, "两次输入的密码不一致");
        return password;
    }

    private JsonObject record(String sn, String content, int type, String amount) {
        JsonObject r = obj("order_sn", sn);
        r.addProperty("content", content);
        r.addProperty("pay_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        r.addProperty("type", type);
        r.addProperty("pay_amount", amount);
        return r;
    }

    private static void percent(JsonObject gift) {
        gift.addProperty("remain_percent", String.valueOf(gift.get("remain_num").getAsInt() * 100 / gift.get("total_num").getAsInt()));
    }

    private JsonObject game(String id) {
        JsonObject g = games.get(id);
        if (g == null)
            throw new Fail(100, "游戏不存在");
        return g;
    }

    private List<JsonObject> ids(JsonArray ids) {
        List<JsonObject> list = new ArrayList<>();
        ids.forEach(id -> list.add(game(id.getAsString())));
        return list;
    }

    private List<JsonObject> filter(Predicate<JsonObject> test) {
        return games.values().stream().filter(test).collect(Collectors.toList());
    }

    private static List<JsonObject> filter(JsonArray array, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        list.removeIf(test.negate());
        return list;
    }

    private List<JsonObject> perGame(String key, String gameId) {
        game(gameId);
        return filter(data.getAsJsonArray(key), x -> str(x, "game_id").equals(gameId));
    }

    private static Predicate<JsonObject> platform(Map<String, String> p) {
        int platform = num(p.get("platform"), 0);
        return g -> platform == 0 || num(str(g, "platform"), 0) == platform;
    }

    private List<JsonObject> sorted(Predicate<JsonObject> test, String key, boolean descending) {
        Comparator<JsonObject> c = Comparator.comparingInt(g -> g.get(key).getAsInt());
        List<JsonObject> list = filter(test);
        list.sort(descending ? c.reversed() : c);
        return list;
    }

    private static List<JsonObject> byType(List<JsonObject> records, Map<String, String> p) {
        int type = num(p.get("type"), 0);
        return records.stream().filter(r -> type == 0 || (type == 1) == (r.get("type").getAsInt() == 1)).collect(Collectors.toList());
    }

    private static <T> List<T> page(List<T> list, Map<String, String> p) {
        return page(list, p, num(p.get("limit"), 20) > 0 ? num(p.get("limit"), 20) : 20);
    }

    private static <T> List<T> page(List<T> list, Map<String, String> p, int limit) {
        long from = Math.min(list.size(), (num(p.get("page"), 1) - 1L) * limit);
        if (from < 0) // pages count from 1
            return new ArrayList<>();
        return new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + limit)));
    }

    private static JsonObject list(String key, Object list) {
        JsonObject o = new JsonObject();
        o.add(key, GSON.toJsonTree(list));
        return o;
    }

    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Handler h = api.get(path);
            JsonObject game = path.startsWith("/apk/") ? games.get(path.substring(5).replace(".apk", "")) : null;
            if (path.startsWith("/img/"))
                send(ex, 200, "image/png", png(path.substring(5)));
            else if (game != null && !str(game, "apk_url").isEmpty())
                send(ex, 200, "application/vnd.android.package-archive", apk(path.substring(5)));
            else if (path.startsWith("/h5/") || path.startsWith("/pay/"))
                send(ex, 200, "text/html; charset=utf-8", html(path).getBytes(StandardCharsets.UTF_8));
            else if (path.equals("/plugin.apk"))
                plugin(ex);
            else if (h == null || (refuseStart && path.equals("/start")))
                send(ex, h == null ? 404 : 500, "text/plain", (h == null ? "not found" : "refused").getBytes(StandardCharsets.UTF_8));
            else
                send(ex, 200, "application/json; charset=utf-8", reply(h, params(ex)).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private String reply(Handler h, Map<String, String> p) {
        JsonObject o = new JsonObject();
        try {
            Object d;
            synchronized (this) {
                d = h.handle(p);
            }
            o.addProperty("code", 0);
            o.addProperty("msg", "success");
            o.add("data", GSON.toJsonTree(d));
        } catch (Fail f) {
            o.addProperty("code", f.code);
            o.addProperty("msg", f.getMessage());
        }
        return GSON.toJson(o);
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String query, Map<String, String> p) throws IOException {
        if (query == null || query.isEmpty())
            return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i), value = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private void plugin(HttpExchange ex) throws IOException {
        File file = new File(System.getProperty("backend.plugin", "target/resources.ap_"));
        if (!file.isFile()) {
            send(ex, 404, "text/plain", "no plug-in file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(range == null ? "" : range);
        int from = m.matches() ? (int) Math.min(bytes.length, Long.parseLong(m.group(1))) : 0;
        if (m.matches() && from == bytes.length) { // nothing left to send
            ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            send(ex, 416, "text/plain", "range not satisfiable".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (m.matches())
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(m.matches() ? 206 : 200, from == bytes.length ? -1 : bytes.length - from);
        ex.getResponseBody().write(bytes, from, bytes.length - from);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private byte[] png(String name) {
        return images.computeIfAbsent(name, n -> {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++)
                for (int y = 0; y < 64; y++)
                    img.setRGB(x, y, n.hashCode() & 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    private static byte[] apk(String name) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 4096)
            sb.append("stand-in game package ").append(name).append('\n');
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private synchronized String html(String path) {
        String[] parts = path.split("/");
        String last = parts.length > 2 ? parts[2] : "", id = last.split("-")[0], title;
        if (path.startsWith("/pay/"))
            title = orders.containsKey(last) ? "订单 " + last + (orders.get(last).paid ? " 已支付" : " 待支付") : "订单不存在";
        else
            title = games.containsKey(id) ? str(games.get(id), "name") : "privacy".equals(id) ? "隐私协议" : "页面";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3></body></html>";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }
}
