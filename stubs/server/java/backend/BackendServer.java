// Stand-in for the app's backend (its server can't be had): a small working server on the JDK's HTTP
// server over backend-data.json. It answers every ApiService endpoint from the request and its own
// state (users, sign-ups, tokens, read notices, feedback), and serves the images the data names.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class BackendServer {
    private final JsonObject data;
    private final String base;
    /** Token to user (a JsonObject of users), or to a WeChat code whose sign-up is pending. */
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> pending = new HashMap<>();
    private final Map<String, Set<Integer>> readNotices = new HashMap<>();
    public final List<String> feedback = new ArrayList<>();

    public BackendServer() throws IOException {
        data = new JsonParser().parse(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL that ApiService.BASE_URL reads from the "api.base.url" property. */
    public String url() {
        return base;
    }

    private String img(String name) {
        return base + "img/" + name + ".png";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("img/")) {
            body = image(path);
            type = "image/png";
        } else {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject reply;
            try {
                reply = ok(answer(path, form, exchange.getRequestHeaders().getFirst("custom-auth")));
            } catch (RuntimeException e) {
                // Any failure, such as a number it can't read, is an error reply too.
                ApiError error = e instanceof ApiError ? (ApiError) e : new ApiError(400, "请求有误！");
                reply = new JsonObject();
                reply.addProperty("code", error.code);
                reply.addProperty("msg", error.getMessage());
            }
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A solid image in a colour of its own name, so that each named image shows. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "success");
        reply.add("data", payload);
        return reply;
    }

    private JsonObject user(String token) {
        JsonObject user = token == null ? null : users.get(token);
        if (user == null) throw new ApiError(401, "请先登录");
        return user;
    }

    private JsonElement answer(String path, Map<String, String> form, String token) {
        switch (path) {
            case "login/wechat/app": return login(form.getOrDefault("code", ""));
            case "register/app": return register(form.getOrDefault("inviteCode", ""), token);
            case "index/index": return home();
            case "index/goodsList": {
                JsonObject more = new JsonObject();
                more.add("list", page(online(g -> true), intOf(form, "page", 1), pageSize()));
                return more;
            }
            case "index/setting": {
                JsonObject setting = new JsonObject();
                setting.addProperty("version", data.get("version").getAsString());
                setting.addProperty("updatePath", data.get("updatePath").getAsString());
                return setting;
            }
            case "search/index": return searchIndex();
            case "search/search": return search(form);
            case "activity/index": return activity(form);
            case "goods/detail": return detail(form.getOrDefault("skuId", ""), form.getOrDefault("platform", ""));
            case "goods/buy": user(token); return buy(goodsOf(form.getOrDefault("skuId", "")));
            case "goods/share": return share(goodsOf(form.getOrDefault("skuId", "")), user(token));
            case "notice/index": return notices(user(token), form);
            case "notice/read": return readNotice(user(token), form.getOrDefault("id", ""));
            case "notice/unread": {
                JsonObject unread = new JsonObject();
                unread.addProperty("num", unread(user(token)));
                return unread;
            }
            case "user/index": return userInfo(user(token));
            case "user/service": {
                user(token);
                JsonObject service = data.getAsJsonObject("service").deepCopy();
                service.addProperty("serviceWechatImg", img("service-qr"));
                return service;
            }
            case "user/about": {
                user(token);
                JsonObject about = new JsonObject();
                about.addProperty("color", "#FFFFFF");
                about.add("images", list(data.get("aboutImages").getAsInt(), i -> one("url", img("about-" + i))));
                return about;
            }
            case "user/invite/index": return invite(user(token));
            case "user/feedback/save": {
                user(token);
                String content = form.getOrDefault("content", "");
                if (content.trim().isEmpty()) throw new ApiError(1, "请填写反馈内容！");
                feedback.add(content);
                return new JsonObject();
            }
            default: throw new ApiError(404, "接口不存在");
        }
    }

    private JsonElement login(String code) {
        if (code.isEmpty()) throw new ApiError(1, "授权失败！");
        String token = UUID.randomUUID().toString();
        JsonObject login = new JsonObject();
        for (JsonElement element : data.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("code").getAsString().equals(code)) {
                users.put(token, element.getAsJsonObject());
                login.addProperty("register", "1");
                login.addProperty("auth", token);
                return login;
            }
        }
        pending.put(token, code);
        login.addProperty("register", "0");
        login.addProperty("auth", token);
        return login;
    }

    private JsonElement register(String inviteCode, String token) {
        String code = token == null ? null : pending.get(token);
        if (code == null) throw new ApiError(401, "请先登录");
        boolean known = false;
        for (JsonElement element : data.getAsJsonArray("users")) {
            known |= element.getAsJsonObject().get("referee_code").getAsString().equalsIgnoreCase(inviteCode.trim());
        }
        if (!known) throw new ApiError(1, "邀请码不存在！");
        JsonObject user = new JsonObject();
        int number = data.getAsJsonArray("users").size() + 1;
        user.addProperty("code", code);
        user.addProperty("nickName", "微信用户" + number);
        user.addProperty("referee_code", "NEW" + String.format("%03d", number));
        user.addProperty("shop_name", "微信用户" + number + "的小店");
        data.getAsJsonArray("users").add(user);
        pending.remove(token);
        users.put(token, user);
        return one("auth", token);
    }

    private JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("avatar", img("avatar-" + user.get("referee_code").getAsString()));
        info.addProperty("content", "");
        info.addProperty("logo", img("logo"));
        info.addProperty("message_number", unread(user));
        info.addProperty("nickName", user.get("nickName").getAsString());
        info.addProperty("referee_code", user.get("referee_code").getAsString());
        info.addProperty("shop_name", user.get("shop_name").getAsString());
        return info;
    }

    private int pageSize() {
        return data.get("pageSize").getAsInt();
    }

    private static int intOf(Map<String, String> form, String key, int fallback) {
        try {
            return Integer.parseInt(form.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JsonObject one(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    private static JsonArray list(int count, java.util.function.IntFunction<JsonElement> item) {
        JsonArray array = new JsonArray();
        for (int i = 1; i <= count; i++) array.add(item.apply(i));
        return array;
    }

    private JsonArray links(String key, String prefix) {
        JsonArray array = new JsonArray();
        int i = 0;
        for (JsonElement element : data.getAsJsonArray(key)) {
            JsonObject source = element.getAsJsonObject();
            JsonObject link = new JsonObject();
            link.addProperty("img", img(prefix + "-" + i++));
            link.addProperty("path", source.get("path").getAsString());
            link.addProperty("pathType", "1");
            link.addProperty("title", source.get("title").getAsString());
            array.add(link);
        }
        return array;
    }

    private static JsonObject wrap(JsonElement list) {
        JsonObject object = new JsonObject();
        object.add("list", list);
        return object;
    }

    private JsonElement home() {
        JsonObject home = new JsonObject();
        home.add("ad", wrap(links("ads", "ad")));
        home.add("goodsList", page(online(g -> true), 1, pageSize()));
        home.add("nav", wrap(links("nav", "nav")));
        home.addProperty("shopName", data.get("shopName").getAsString());
        home.add("slide", wrap(links("slides", "slide")));
        return home;
    }

    private JsonElement searchIndex() {
        JsonObject search = new JsonObject();
        JsonArray keywords = new JsonArray();
        for (JsonElement keyword : data.getAsJsonArray("hotKeywords")) keywords.add(one("keyword", keyword.getAsString()));
        search.add("hot_keyword", wrap(keywords));
        for (String platform : new String[]{"tb", "jd", "pdd"}) {
            search.add(platform + "list", list(2, i -> {
                JsonObject item = one("img", img("search-" + platform + "-" + i));
                item.addProperty("name", platform + i);
                item.addProperty("url", "https://app.example/" + platform + "/" + i + ".html");
                return item;
            }));
        }
        search.add("slide", wrap(list(2, i -> {
            JsonObject slide = one("image", img("search-slide-" + i));
            slide.addProperty("desc", "");
            slide.addProperty("title", "活动" + i);
            slide.addProperty("url", "https://app.example/slide/" + i + ".html");
            return slide;
        })));
        return search;
    }

    private List<JsonObject> online(Predicate<JsonObject> filter) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("goods")) {
            JsonObject g = element.getAsJsonObject();
            if (!g.has("offline") && filter.test(g)) goods.add(g);
        }
        return goods;
    }

    private static double price(JsonObject g) {
        return g.get("price").getAsDouble();
    }

    private static double afterCoupon(JsonObject g) {
        return price(g) - g.get("coupon").getAsDouble();
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    /** The Goods bean of ApiService's lists. */
    private JsonObject goods(JsonObject g) {
        JsonObject goods = new JsonObject();
        goods.addProperty("afterCouponPrice", money(afterCoupon(g)));
        goods.addProperty("couponDiscount", g.get("coupon").getAsString());
        goods.addProperty("comments", g.get("comments").getAsString());
        goods.addProperty("cover", img("goods-" + g.get("skuId").getAsString()));
        goods.addProperty("goodCommentsShare", "98");
        goods.addProperty("inOrderCount30Days", g.get("sales").getAsInt() / 10);
        goods.addProperty("isCoupon", g.get("coupon").getAsDouble() > 0 ? 1 : 0);
        goods.addProperty("price", money(price(g)));
        goods.addProperty("platform", g.get("platform").getAsString());
        goods.addProperty("sales", g.get("sales").getAsString());
        goods.addProperty("shopName", g.get("shopName").getAsString());
        goods.addProperty("shopType", "1");
        goods.addProperty("skuId", g.get("skuId").getAsString());
        goods.addProperty("skuName", g.get("skuName").getAsString());
        return goods;
    }

    private JsonArray page(List<JsonObject> all, int page, int size) {
        JsonArray array = new JsonArray();
        all.stream().skip((long) Math.max(page - 1, 0) * size).limit(size).forEach(g -> array.add(goods(g)));
        return array;
    }

    private static List<JsonObject> sorted(List<JsonObject> goods, String sortName, String sort) {
        Comparator<JsonObject> order;
        if ("price".equals(sortName)) order = Comparator.comparingDouble(BackendServer::afterCoupon);
        else if ("number".equals(sortName)) order = Comparator.comparingInt(g -> g.get("sales").getAsInt());
        else return goods;
        if ("desc".equals(sort)) order = order.reversed();
        return goods.stream().sorted(order).collect(Collectors.toList());
    }

    private JsonElement search(Map<String, String> form) {
        String keyword = form.getOrDefault("keyword", "").trim();
        String platform = form.getOrDefault("platform", "");
        boolean coupon = "true".equals(form.get("coupon"));
        String min = form.getOrDefault("minprice", "");
        String max = form.getOrDefault("maxprice", "");
        boolean range = !min.isEmpty() && !max.isEmpty();
        List<JsonObject> found = online(g -> g.get("platform").getAsString().equals(platform)
                && g.get("skuName").getAsString().contains(keyword)
                && (!coupon || g.get("coupon").getAsDouble() > 0)
                && (!range || (afterCoupon(g) >= Double.parseDouble(min) && afterCoupon(g) <= Double.parseDouble(max))));
        if (found.isEmpty()) throw new ApiError(1, "没有找到商品！");
        return page(sorted(found, form.get("sortName"), form.get("sort")), intOf(form, "page", 1), pageSize());
    }

    private JsonElement activity(Map<String, String> form) {
        JsonObject reply = new JsonObject();
        if (form.containsKey("type")) {
            reply.add("goods", page(online(g -> g.get("activity").getAsString().equals(form.get("type"))), intOf(form, "page", 1), pageSize()));
            reply.add("side", side("type-" + form.get("type")));
            return reply;
        }
        String platform = form.getOrDefault("platform", "");
        if (form.containsKey("page")) {
            int category = intOf(form, "categoryId", 0);
            List<JsonObject> goods = online(g -> g.get("platform").getAsString().equals(platform) && g.get("category").getAsInt() == category);
            reply.add("goods", page(sorted(goods, form.get("sortName"), form.get("sort")), intOf(form, "page", 1), pageSize()));
            return reply;
        }
        JsonArray categories = data.getAsJsonObject("categories").getAsJsonArray(platform);
        if (categories == null) throw new ApiError(1, "平台不存在！");
        reply.add("category", wrap(categories));
        // No category asked yet: the first tab's.
        int category = intOf(form, "categoryId", 0);
        if (category == 0) category = categories.get(0).getAsJsonObject().get("id").getAsInt();
        reply.add("side", side("category-" + category));
        return reply;
    }

    /** The banner of an activity type or category, from the data's "banners" (none if it has none). */
    private JsonObject side(String key) {
        JsonArray array = new JsonArray();
        JsonArray titles = data.getAsJsonObject("banners").getAsJsonArray(key);
        if (titles != null) for (int i = 0; i < titles.size(); i++) {
            JsonObject link = one("img", img("banner-" + key + "-" + i));
            link.addProperty("path", "");
            link.addProperty("pathType", "1");
            link.addProperty("title", titles.get(i).getAsString());
            array.add(link);
        }
        return wrap(array);
    }

    private JsonObject goodsOf(String skuId) {
        for (JsonElement element : data.getAsJsonArray("goods")) {
            if (element.getAsJsonObject().get("skuId").getAsString().equals(skuId)) return element.getAsJsonObject();
        }
        throw new ApiError(1, "商品不存在！");
    }

    private JsonArray images(JsonObject g, String kind, int count) {
        return list(count, i -> new Gson().toJsonTree(img(kind + "-" + g.get("skuId").getAsString() + "-" + i)));
    }

    private JsonElement detail(String skuId, String platform) {
        JsonObject g = goodsOf(skuId);
        if (g.has("offline")) throw new ApiError(1, "商品已下线！");
        JsonObject detail = goods(g);
        detail.remove("inOrderCount30Days");
        detail.remove("cover");
        detail.addProperty("skuId", Long.parseLong(skuId));
        detail.addProperty("brandName", g.get("shopName").getAsString());
        detail.addProperty("couponUseStartTime", g.get("coupon").getAsDouble() > 0 ? "1765972800" : "false");
        detail.addProperty("couponUseEndTime", g.get("coupon").getAsDouble() > 0 ? "1767268800" : "false");
        detail.add("imageInfo", images(g, "goods", 3));
        detail.addProperty("productDetails", g.get("skuName").getAsString() + "，品质保证，领券更优惠。");
        detail.add("productDetailsImageList", images(g, "detail", 2));
        detail.addProperty("reason", "");
        detail.add("goodsLike", page(online(o -> o.get("platform").getAsString().equals(platform) && o != g), 1, 4));
        return detail;
    }

    private JsonElement buy(JsonObject g) {
        String skuId = g.get("skuId").getAsString();
        String platform = g.get("platform").getAsString();
        JsonObject buy = new JsonObject();
        buy.addProperty("appPath", "https://" + ("pdd".equals(platform) ? "mobile.yangkeduo.com" : "item." + platform + ".example") + "/goods/" + skuId);
        buy.addProperty("url", "https://item." + platform + ".example/goods/" + skuId);
        buy.addProperty("miniprogramPath", "pages/goods?id=" + skuId);
        JsonObject mini = one("appId", "wx-" + platform);
        mini.addProperty("path", "pages/goods?id=" + skuId);
        mini.addProperty("userName", "gh_" + platform + "@app");
        buy.add("miniprogram", mini);
        return buy;
    }

    private JsonElement share(JsonObject g, JsonObject user) {
        JsonObject info = goods(g);
        info.add("imageInfo", images(g, "goods", 3));
        info.addProperty("brandName", g.get("shopName").getAsString());
        JsonObject share = new JsonObject();
        share.add("goodsInfo", info);
        String url = "https://app.example/goods/" + g.get("skuId").getAsString() + "?invite=" + user.get("referee_code").getAsString();
        JsonObject shareInfo = one("appPath", url);
        shareInfo.addProperty("url", url);
        shareInfo.addProperty("description", g.get("skuName").getAsString() + "\n券后价：¥" + money(afterCoupon(g)) + "\n下单链接：" + url);
        if ("tb".equals(g.get("platform").getAsString())) shareInfo.addProperty("tbkPwd", "¥" + Integer.toHexString(url.hashCode()) + "¥");
        share.add("shareInfo", shareInfo);
        JsonObject shop = one("logo", img("shop-" + g.get("skuId").getAsString()));
        shop.addProperty("title", g.get("shopName").getAsString());
        share.add("shopInfo", shop);
        JsonObject userInfo = one("avatarUrl", img("avatar-" + user.get("referee_code").getAsString()));
        userInfo.addProperty("nickName", user.get("nickName").getAsString());
        share.add("userInfo", userInfo);
        return share;
    }

    private JsonElement invite(JsonObject user) {
        JsonObject invite = new JsonObject();
        JsonObject share = one("description", "领券购物更省钱，邀请码 " + user.get("referee_code").getAsString());
        share.addProperty("image", img("logo"));
        share.addProperty("title", user.get("nickName").getAsString() + "邀请您加入惠省券");
        share.addProperty("url", "https://app.example/invite?code=" + user.get("referee_code").getAsString());
        invite.add("share", share);
        invite.add("slider", list(data.get("invitePosters").getAsInt(), i -> one("image", img("invite-" + i))));
        return invite;
    }

    private Set<Integer> read(JsonObject user) {
        return readNotices.computeIfAbsent(user.get("referee_code").getAsString(), k -> new HashSet<>());
    }

    private int unread(JsonObject user) {
        return data.getAsJsonArray("notices").size() - read(user).size();
    }

    private JsonArray noticeList(JsonObject user, String sort) {
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("notices")) {
            JsonObject notice = element.getAsJsonObject().deepCopy();
            notice.addProperty("isRead", read(user).contains(notice.get("id").getAsInt()) ? 1 : 0);
            notices.add(notice);
        }
        Comparator<JsonObject> order = Comparator.comparingLong(n -> n.get("createTime").getAsLong());
        notices.sort("asc".equals(sort) ? order : order.reversed());
        JsonArray array = new JsonArray();
        notices.forEach(array::add);
        return array;
    }

    private JsonElement notices(JsonObject user, Map<String, String> form) {
        int size = intOf(form, "pageSize", 10);
        int page = intOf(form, "page", 1);
        JsonArray all = noticeList(user, form.get("sort"));
        JsonArray array = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) array.add(all.get(i));
        return array;
    }

    private JsonElement readNotice(JsonObject user, String id) {
        for (JsonElement element : data.getAsJsonArray("notices")) {
            int noticeId = element.getAsJsonObject().get("id").getAsInt();
            if ("0".equals(id) || String.valueOf(noticeId).equals(id)) read(user).add(noticeId);
        }
        return noticeList(user, "desc");
    }
}
