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
import java.util.Locale;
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
        route("POST", "/goods/addGoodsInfo", ShopRoutes::saveGoods);
        route("POST", "/goods/changeGoodsInfoStatus", ShopRoutes::goodsStatus);
        route("POST", "/goods/deleteGoodsInfo", ShopRoutes::deleteGoods);
        route("POST", "/customer/getAddrsByUserId", ShopRoutes::addresses);
        route("POST", "/customer/getAddrById", ShopRoutes::address);
        route("POST", "/customer/getDefaultAddr", ShopRoutes::defaultAddress);
        route("POST", "/customer/addAddr", ShopRoutes::saveAddress);
        route("POST", "/customer/updateAddr", ShopRoutes::saveAddress);
        route("POST", "/customer/updateToDefault", ShopRoutes::setDefaultAddress);
        route("POST", "/customer/deleteAddr", ShopRoutes::deleteAddress);
        route("POST", "/customer/sendMessage", ShopRoutes::sendSms);
        route("POST", "/customer/ChangePayPassword", ShopRoutes::payPassword);
        route("POST", "/order/confirm", ShopRoutes::confirmOrder);
        route("POST", "/order/list/get", ShopRoutes::orderPage);
        route("GET", "/order/detail/get/{id}", ShopRoutes::orderDetail);
        route("POST", "/order/buyers/cancel", req -> orderStep(req, "buyerCancel"));
        route("POST", "/order/seller/cancel", req -> orderStep(req, "sellerCancel"));
        route("POST", "/order/amount/modify", req -> orderStep(req, "price"));
        route("POST", "/order/confirmDelivery", req -> orderStep(req, "ship"));
        route("POST", "/order/confirmReceipt", req -> orderStep(req, "receive"));
        route("POST", "/order/refundList/approval", req -> orderStep(req, "agree"));
        route("POST", "/order/refundList/refuseRefund", req -> orderStep(req, "refuse"));
        route("POST", "/order/refundList/refund", ShopRoutes::applyRefund);
        route("POST", "/order/refundList/get/{id}", ShopRoutes::refundRecord);
        route("POST", "/order/cash/pay", ShopRoutes::balancePay);
        route("POST", "/app/user/rasiseCash", ShopRoutes::cashOut);
        // Shop orders are paid with payment_type "2" as the ride bill is, told apart by so_number (the orderNo).
        final CarRoutes.PaymentType ride = CarRoutes.PAYMENT_TYPES.get("2");
        CarRoutes.PAYMENT_TYPES.put("2", new CarRoutes.PaymentType() {
            public String check(State.User u, Req req) {
                return empty(req.str("so_number")) ? ride.check(u, req) : orderPayable(u, req.str("so_number"), number(req.str("amount")));
            }

            public void paid(State.User u, State.Payment p) {
                if (empty(p.so_number)) {
                    ride.paid(u, p);
                } else if (state().order(p.so_number).get("status").getAsInt() == 1) {
                    ShopRoutes.paid(state().order(p.so_number), "wxpay".equals(p.channel) ? "0" : "1");
                }
            }
        });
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
    static String text(JsonObject row, String key) {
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

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** A field as a number, or -1 when absent or not a number. */
    private static double number(String v) {
        try {
            return v == null ? -1 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    /**
     * ShopPublishData: the token user publishes goods (on sale, status 1) or, given the goodsId of
     * their own goods, saves its edit; photos sent replace the old ones, a category not sent stays.
     * A title, a known category, a price and a first photo are needed.
     */
    static Object saveGoods(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        boolean edit = req.str("goodsId") != null;
        JsonObject g = edit ? state().good(req.integer("goodsId", 0)) : new JsonObject();
        if (g == null || (edit && g.get("userId").getAsInt() != u.id)) {
            return Answer.fail(Answer.FAIL, "商品不存在");
        }
        String category = req.str("categoryId") != null ? req.str("categoryId") : text(g, "categoryId");
        if (empty(req.str("title")) || option("categories", "id", (int) number(category)) == null
                || number(req.str("price")) <= 0 || (empty(req.str("imgUrl1")) && !g.has("imgUrl1"))) {
            return Answer.fail(Answer.FAIL, "请填写完整的宝贝信息");
        }
        for (String key : new String[]{"title", "descrption", "price", "oldPrice", "freight", "province", "city", "area", "addr", "keyWord"}) {
            if (req.str(key) != null) {
                g.addProperty(key, req.str(key).trim());
            }
        }
        for (String key : new String[]{"goodsLng", "goodsLat"}) {
            g.addProperty(key, Math.max(0, number(req.str(key))));
        }
        g.addProperty("categoryId", category);
        g.addProperty("isNew", req.integer("isNew", 0));
        if (!empty(req.str("imgUrl1"))) {
            for (int i = 1; i <= 6; i++) {
                g.remove("imgUrl" + i);
                if (!empty(req.str("imgUrl" + i))) {
                    g.addProperty("imgUrl" + i, req.str("imgUrl" + i));
                }
            }
        }
        if (!edit) {
            g.addProperty("goodsId", state().nextId());
            g.addProperty("userId", u.id);
            g.addProperty("userName", u.nick_name);
            g.addProperty("status", 1);
            g.addProperty("popularity", "0");
            g.addProperty("reviewNum", "0");
            g.addProperty("collects", 0);
            g.addProperty("createAt", now());
            state().goods.add(g);
        }
        return Answer.ok(null).with("message", edit ? "修改成功" : "发布成功");
    }

    /** The token user's own goods with that goodsId, or null. */
    private static JsonObject ownGoods(Req req, State.User u) {
        JsonObject g = state().good(req.integer("goodsId", 0));
        return g != null && g.get("userId").getAsInt() == u.id ? g : null;
    }

    /** Takes the token user's goods off sale (status 0) or back on sale (1); sold goods (2, in an order) stay. */
    static Object goodsStatus(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        JsonObject g = ownGoods(req, u);
        int status = req.integer("status", -1);
        if (g == null || g.get("status").getAsInt() == 2 || (status != 0 && status != 1)) {
            return Answer.fail(Answer.FAIL, g == null ? "商品不存在" : "宝贝已售出");
        }
        g.addProperty("status", status);
        return Answer.ok(null).with("message", status == 1 ? "已重新上架" : "已下架");
    }

    /** Deletes the token user's goods unless sold. */
    static Object deleteGoods(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        JsonObject g = ownGoods(req, u);
        if (g == null || g.get("status").getAsInt() == 2) {
            return Answer.fail(Answer.FAIL, g == null ? "商品不存在" : "宝贝已售出");
        }
        state().goods.remove(g);
        return Answer.ok(null).with("message", "已删除");
    }

    private static List<JsonObject> addressesOf(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : state().addresses) {
            if (a.get("userId").getAsInt() == userId) {
                out.add(a);
            }
        }
        return out;
    }

    /** The user's address with that id, or null. */
    private static JsonObject addressOf(int userId, int id) {
        for (JsonObject a : addressesOf(userId)) {
            if (a.get("id").getAsInt() == id) {
                return a;
            }
        }
        return null;
    }

    /** Makes the address the user's only default (status 1); with null, keeps one: the earliest when none is left. */
    private static void makeDefault(int userId, JsonObject address) {
        List<JsonObject> all = addressesOf(userId);
        for (JsonObject a : all) {
            if (address != null) {
                a.addProperty("status", a == address ? 1 : 0);
            } else if (a.get("status").getAsInt() == 1) {
                return;
            }
        }
        if (address == null && !all.isEmpty()) {
            all.get(0).addProperty("status", 1);
        }
    }

    /** ShopListData: the token user's addresses, oldest first; 1001 when there are none. */
    static Object addresses(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        List<JsonObject> rows = addressesOf(u.id);
        return rows.isEmpty() ? Answer.fail(Answer.FAIL, "您还没有收货地址") : Answer.ok(rows);
    }

    /** AddressData: the address with that id. */
    static Object address(Req req) {
        for (JsonObject a : state().addresses) {
            if (a.get("id").getAsInt() == req.integer("id", 0)) {
                return Answer.ok(a);
            }
        }
        return Answer.fail(Answer.FAIL, "地址不存在");
    }

    /** AddressData: userId's default address; 1001 when the user has none. */
    static Object defaultAddress(Req req) {
        for (JsonObject a : addressesOf(req.integer("userId", 0))) {
            if (a.get("status").getAsInt() == 1) {
                return Answer.ok(a);
            }
        }
        return Answer.fail(Answer.FAIL, "请先设置收货地址");
    }

    /** Adds an address for userId, or with id saves that one; status 1 makes it the default, and a user's first address is. */
    static Object saveAddress(Req req) {
        int userId = req.integer("userId", 0);
        JsonObject a = req.str("id") == null ? new JsonObject() : addressOf(userId, req.integer("id", 0));
        if (a == null || !state().users.containsKey(userId)) {
            return Answer.fail(Answer.FAIL, "地址不存在");
        }
        if (empty(req.str("name")) || req.str("phone") == null || !req.str("phone").matches("1\\d{10}") || empty(req.str("province"))
                || empty(req.str("city")) || empty(req.str("area")) || empty(req.str("addr"))) {
            return Answer.fail(Answer.FAIL, "请填写完整的收货地址");
        }
        for (String key : new String[]{"name", "phone", "province", "city", "area", "addr", "road"}) {
            a.addProperty(key, req.str(key) == null ? "" : req.str(key).trim());
        }
        if (!a.has("id")) {
            a.addProperty("id", state().nextId());
            a.addProperty("userId", userId);
            a.addProperty("status", 0);
            state().addresses.add(a);
        }
        if (req.integer("status", 0) == 1) {
            makeDefault(userId, a);
        } else {
            a.addProperty("status", 0);
            makeDefault(userId, null);
        }
        return Answer.ok(null).with("message", "保存成功");
    }

    static Object setDefaultAddress(Req req) {
        int userId = req.integer("userId", 0);
        JsonObject a = addressOf(userId, req.integer("id", 0));
        if (a == null) {
            return Answer.fail(Answer.FAIL, "地址不存在");
        }
        makeDefault(userId, a);
        return Answer.ok(null);
    }

    /** Deletes userId's address; if it was the default, the earliest left becomes it. */
    static Object deleteAddress(Req req) {
        int userId = req.integer("userId", 0);
        JsonObject a = addressOf(userId, req.integer("id", 0));
        if (a == null) {
            return Answer.fail(Answer.FAIL, "地址不存在");
        }
        state().addresses.remove(a);
        makeDefault(userId, null);
        return Answer.ok(null);
    }

    /** Sends an SMS code to mobile (printed, as the phone shows it), for the trade password reset. */
    static Object sendSms(Req req) {
        String phone = req.str("mobile");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Answer.fail(Answer.FAIL, "手机号格式不正确");
        }
        String code = String.format("%04d", state().random.nextInt(10000));
        state().smsCodes.remove(phone);
        state().smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return Answer.ok(null);
    }

    /** Sets userId's six-digit trade password with the SMS code last sent to the user's mobile. */
    static Object payPassword(Req req) {
        State.User u = state().users.get(req.integer("userId", 0));
        String phone = req.str("mobile");
        if (u == null || !u.phone.equals(phone)) {
            return Answer.fail(Answer.FAIL, "用户不存在");
        }
        if (req.str("verifyCode") == null || !req.str("verifyCode").equals(state().smsCodes.get(phone))) {
            return Answer.fail(Answer.FAIL, "验证码错误");
        }
        String pw = req.str("newPassword");
        if (pw == null || !pw.matches("\\d{6}")) {
            return Answer.fail(Answer.FAIL, "请输入6位数字新密码");
        }
        state().smsCodes.remove(phone);
        state().payPasswords.put(u.id, pw);
        return Answer.ok(null).with("message", "交易密码设置成功");
    }

    /** An order as the screens read it: the row with the buyer's and the seller's names and head images. */
    private static JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        State.User buyer = state().users.get(o.get("buyerId").getAsInt());
        State.User seller = state().users.get(o.get("sellerId").getAsInt());
        v.addProperty("buyerName", buyer.nick_name);
        v.addProperty("buyerImg", buyer.head_img);
        v.addProperty("sellerName", seller.nick_name);
        v.addProperty("sellerImg", seller.head_img);
        return v;
    }

    /**
     * OrderDetailData: the token user orders goods on sale from another user, to one of their
     * addresses: status 1 (unpaid), at the goods' price and freight; the goods leave sale (2).
     */
    static Object confirmOrder(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        JsonObject g = state().good(req.integer("goodsId", 0));
        if (g == null || g.get("status").getAsInt() != 1) {
            return Answer.fail(Answer.FAIL, "宝贝已下架或已售出");
        }
        if (g.get("userId").getAsInt() == u.id) {
            return Answer.fail(Answer.FAIL, "不能购买自己发布的宝贝");
        }
        JsonObject a = addressOf(u.id, req.integer("addressId", 0));
        if (a == null) {
            return Answer.fail(Answer.FAIL, "请选择收货地址");
        }
        String id = String.valueOf(state().nextId());
        double price = number(text(g, "price"));
        double freight = Math.max(0, number(text(g, "freight")));
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        o.addProperty("id", id);
        o.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
        o.addProperty("goodsId", g.get("goodsId").getAsInt());
        o.addProperty("buyerId", String.valueOf(u.id));
        o.addProperty("sellerId", g.get("userId").getAsInt());
        o.addProperty("name", text(a, "name"));
        o.addProperty("phone", text(a, "phone"));
        o.addProperty("addr", text(a, "province") + text(a, "city") + text(a, "area") + text(a, "addr"));
        o.addProperty("description", text(g, "title"));
        o.addProperty("goodsImgUrl", text(g, "imgUrl1"));
        o.addProperty("price", money(price));
        o.addProperty("postFee", money(freight));
        o.addProperty("payment", money(price + freight));
        o.addProperty("status", 1);
        o.addProperty("isRefund", 0);
        o.addProperty("paymentType", req.str("paymentType"));
        o.addProperty("createAt", now());
        state().orders.add(o);
        g.addProperty("status", 2);
        tell(o, true, 1, "买家已下单");
        return Answer.ok(orderView(o)).with("message", "下单成功");
    }

    /** OrderListData: a page of the token user's orders, newest first: type "0" bought, "1" sold. */
    static Object orderPage(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (int i = state().orders.size() - 1; i >= 0; i--) {
            JsonObject o = state().orders.get(i);
            if ("1".equals(req.str("type")) ? o.get("sellerId").getAsInt() == u.id : o.get("buyerId").getAsInt() == u.id) {
                rows.add(orderView(o));
            }
        }
        return page(rows, req.integer("pageIndex", 1), "没有更多订单了");
    }

    /** The order with that id if the user is its buyer or seller, else null. */
    private static JsonObject orderOf(State.User u, String orderId) {
        JsonObject o = state().order(String.valueOf(orderId));
        return o != null && (o.get("buyerId").getAsInt() == u.id || o.get("sellerId").getAsInt() == u.id) ? o : null;
    }

    static Object orderDetail(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        JsonObject o = orderOf(u, req.var("id"));
        return o == null ? Answer.fail(Answer.FAIL, "订单不存在") : Answer.ok(orderView(o));
    }

    /** Gives the order's payment back to the buyer's balance. */
    private static void payBack(JsonObject o) {
        state().users.get(o.get("buyerId").getAsInt()).balance += number(text(o, "payment"));
    }

    /**
     * One step of an order by its buyer or seller, each allowed in some states only: the buyer
     * cancels an unpaid order; the seller cancels one not shipped (a paid one's money goes back to
     * the buyer's balance), and a cancel puts the goods on sale again; the seller changes the price
     * and postage of an unpaid order and ships a paid one; the buyer confirms the receipt of a
     * shipped one; the seller agrees to a refund asked for (the order closes, its money goes back
     * to the buyer) or refuses it. No step runs while a refund is asked for, but the answer to it.
     */
    static Object orderStep(Req req, String step) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        JsonObject o = orderOf(u, req.str("orderId"));
        if (o == null) {
            return Answer.fail(Answer.FAIL, "订单不存在");
        }
        boolean buyer = o.get("buyerId").getAsInt() == u.id;
        int status = o.get("status").getAsInt();
        int refund = o.get("isRefund").getAsInt();
        boolean answer = step.equals("agree") || step.equals("refuse");
        boolean allowed;
        switch (step) {
            case "buyerCancel":
                allowed = buyer && status == 1;
                break;
            case "sellerCancel":
                allowed = !buyer && (status == 1 || status == 2);
                break;
            case "price":
                allowed = !buyer && status == 1;
                break;
            case "ship":
                allowed = !buyer && status == 2;
                break;
            case "receive":
                allowed = buyer && status == 3;
                break;
            default:
                allowed = !buyer && refund == 1;
        }
        if (!allowed || (refund == 1 && !answer)) {
            return Answer.fail(Answer.FAIL, "订单当前状态不能进行此操作");
        }
        String done;
        if (step.endsWith("Cancel")) {
            if (status == 2) {
                payBack(o);
            }
            o.addProperty("status", 5);
            o.addProperty("closeAt", now());
            JsonObject g = state().good(o.get("goodsId").getAsInt());
            if (g != null) {
                g.addProperty("status", 1);
            }
            done = "订单已取消";
        } else if (step.equals("price")) {
            double amount = number(req.str("amount"));
            double fee = number(req.str("postFee"));
            if (amount <= 0 || fee < 0) {
                return Answer.fail(Answer.FAIL, "请输入正确的金额");
            }
            o.addProperty("price", money(amount));
            o.addProperty("postFee", money(fee));
            o.addProperty("payment", money(amount + fee));
            done = "订单价格已修改为￥" + money(amount + fee);
        } else if (step.equals("ship")) {
            if (empty(req.str("shippingCode")) || empty(req.str("shippingName"))) {
                return Answer.fail(Answer.FAIL, "请填写快递信息");
            }
            o.addProperty("status", 3);
            o.addProperty("shippingCode", req.str("shippingCode").trim());
            o.addProperty("shippingName", req.str("shippingName").trim());
            o.addProperty("consignAt", now());
            done = "卖家已发货";
        } else if (step.equals("receive")) {
            o.addProperty("status", 4);
            o.addProperty("endAt", now());
            done = "买家已确认收货";
        } else {
            JsonObject r = refundOf(o);
            r.addProperty("status", 2);
            if (step.equals("agree")) {
                payBack(o);
                o.addProperty("isRefund", 2);
                o.addProperty("status", 5);
                o.addProperty("closeAt", now());
                done = "卖家已同意退款";
            } else {
                o.addProperty("isRefund", 0);
                done = "卖家已拒绝退款";
            }
        }
        tell(o, buyer, step.equals("ship") || step.equals("receive") ? 2 : step.equals("agree") || step.equals("refuse") ? 3 : 1, done);
        return Answer.ok(null).with("message", done);
    }

    /** The order's latest refund application, or null. */
    private static JsonObject refundOf(JsonObject o) {
        JsonObject last = null;
        for (JsonObject r : state().orderRefunds) {
            if (r.get("orderId").getAsString().equals(o.get("orderId").getAsString())) {
                last = r;
            }
        }
        return last;
    }

    /** Multipart {reason, orderId, account, files}: the buyer of a paid order asks for its payment back, with up to 3 photos. */
    static Object applyRefund(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        JsonObject o = orderOf(u, req.str("orderId"));
        if (o == null || o.get("buyerId").getAsInt() != u.id) {
            return Answer.fail(Answer.FAIL, "订单不存在");
        }
        int status = o.get("status").getAsInt();
        if (status < 2 || status > 4 || o.get("isRefund").getAsInt() == 1) {
            return Answer.fail(Answer.FAIL, "订单当前状态不能申请退款");
        }
        if (empty(req.str("reason"))) {
            return Answer.fail(Answer.FAIL, "请输入退款原因");
        }
        String refundNo = "TK" + o.get("orderNo").getAsString();
        JsonObject r = new JsonObject();
        r.addProperty("refundNo", refundNo);
        r.addProperty("orderId", o.get("orderId").getAsString());
        r.addProperty("orderNo", o.get("orderNo").getAsString());
        r.addProperty("amount", number(text(o, "payment")));
        r.addProperty("reason", req.str("reason").trim());
        r.addProperty("account", req.str("account"));
        for (int i = 0; i < req.files.size() && i < 3; i++) {
            String key = "refund/" + refundNo + "_" + i + ".jpeg";
            state().putFile(key, req.files.get(i).data);
            r.addProperty("imgUrl" + (i + 1), key);
        }
        r.addProperty("status", 1);
        r.addProperty("createAt", now());
        state().orderRefunds.add(r);
        o.addProperty("isRefund", 1);
        tell(o, true, 3, "买家申请退款");
        return Answer.ok(null).with("message", "退款申请已提交");
    }

    /** OrderDetailData: the order's latest refund application, for its buyer or seller. */
    static Object refundRecord(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        JsonObject o = orderOf(u, req.var("id"));
        JsonObject r = o == null ? null : refundOf(o);
        return r == null ? Answer.fail(Answer.FAIL, "暂无退款记录") : Answer.ok(r);
    }

    /** Marks an unpaid order paid (status 2) by paymentType ("0" WeChat, "1" Alipay, "3" balance). */
    static void paid(JsonObject o, String paymentType) {
        o.addProperty("status", 2);
        o.addProperty("paymentType", paymentType);
        o.addProperty("paymentAt", now());
        tell(o, true, 1, "买家已付款");
    }

    /** Why the user cannot pay that amount for the order orderNo, or null when it is their unpaid order's payment. */
    static String orderPayable(State.User u, String orderNo, double amount) {
        JsonObject o = state().order(orderNo);
        if (o == null || o.get("buyerId").getAsInt() != u.id) {
            return "订单不存在";
        }
        if (o.get("status").getAsInt() != 1) {
            return "订单已支付或已关闭";
        }
        return amount == number(text(o, "payment")) ? null : "支付金额不正确";
    }

    /**
     * {orderNo, buyerId, payPassword}: the buyer pays an unpaid order from the balance: 1001 when
     * it is not unpaid, 1003 without a trade password or with a wrong one, 1004 when the balance is
     * short.
     */
    static Object balancePay(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        JsonObject o = state().order(String.valueOf(req.str("orderNo")));
        if (o == null || o.get("buyerId").getAsInt() != u.id) {
            return Answer.fail(Answer.FAIL, "订单不存在");
        }
        if (o.get("status").getAsInt() != 1) {
            return Answer.fail(Answer.FAIL, "订单已支付或已关闭");
        }
        String pw = state().payPasswords.get(u.id);
        if (pw == null || !pw.equals(req.str("payPassword"))) {
            return Answer.fail(1003, pw == null ? "请先设置交易密码" : "交易密码错误");
        }
        double payment = number(text(o, "payment"));
        if (u.balance < payment) {
            return Answer.fail(1004, "余额不足，请先充值");
        }
        u.balance -= payment;
        paid(o, "3");
        return Answer.ok(null).with("message", "支付成功");
    }

    /** {cost, account, password, userId}: the token user cashes a multiple of 50 out of the balance to an Alipay account. */
    static Object cashOut(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        double cost = number(req.str("cost"));
        String pw = state().payPasswords.get(u.id);
        String refused = cost <= 0 || cost % 50 != 0 ? "提现金额必须是50的整数倍"
                : empty(req.str("account")) ? "请输入实名制的支付宝账号"
                : pw == null || !pw.equals(req.str("password")) ? "交易密码错误"
                : u.balance < cost ? "余额不足" : null;
        if (refused != null) {
            return Answer.fail(Answer.FAIL, refused);
        }
        u.balance -= cost;
        JsonObject c = new JsonObject();
        c.addProperty("id", state().nextId());
        c.addProperty("userId", u.id);
        c.addProperty("cost", cost);
        c.addProperty("account", req.str("account").trim());
        c.addProperty("create_time", now());
        state().cashOuts.add(c);
        state().addMessage(u.id, "钱包", null, 5, "提现" + money(cost) + "元申请已提交", "");
        return Answer.ok(null).with("message", "提现申请已提交，" + money(cost) + "元将在1-3个工作日内转入支付宝" + c.get("account").getAsString());
    }

    /**
     * Tells the order's seller (toSeller) or buyer what happened to it, in their message list,
     * from the other party: messageType 1 placed or paid, 2 shipped or received, 3 refunds.
     */
    private static void tell(JsonObject o, boolean toSeller, int type, String text) {
        State.User buyer = state().users.get(o.get("buyerId").getAsInt());
        State.User seller = state().users.get(o.get("sellerId").getAsInt());
        State.User from = toSeller ? buyer : seller;
        state().addMessage((toSeller ? seller : buyer).id, from.nick_name, from.head_img, type,
                text + "：" + o.get("description").getAsString(), (toSeller ? "seller:" : "buyer:") + o.get("orderId").getAsString());
    }
}
