// Part of the backend stand-in (see BuggyServer): paths of the secondhand Url class.
package buggyserver;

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
