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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
        /** Family album ids (phone + 2 digits) the profile names, saved by customer/saveCustomer. */
        public String extra_one_id;
        public String extra_two_id;
        /** Coupon counts by type (Coupon.num_type_one .. four); seeded from seed.json "coupons". */
        public int[] coupons = new int[4];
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
    /** phone -> when (System.currentTimeMillis()) its code was sent; a code expires SMS_VALID_MS later. */
    public final Map<String, Long> smsSentAt = new HashMap<>();
    public static final long SMS_VALID_MS = 5 * 60 * 1000L;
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
    /** Messages for the users' message lists, newest last; see addMessage. */
    public final List<JsonObject> messages = new ArrayList<>();
    /** Reports of users from the baby-show report screen: id, userId, beUserId, babyReportNum, babyReportContent, create_time. */
    public final List<JsonObject> reports = new ArrayList<>();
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
        for (JsonElement e : seed.getAsJsonArray("addresses")) {
            JsonObject a = ownedBy(e.getAsJsonObject());
            a.addProperty("id", nextId());
            addresses.add(a);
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

    /** A stroller (seed.json "cars"); status 2 free, 3 in a ride, 4 out of service. */
    public static class Car {
        public int cartId;
        public String cartNum;
        public int locationId;
        public double currLatitude;
        public double currLongitude;
        public int electricity;
        public int status = 2;
        public String geoHash;
        public String modifyDate;
        /** The lock's password, shown when the lock does not open by itself (uuid "0"; "1" opens by itself). */
        public String passWordMajor;
        public String uuid;
        /** The phone of the agent (user type 4) who earns the car's paid rides, or null. */
        public String agent;
    }

    /** A ride; field names as the app's CarData reads a trip. status 0 riding, 1 bill due, 2 paid. */
    public static class Ride {
        public int id;
        public int user_id;
        public int cartId;
        public String cart_no;
        public String start_time;
        public int total_time;
        public double cur_cost;
        public double cheap;
        public int status;
        public transient long startMillis;
        public transient boolean unlocked;
        public transient boolean shared;
        /** Positions the ride's LocationService uploaded: {lat, lng}. */
        public transient List<double[]> track = new ArrayList<>();
    }

    /** A pay order made by payment/auth/wxpay/pay or alipay/pay; order is the prepayId or the Alipay order string. */
    public static class Payment {
        public int id;
        public int user_id;
        public String channel;
        public String payment_type;
        public double amount;
        public String cart_id;
        public String order;
        public boolean paid;
        /** The shop order (orderNo) a payment_type "2" pay order pays, else null. */
        public String so_number;
    }

    public final List<Car> cars = new ArrayList<>();
    /** Parking fences (seed.json "fences"), the fields of the app's BaseCarPosition.DpsBean. */
    public final List<JsonObject> fences = new ArrayList<>();
    public final List<Ride> rides = new ArrayList<>();
    public final List<Payment> payments = new ArrayList<>();

    /** Praises (type 0) and collections (type 1) of goods: goodsId, userId, type; the latest last. */
    public final List<JsonObject> follows = new ArrayList<>();
    /** Goods comments: reviewsId, goodsId, userId, reviewContext, createAt, list (replies: userId, replyContext, createAt). */
    public final List<JsonObject> reviews = new ArrayList<>();

    /** The goods row with this goodsId, or null. */
    public JsonObject good(int goodsId) {
        for (JsonObject g : goods) {
            if (g.get("goodsId").getAsInt() == goodsId) {
                return g;
            }
        }
        return null;
    }

    /**
     * Records a message for a user's message list (app/user/messages/{uid}/{page}, newest first).
     * Call it where something happens that the user is to hear of, e.g.
     * {@code state().addMessage(seller.id, buyer.nick_name, buyer.head_img, 1, "您的宝贝已被拍下", "seller:" + orderId)}.
     * The row holds the fields the app's Messag reads: userId (the receiver), nickName (the row's
     * title: the other party's nickname, or a system title), headImg (a full image URL, or null
     * for the app logo), content, createAt (now, "yyyy-MM-dd HH:mm:ss"), messageType, paramValue
     * and status 0. messageType and paramValue decide what a tapped row opens: 1, 2 and 3 are
     * order messages (placed, shipped, refunded), paramValue "buyer:ORDERID" opening the buyer's
     * order detail, "seller:ORDERID" the seller's; 4 opens the goods item whose goodsId is
     * paramValue; 5 opens the wallet (paramValue ""); 0 is a notice that opens nothing.
     */
    public JsonObject addMessage(int userId, String nickName, String headImg, int messageType, String content, String paramValue) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId());
        m.addProperty("userId", userId);
        m.addProperty("nickName", nickName);
        m.addProperty("headImg", headImg);
        m.addProperty("content", content);
        m.addProperty("createAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        m.addProperty("messageType", messageType);
        m.addProperty("paramValue", paramValue);
        m.addProperty("status", 0);
        messages.add(m);
        return m;
    }

    /**
     * Shop orders, with the field names the app's OrderDetail reads: orderId (= id), orderNo,
     * goodsId, buyerId, sellerId, the receiver's name, phone and addr, description and goodsImgUrl
     * (the goods' title and first photo), price, postFee and payment (price + postFee), status (1
     * unpaid, 2 paid, 3 shipped, 4 received, 5 closed, 6 done), isRefund (0 none, 1 asked, 2
     * refunded), paymentType, shippingName, shippingCode and the times createAt, paymentAt,
     * consignAt, endAt (received) and closeAt.
     */
    public final List<JsonObject> orders = new ArrayList<>();
    /** Refund applications: refundNo, orderId, orderNo, amount, reason, account, imgUrl1..3, status (1 waiting, 2 handled), createAt. */
    public final List<JsonObject> orderRefunds = new ArrayList<>();
    /** Receiving addresses: id, userId, name, phone, province, city, area, addr, road, status (1 the user's default). */
    public final List<JsonObject> addresses = new ArrayList<>();
    /** user id -> trade password, once set by SMS code. */
    public final Map<Integer, String> payPasswords = new HashMap<>();
    /** Cash-outs to Alipay: id, userId, cost, account, create_time. */
    public final List<JsonObject> cashOuts = new ArrayList<>();

    /** The order with this orderId or orderNo, or null. */
    public JsonObject order(String idOrNo) {
        for (JsonObject o : orders) {
            if (o.get("orderId").getAsString().equals(idOrNo) || o.get("orderNo").getAsString().equals(idOrNo)) {
                return o;
            }
        }
        return null;
    }
    /** Encyclopedia products (BaikeRoutes), with productId, channelId, productName and media object names. */
    public final List<JsonObject> products = new ArrayList<>();
}
