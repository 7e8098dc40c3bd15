// Part of the backend stand-in (see BuggyServer): its in-memory state, seeded from
// buggyserver/seed.json on the class path. Handlers run holding this object's lock.
package buggyserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

    public static class User {
        public int id;
        public String phone;
        /** 1 new, 2 certified, 3 deposit paid, 4 agent. */
        public int user_type = 1;
        public String nick_name;
        public String signContent = "";
        public String user_name;
        public String id_card;
        public double deposit;
        public double balance;
        public int currency;
        public String head_img;
        public String pay_account;
        /** The IM password that goods/getAliUserInfo hands out, made on first ask. */
        public String im_password;
    }

    /** A deposit refund application; field names as the app's CarData reads a refund record. */
    public static class Refund {
        public int id;
        public int user_id;
        public String user_name;
        public String amount;
        public String create_time;
        public int status;
        public int refund_type;
        public String identity_up_img;
        public String identity_down_img;
    }

    /** Base URL of this server, e.g. "http://127.0.0.1:40123". */
    public final String base;
    /** The whole seed file; lists not turned into objects here (cars, fences, ...) are read from it. */
    public final JsonObject seed;
    /** appcontext values; imgUrl, androidURL, endPoint and cdnURL are relative to base. */
    public final JsonObject config;
    public final String bucket;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, User> tokens = new HashMap<>();
    /** phone -> the last SMS code sent to it, until a login uses it; the latest sent last. */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** "bucket/objectName" -> content; served at base + "/" + key. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final List<Refund> refunds = new ArrayList<>();
    /** Goods, with the field names the app's Good reads; seeded ones get goodsId and their seller's userId and userName. */
    public final List<JsonObject> goods = new ArrayList<>();
    /** Baby-show posts, with the field names the app's Notes reads; seeded ones get id and their author's userId and userName. */
    public final List<JsonObject> posts = new ArrayList<>();
    /** Agent profits, one row per paid ride of an agent's car: phone (the agent), cart_no, amount, create_time. */
    public final List<JsonObject> profits = new ArrayList<>();
    /** Fault reports from the repair screen: id, user_id, cartNum, errCode ("1,3"), content, create_time. */
    public final List<JsonObject> faultReports = new ArrayList<>();
    /** Orders a billing stand-in reported paid: the WeChat prepayId or the Alipay order string. */
    public final List<String> paidOrders = new ArrayList<>();
    public final SecureRandom random = new SecureRandom();
    private int lastId = 100;

    State(String base) throws IOException {
        this.base = base;
        try (InputStream in = State.class.getResourceAsStream("/buggyserver/seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        config = seed.getAsJsonObject("config");
        bucket = config.get("bucketName").getAsString();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = BuggyServer.GSON.fromJson(e, User.class);
            u.id = nextId();
            users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = ownedBy(e.getAsJsonObject());
            g.addProperty("goodsId", nextId());
            goods.add(g);
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject p = ownedBy(e.getAsJsonObject());
            p.addProperty("id", nextId());
            posts.add(p);
        }
        for (JsonElement e : seed.getAsJsonArray("profits")) {
            profits.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("files")) {
            String name = e.getAsString();
            try (InputStream in = State.class.getResourceAsStream("/buggyserver/files/" + name)) {
                files.put(bucket + "/" + name, BuggyServer.readAll(in));
            }
        }
    }

    /** A copy of a seed row whose "phone" names a seed user, with that user's userId and userName added. */
    private JsonObject ownedBy(JsonObject row) {
        JsonObject o = row.deepCopy();
        User u = userByPhone(o.get("phone").getAsString());
        o.addProperty("userId", u.id);
        o.addProperty("userName", u.nick_name);
        return o;
    }

    public int nextId() {
        return ++lastId;
    }

    /** base + path for a relative path such as "/buggy/welcome.png"; absolute URLs stay. */
    public String url(String path) {
        return path.startsWith("http") ? path : base + path;
    }

    /** Stores a file in the bucket and returns the URL that serves it. */
    public String putFile(String objectName, byte[] data) {
        files.put(bucket + "/" + objectName, data);
        return base + "/" + bucket + "/" + objectName;
    }

    /** The user an "authorization: Bearer TOKEN" header names, or null. */
    public User userFor(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return tokens.get(authorization.substring(7).trim());
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** A new user (type 1) with the app's default nickname "袋鼠_" + the phone's last 4 digits. */
    public User addUser(String phone) {
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        u.nick_name = "袋鼠_" + phone.substring(phone.length() - 4);
        users.put(u.id, u);
        return u;
    }

    public String newToken(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u);
        return token;
    }

    /** Encyclopedia products (BaikeRoutes), with productId, channelId, productName and media object names. */
    public final List<JsonObject> products = new ArrayList<>();
}
