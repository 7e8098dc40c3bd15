// Part of the backend stand-in (see BuggyServer): paths of the secondhand Url class.
package buggyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static buggyserver.BuggyServer.route;
import static buggyserver.BuggyServer.state;

class ShopRoutes {

    static void install() {
        route("GET", "/app/configuration/ossToken", ShopRoutes::ossToken);
        route("GET", "/app/configuration/carouselList/{cityId}", ShopRoutes::carousel);
        route("POST", "/goods/getTop10GoodList", ShopRoutes::top10);
        route("POST", "/goods/getAliUserInfo", ShopRoutes::aliUserInfo);
        route("POST", "/customer/getUserInfo", ShopRoutes::userInfo);
        route("POST", "/goods/goodsPageList", ShopRoutes::goodsPage);
        route("POST", "/goods/getGoodsCategoryAll", ShopRoutes::goodsFilter);
        route("POST", "/goods/hotKeyPageList", ShopRoutes::hotKeys);
        route("POST", "/goods/getGoodsById", ShopRoutes::goodsDetail);
        route("POST", "/customer/userGoodInfo", ShopRoutes::sellerInfo);
        route("POST", "/goods/getAliSellerInfo", ShopRoutes::aliSellerInfo);
        route("POST", "/goods/isFollowCollect", ShopRoutes::isFollow);
        route("POST", "/goods/addGoodsFollowCollect", ShopRoutes::follow);
        route("POST", "/goods/deleteGoodsFollowCollect", ShopRoutes::unfollow);
        route("POST", "/goods/reviewsPageList", ShopRoutes::reviewsPage);
        route("POST", "/goods/addReviews", ShopRoutes::addReview);
        route("POST", "/goods/addReply", ShopRoutes::addReply);
        route("POST", "/customer/saveCustomer", ShopRoutes::saveCustomer);
    }

    /** UserData.data.{uid, password}: the IM account of the token's user, made on first ask. */
    static Object aliUserInfo(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        if (u.im_password == null) {
            u.im_password = hex(8);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uid", "buggy" + u.id);
        d.put("password", u.im_password);
        return Answer.ok(d);
    }

    /** UserData.data: the profile of userId, as UserInfo reads it. */
    static Object userInfo(Req req) {
        if (req.user() == null) {
            return Answer.badToken();
        }
        State.User u = state().users.get(req.integer("userId", 0));
        if (u == null) {
            return Answer.fail(Answer.FAIL, "用户不存在");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user_id", u.id);
        d.put("type", u.user_type);
        d.put("nick_name", u.nick_name);
        d.put("head_img", u.head_img);
        d.put("pay_account", u.pay_account);
        d.put("host_id", u.phone + String.format("%02d", u.id % 100));
        d.put("extra_one_id", u.extra_one_id);
        d.put("extra_two_id", u.extra_two_id);
        return Answer.ok(d);
    }

    /** Fresh temporary upload credentials for the bucket, valid for one hour (UTC ISO-8601). */
    static Object ossToken(Req req) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("accessKeyId", "STS." + hex(8));
        d.put("accessKeySecret", hex(16));
        d.put("securityToken", hex(32));
        d.put("expiration", f.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
        d.put("statusCode", "200");
        return Answer.ok(d);
    }

    /** AdListData: the city's shown (status 1) seed ads by sort, imgUrl and urlPath as full URLs. */
    static Object carousel(Req req) {
        List<JsonObject> ads = new ArrayList<>();
        for (JsonElement e : state().seed.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("cityId").getAsString().equals(req.var("cityId")) && ad.get("status").getAsInt() == 1) {
                ad = ad.deepCopy();
                ad.addProperty("imgUrl", state().url(ad.get("imgUrl").getAsString()));
                ad.addProperty("urlPath", state().url(ad.get("urlPath").getAsString()));
                ads.add(ad);
            }
        }
        ads.sort(Comparator.comparingInt(ad -> ad.get("sort").getAsInt()));
        return Answer.ok(ads);
    }

    /** ShopData: data.goodsList, the 10 most popular goods on sale, and data.babyList, the 10 most popular shown posts. */
    static Object top10(Req req) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("goodsList", mostPopular(state().goods));
        d.put("babyList", mostPopular(state().posts));
        return Answer.ok(d);
    }

    private static List<JsonObject> mostPopular(List<JsonObject> rows) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject row : rows) {
            if (row.get("status").getAsInt() == 1) {
                shown.add(row);
            }
        }
        shown.sort(Comparator.comparingInt((JsonObject row) -> row.get("popularity").getAsInt()).reversed());
        return shown.subList(0, Math.min(10, shown.size()));
    }

    private static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", state().random.nextInt(256)));
        }
        return sb.toString();
    }

    /** Rows a page of the goods and comment lists holds. */
    static final int PAGE = 4;

    /**
     * ShopListData: a page of goods, newest first, each with its seller's userName and headImg.
     * type "3" browses goods on sale, narrowed by city, address (the located address names the
     * goods' city and area), keyWord (in title or description), isNewId, amountId (a price range)
     * and categoryId, -1 meaning any; type "0" lists userId's goods, type "1" the token user's
     * collected ones; a non-empty status narrows both. A page past the last answers 1001.
     */
    static Object goodsPage(Req req) {
        String type = String.valueOf(req.str("type"));
        State.User u = req.user();
        if ("1".equals(type) && u == null) {
            return Answer.badToken();
        }
        List<JsonObject> rows = new ArrayList<>();
        if ("1".equals(type)) {
            for (int i = state().follows.size() - 1; i >= 0; i--) {
                JsonObject f = state().follows.get(i);
                JsonObject g = state().good(f.get("goodsId").getAsInt());
                if (f.get("userId").getAsInt() == u.id && f.get("type").getAsInt() == 1 && g != null) {
                    rows.add(g);
                }
            }
        } else {
            rows.addAll(state().goods);
            rows.sort(Comparator.comparing((JsonObject g) -> g.get("createAt").getAsString()).reversed());
        }
        String status = "3".equals(type) ? "1" : req.str("status");
        String city = req.str("city");
        String address = req.str("address");
        String word = req.str("keyWord");
        JsonObject amount = option("amounts", "amountId", req.integer("amountId", -1));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : rows) {
            if (("0".equals(type) && g.get("userId").getAsInt() != req.integer("userId", 0))
                    || (status != null && !status.isEmpty() && !status.equals(g.get("status").getAsString()))
                    || (city != null && !city.isEmpty() && !city.equals(text(g, "city")))
                    || (address != null && !address.isEmpty() && !(address.contains(text(g, "city")) && address.contains(text(g, "area"))))
                    || (word != null && !word.isEmpty() && !(text(g, "title") + text(g, "descrption")).toLowerCase().contains(word.toLowerCase()))
                    || (req.integer("isNewId", -1) != -1 && req.integer("isNewId", -1) != g.get("isNew").getAsInt())
                    || (req.integer("categoryId", -1) != -1 && req.integer("categoryId", -1) != g.get("categoryId").getAsInt())
                    || (amount != null && !inRange(g.get("price").getAsDouble(), amount))) {
                continue;
            }
            JsonObject row = g.deepCopy();
            State.User seller = state().users.get(g.get("userId").getAsInt());
            row.addProperty("userName", seller.nick_name);
            row.addProperty("headImg", seller.head_img);
            out.add(row);
        }
        return page(out, req.integer("pageIndex", 1), "没有更多商品了");
    }

    /** A text field of a row, "" when absent. */
    private static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    private static boolean inRange(double price, JsonObject amount) {
        return (!amount.has("min") || price >= amount.get("min").getAsDouble()) && (!amount.has("max") || price < amount.get("max").getAsDouble());
    }

    /** The seed option of that list whose idKey is id, or null. */
    private static JsonObject option(String list, String idKey, int id) {
        for (JsonElement e : state().seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(idKey).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Page pageIndex (from 1) of the rows, or 1001 with the message when it holds none. */
    private static Object page(List<?> rows, int pageIndex, String none) {
        int from = (pageIndex - 1) * PAGE;
        if (pageIndex < 1 || from >= rows.size()) {
            return Answer.fail(Answer.FAIL, none);
        }
        return Answer.ok(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE))));
    }

    /** ShopFliterData.data: the seed's categories {id, category_name}, conditions {oldNewId, name} and price ranges {amountId, name}. */
    static Object goodsFilter(Req req) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("category", state().seed.getAsJsonArray("categories"));
        d.put("oldNew", state().seed.getAsJsonArray("oldNew"));
        d.put("amount", state().seed.getAsJsonArray("amounts"));
        return Answer.ok(d);
    }

    /** ShopListData: a page of the seed's hot search words, each as hotContext. */
    static Object hotKeys(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : state().seed.getAsJsonArray("hotKeys")) {
            JsonObject row = new JsonObject();
            row.addProperty("hotContext", e.getAsString());
            rows.add(row);
        }
        return page(rows, req.integer("pageIndex", 1), "没有更多热词了");
    }

    /** ShopData.data (ShopDetail): the goods row with createUser (the seller), categoryName and createAt in milliseconds. */
    static Object goodsDetail(Req req) throws Exception {
        JsonObject g = state().good(req.integer("goodsId", 0));
        if (g == null) {
            return Answer.fail(Answer.FAIL, "商品不存在");
        }
        JsonObject d = g.deepCopy();
        d.addProperty("createUser", g.get("userId").getAsInt());
        d.addProperty("createAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(g.get("createAt").getAsString()).getTime());
        JsonObject category = option("categories", "id", g.get("categoryId").getAsInt());
        d.addProperty("categoryName", category == null ? "" : category.get("category_name").getAsString());
        return Answer.ok(d);
    }

    /** UserData.data: the seller card of userId: type, nick_name, head_img, sells (goods on sale) and selldown (goods off sale). */
    static Object sellerInfo(Req req) {
        if (req.user() == null) {
            return Answer.badToken();
        }
        State.User u = state().users.get(req.integer("userId", 0));
        if (u == null) {
            return Answer.fail(Answer.FAIL, "用户不存在");
        }
        int sells = 0;
        int selldown = 0;
        for (JsonObject g : state().goods) {
            if (g.get("userId").getAsInt() == u.id) {
                if (g.get("status").getAsInt() == 1) {
                    sells++;
                } else {
                    selldown++;
                }
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user_id", u.id);
        d.put("type", u.user_type);
        d.put("nick_name", u.nick_name);
        d.put("head_img", u.head_img);
        d.put("sells", sells);
        d.put("selldown", selldown);
        return Answer.ok(d);
    }

    /** UserData.data.uid: the IM account of userId, as goods/getAliUserInfo names it. */
    static Object aliSellerInfo(Req req) {
        if (req.user() == null) {
            return Answer.badToken();
        }
        State.User u = state().users.get(req.integer("userId", 0));
        if (u == null) {
            return Answer.fail(Answer.FAIL, "用户不存在");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uid", "buggy" + u.id);
        return Answer.ok(d);
    }

    /** The token user's praise (type 0) or collection (type 1) of goodsId, or null. */
    private static JsonObject findFollow(State.User u, Req req) {
        for (JsonObject f : state().follows) {
            if (f.get("userId").getAsInt() == u.id && f.get("goodsId").getAsInt() == req.integer("goodsId", 0)
                    && f.get("type").getAsInt() == req.integer("type", 0)) {
                return f;
            }
        }
        return null;
    }

    /** 1000 when the token user has not praised (type 0) or collected (type 1) goodsId yet, 1001 when they have. */
    static Object isFollow(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        return findFollow(u, req) == null ? Answer.ok(null) : Answer.fail(Answer.FAIL, "已点赞或收藏");
    }

    /** Praises (type 0, popularity + 1) or collects (type 1, collects + 1) goodsId for the token user; 1001 if done already. */
    static Object follow(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        JsonObject g = state().good(req.integer("goodsId", 0));
        if (g == null || findFollow(u, req) != null) {
            return Answer.fail(Answer.FAIL, g == null ? "商品不存在" : "已点赞或收藏");
        }
        JsonObject f = new JsonObject();
        f.addProperty("goodsId", g.get("goodsId").getAsInt());
        f.addProperty("userId", u.id);
        f.addProperty("type", req.integer("type", 0));
        state().follows.add(f);
        count(g, req.integer("type", 0), 1);
        return Answer.ok(null);
    }

    /** Takes back the token user's praise or collection of goodsId; 1001 if there is none. */
    static Object unfollow(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        JsonObject f = findFollow(u, req);
        if (f == null) {
            return Answer.fail(Answer.FAIL, "未点赞或收藏");
        }
        state().follows.remove(f);
        count(state().good(f.get("goodsId").getAsInt()), f.get("type").getAsInt(), -1);
        return Answer.ok(null);
    }

    /** Adds by to the goods' praise count (popularity, type 0) or collection count (collects, type 1). */
    private static void count(JsonObject g, int type, int by) {
        String key = type == 0 ? "popularity" : "collects";
        int n = g.has(key) ? g.get(key).getAsInt() : 0;
        if (type == 0) {
            g.addProperty(key, String.valueOf(n + by));
        } else {
            g.addProperty(key, n + by);
        }
    }

    /**
     * CommentListData: a page of goodsId's comments (Moment), newest first, each with its
     * author's userName and headImg and its replies (Comment: userName, replyContext) oldest first.
     */
    static Object reviewsPage(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = state().reviews.size() - 1; i >= 0; i--) {
            JsonObject r = state().reviews.get(i);
            if (r.get("goodsId").getAsInt() == req.integer("goodsId", 0)) {
                JsonObject m = r.deepCopy();
                State.User author = state().users.get(r.get("userId").getAsInt());
                m.addProperty("userName", author.nick_name);
                m.addProperty("headImg", author.head_img);
                m.addProperty("time", r.get("createAt").getAsString());
                for (JsonElement reply : m.getAsJsonArray("list")) {
                    reply.getAsJsonObject().addProperty("userName", state().users.get(reply.getAsJsonObject().get("userId").getAsInt()).nick_name);
                }
                out.add(m);
            }
        }
        return page(out, req.integer("pageIndex", 1), "没有更多评论了");
    }

    /** The token user comments reviewContext on goodsId (its reviewNum + 1). */
    static Object addReview(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        JsonObject g = state().good(req.integer("goodsId", 0));
        String text = req.str("reviewContext");
        if (g == null || text == null || text.trim().isEmpty()) {
            return Answer.fail(Answer.FAIL, g == null ? "商品不存在" : "评论的内容不能为空");
        }
        JsonObject r = new JsonObject();
        r.addProperty("reviewsId", state().nextId());
        r.addProperty("goodsId", g.get("goodsId").getAsInt());
        r.addProperty("userId", u.id);
        r.addProperty("reviewContext", text.trim());
        r.addProperty("createAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.add("list", new JsonArray());
        state().reviews.add(r);
        g.addProperty("reviewNum", String.valueOf(g.get("reviewNum").getAsInt() + 1));
        return Answer.ok(null);
    }

    /** The token user replies replyContext to the comment reviewsId of goodsId. */
    static Object addReply(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        String text = req.str("replyContext");
        for (JsonObject r : state().reviews) {
            if (r.get("reviewsId").getAsInt() == req.integer("reviewsId", 0) && r.get("goodsId").getAsInt() == req.integer("goodsId", 0)) {
                if (text == null || text.trim().isEmpty()) {
                    return Answer.fail(Answer.FAIL, "评论的内容不能为空");
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("userId", u.id);
                reply.addProperty("replyContext", text.trim());
                reply.addProperty("createAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                r.getAsJsonArray("list").add(reply);
                return Answer.ok(null);
            }
        }
        return Answer.fail(Answer.FAIL, "评论不存在");
    }

    /**
     * ShopStringData: {nickName, userId, headImg, extraOneId, extraTwoId} saves the token's own
     * profile. headImg is an object name in the bucket (served at the cdn URL); an empty nickName
     * or headImg keeps the one saved.
     */
    static Object saveCustomer(Req req) {
        State s = state();
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        if (!String.valueOf(u.id).equals(req.str("userId"))) {
            return Answer.fail(Answer.FAIL, "用户不存在");
        }
        String nickName = req.str("nickName");
        if (nickName != null && !nickName.trim().isEmpty()) {
            u.nick_name = nickName.trim();
        }
        String headImg = req.str("headImg");
        if (headImg != null && !headImg.isEmpty()) {
            if (!s.files.containsKey(s.bucket + "/" + headImg)) {
                return Answer.fail(Answer.FAIL, "头像未上传");
            }
            u.head_img = s.url(s.config.get("cdnURL").getAsString() + headImg);
        }
        u.extra_one_id = req.str("extraOneId");
        u.extra_two_id = req.str("extraTwoId");
        return Answer.ok(null);
    }
}
