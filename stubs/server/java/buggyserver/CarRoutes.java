// Part of the backend stand-in (see BuggyServer): paths of the babycar Url class.
package buggyserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static buggyserver.BuggyServer.route;
import static buggyserver.BuggyServer.state;

class CarRoutes {

    static void install() {
        route("POST", "/app/configuration/appcontext", CarRoutes::appContext);
        route("POST", "/app/account/sendMessage/{phone}", CarRoutes::sendMessage);
        route("POST", "/app/account/login", CarRoutes::login);
        route("POST", "/cart/refundApplication.json", CarRoutes::refund);
        route("POST", "/cart/getCartBreankCode.json", CarRoutes::breakCodes);
        route("POST", "/app/user/addFaultReport", CarRoutes::addFaultReport);
        route("GET", "/app/user/findAgentProfit/{id}", CarRoutes::agentProfit);
        route("GET", "/app/user/findCartProfitByAgent/{id}", CarRoutes::cartProfits);
        route("GET", "/app/ad.html", CarRoutes::adPage);
        route("POST", "/stub/pay/notify", CarRoutes::payNotify);
        route("GET", "/app/user/userType/{id}", CarRoutes::userType);
        route("POST", "/app/user/checkUserIdCard", CarRoutes::checkUserIdCard);
        route("GET", "/app/user/messages/{uid}/{page}", CarRoutes::messages);
        // stroller rental: the map, rides, wallet, lists and the pay orders
        seedCars();
        route("GET", "/app/configuration/findParam/{name}", CarRoutes::findParam);
        route("POST", "/cart/getCarsLocation.json", CarRoutes::carsNearby);
        route("POST", "/cart/isCarStillInUsedNow.json", CarRoutes::rideInUse);
        route("POST", "/cart/openLock.json", CarRoutes::openLock);
        route("POST", "/cart/carUnlock.json", CarRoutes::carUnlock);
        route("POST", "/cart/uploadcarLocation.json", CarRoutes::uploadCarLocation);
        route("POST", "/cart/closeLock.json", CarRoutes::closeLock);
        route("GET", "/app/user/balance/{id}", req -> wallet(req, "balance"));
        route("GET", "/app/user/deposit/{id}", req -> wallet(req, "deposit"));
        route("GET", "/app/user/currency/{id}", req -> wallet(req, "currency"));
        route("GET", "/app/user/coupon/{id}", CarRoutes::coupons);
        route("POST", "/app/user/addUserCoupon/{id}", CarRoutes::addUserCoupon);
        route("GET", "/app/user/trips/{id}/{page}", CarRoutes::trips);
        route("POST", "/payment/auth/wxpay/pay", req -> payOrder(req, "wxpay"));
        route("POST", "/payment/auth/alipay/pay", req -> payOrder(req, "alipay"));
    }

    /** BaseData.data: the token's user's type as text ("1" new, "2" certified, "3" deposit paid, "4" agent). */
    static Object userType(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        return Answer.ok(String.valueOf(u.user_type));
    }

    /** A billing stand-in switched to paid tells of the payment here, as a pay service tells a backend. */
    static Object payNotify(Req req) {
        String order = "wxpay".equals(req.str("channel")) ? req.str("prepayId") : req.str("orderInfo");
        state().paidOrders.add(order);
        for (State.Payment p : state().payments) {
            if (p.order.equals(order) && !p.paid) {
                p.paid = true;
                PAYMENT_TYPES.get(p.payment_type).paid(state().users.get(p.user_id), p);
            }
        }
        return Answer.ok(null);
    }

    /** Version.data; cityId is the seed city named cityName, else the configured one. */
    static Object appContext(Req req) {
        State s = state();
        JsonObject c = s.config;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("androidVersion", c.get("androidVersion").getAsString());
        d.put("androidURL", s.url(c.get("androidURL").getAsString()));
        d.put("reportInterval", c.get("reportInterval").getAsString());
        d.put("update_flag", c.get("update_flag").getAsString());
        d.put("imgUrl", s.url(c.get("imgUrl").getAsString()));
        int cityId = c.get("cityId").getAsInt();
        for (JsonElement e : s.seed.getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(req.str("cityName"))) {
                cityId = e.getAsJsonObject().get("cityId").getAsInt();
            }
        }
        d.put("cityId", cityId);
        d.put("bucketName", s.bucket);
        d.put("endPoint", s.url(c.get("endPoint").getAsString()));
        d.put("cdnURL", s.url(c.get("cdnURL").getAsString()));
        return Answer.ok(d);
    }

    static Object sendMessage(Req req) {
        String phone = req.var("phone");
        if (!phone.matches("1\\d{10}")) {
            return Answer.fail(Answer.FAIL, "手机号格式不正确");
        }
        String code = String.format("%04d", state().random.nextInt(10000));
        state().smsCodes.remove(phone);
        state().smsCodes.put(phone, code);
        state().smsSentAt.put(phone, System.currentTimeMillis());
        System.out.println("SMS code for " + phone + ": " + code);
        return Answer.ok(null);
    }

    /** {user_id: phone, pass_word: SMS code, valid for State.SMS_VALID_MS}; a first login creates a type-1 user. */
    static Object login(Req req) {
        State s = state();
        String phone = req.str("user_id");
        String code = req.str("pass_word");
        if (phone == null || code == null || !code.equals(s.smsCodes.get(phone))) {
            return Answer.fail(Answer.FAIL, "验证码错误");
        }
        if (System.currentTimeMillis() - s.smsSentAt.get(phone) > State.SMS_VALID_MS) {
            return Answer.fail(Answer.FAIL, "验证码已过期，请重新获取");
        }
        s.smsCodes.remove(phone);
        State.User u = s.userByPhone(phone);
        if (u == null) {
            u = s.addUser(phone);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user_id", u.id);
        d.put("user_type", u.user_type);
        d.put("signContent", u.signContent);
        d.put("token", s.newToken(u));
        return Answer.ok(d);
    }

    /**
     * Multipart: userName, identityNo, account, accountType, refundType, userId and "files" parts.
     * A user with a deposit gets it refunded (deposit 0, type 3 back to 2) and an application on
     * record; otherwise 1001.
     */
    static Object refund(Req req) {
        State s = state();
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        State.Ride ride = rideOf(u, -1);
        if (ride != null && ride.status == 0) {
            return Answer.fail(Answer.FAIL, "请您结束用车之后再退押金");
        }
        if (ride != null) {
            return Answer.fail(Answer.FAIL, "您有未支付的订单，请先支付").with("data", unpaidOrder(ride));
        }
        if (u.deposit <= 0) {
            return Answer.fail(Answer.FAIL, "您没有可退的押金");
        }
        State.Refund r = new State.Refund();
        r.id = s.nextId();
        r.user_id = u.id;
        r.user_name = req.str("userName");
        r.amount = String.valueOf(u.deposit);
        r.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        r.refund_type = req.integer("refundType", 0);
        for (int i = 0; i < req.files.size(); i++) {
            Req.Part p = req.files.get(i);
            String url = s.putFile("refund/" + r.id + "_" + i + "_" + p.fileName, p.data);
            if (i == 0) {
                r.identity_up_img = url;
            } else if (i == 1) {
                r.identity_down_img = url;
            }
        }
        s.refunds.add(r);
        u.deposit = 0;
        if (u.user_type == 3) {
            u.user_type = 2;
        }
        s.addMessage(u.id, "钱包", null, 5, "押金" + r.amount + "元退款申请已提交，将在3个工作日内退回", "");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("isUnusualOrder", 0);
        return Answer.ok(d).with("info", "押金" + r.amount + "元退款申请已提交，将在3个工作日内退回");
    }

    /** The fault codes a report may name: BaseDataList.data of {id, name}. */
    static Object breakCodes(Req req) {
        if (req.user() == null) {
            return Answer.badToken();
        }
        return Answer.ok(state().seed.getAsJsonArray("breakCodes"));
    }

    /** {userId, cartNum (9 characters), errCode: ids of breakCodes joined by ",", content}; kept in faultReports. */
    static Object addFaultReport(Req req) {
        State s = state();
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        String cartNum = req.str("cartNum");
        if (cartNum == null || cartNum.length() != 9) {
            return Answer.fail(Answer.FAIL, "小车编号不正确");
        }
        String errCode = req.str("errCode") == null ? "" : req.str("errCode");
        List<String> known = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("breakCodes")) {
            known.add(e.getAsJsonObject().get("id").getAsString());
        }
        if (errCode.isEmpty() || !known.containsAll(Arrays.asList(errCode.split(",")))) {
            return Answer.fail(Answer.FAIL, "请选择故障类型");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", s.nextId());
        r.addProperty("user_id", u.id);
        r.addProperty("cartNum", cartNum);
        r.addProperty("errCode", errCode);
        r.addProperty("content", req.str("content"));
        r.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.faultReports.add(r);
        return Answer.ok(null);
    }

    /** The agent (user type 4, whose token it is) asking for its own figures, else an error answer. */
    private static Object agentCheck(Req req, State.User u) {
        if (u == null) {
            return Answer.badToken();
        }
        if (u.user_type != 4 || !String.valueOf(u.id).equals(req.var("id"))) {
            return Answer.fail(Answer.FAIL, "您还不是代理商");
        }
        return null;
    }

    /** BaseDataDouble.data: the sum of the agent's profits. */
    static Object agentProfit(Req req) {
        State.User u = req.user();
        Object refused = agentCheck(req, u);
        if (refused != null) {
            return refused;
        }
        double total = 0;
        for (JsonObject p : state().profits) {
            if (p.get("phone").getAsString().equals(u.phone)) {
                total += p.get("amount").getAsDouble();
            }
        }
        return Answer.ok(total);
    }

    /** BaseDataList.data: per car of the agent, by car number: cart_no, cur_num (rides), cur_cost (profit). */
    static Object cartProfits(Req req) {
        State.User u = req.user();
        Object refused = agentCheck(req, u);
        if (refused != null) {
            return refused;
        }
        Map<String, Map<String, Object>> cars = new TreeMap<>();
        for (JsonObject p : state().profits) {
            if (p.get("phone").getAsString().equals(u.phone)) {
                String cartNo = p.get("cart_no").getAsString();
                Map<String, Object> car = cars.get(cartNo);
                if (car == null) {
                    car = new LinkedHashMap<>();
                    car.put("cart_no", cartNo);
                    car.put("cur_num", 0);
                    car.put("cur_cost", 0.0);
                    cars.put(cartNo, car);
                }
                car.put("cur_num", (Integer) car.get("cur_num") + 1);
                car.put("cur_cost", (Double) car.get("cur_cost") + p.get("amount").getAsDouble());
            }
        }
        return Answer.ok(new ArrayList<>(cars.values()));
    }

    /** The page behind the map's ad (BabyCarWebActivity). */
    static Object adPage(Req req) {
        return new BuggyServer.Raw(200, "text/html; charset=utf-8", state().seed.get("adPage").getAsString().getBytes(StandardCharsets.UTF_8));
    }

    /** Metres around the asked point within which the map shows free cars and fences. */
    static final double NEARBY = 2000;
    /** Metres from the user within which a car may be unlocked. */
    static final double UNLOCK_REACH = 100;
    /** What one ride coupon (type two) takes off a bill, in yuan. */
    static final double COUPON_VALUE = 2.0;
    static final int TRIPS_PAGE = 10;

    /**
     * What a pay order's payment_type pays for: check() refuses a bad order before it is made
     * (the error text, or null when fine); paid() applies it once a billing stand-in reports it
     * paid. Order payments of the shop add their payment_type here (PAYMENT_TYPES.put).
     */
    interface PaymentType {
        String check(State.User u, Req req);

        void paid(State.User u, State.Payment p);
    }

    static final Map<String, PaymentType> PAYMENT_TYPES = new LinkedHashMap<>();

    static {
        // 0: a top-up of the balance, which also opens renting to a user who has none (type 0/2 to 3)
        PAYMENT_TYPES.put("0", new PaymentType() {
            public String check(State.User u, Req req) {
                return amount(req) > 0 ? null : "请选择充值金额";
            }

            public void paid(State.User u, State.Payment p) {
                u.balance += p.amount;
                u.user_type = u.user_type == 0 || u.user_type == 2 ? 3 : u.user_type;
            }
        });
        // 1: the deposit, of the amount findParam/depositVar names
        PAYMENT_TYPES.put("1", new PaymentType() {
            public String check(State.User u, Req req) {
                if (u.deposit > 0) {
                    return "您已缴纳押金";
                }
                return amount(req) == Double.parseDouble(state().seed.getAsJsonObject("params").get("depositVar").getAsString()) ? null : "押金金额不正确";
            }

            public void paid(State.User u, State.Payment p) {
                u.deposit = p.amount;
                u.user_type = u.user_type == 0 || u.user_type == 2 ? 3 : u.user_type;
            }
        });
        // 2: the bill of the user's ended ride on cart_id, of its whole fee
        PAYMENT_TYPES.put("2", new PaymentType() {
            public String check(State.User u, Req req) {
                State.Ride r = rideOf(u, req.integer("cart_id", 0));
                if (r == null || r.status != 1) {
                    return "没有待支付的订单";
                }
                return amount(req) == r.cur_cost ? null : "支付金额不正确";
            }

            public void paid(State.User u, State.Payment p) {
                State.Ride r = rideOf(u, Integer.parseInt(p.cart_id));
                if (r != null && r.status == 1) {
                    ridePaid(r);
                }
            }
        });
    }

    private static double amount(Req req) {
        try {
            return Double.parseDouble(req.str("amount"));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Cars, parking fences and earlier trips from the seed. */
    private static void seedCars() {
        State s = state();
        for (JsonElement e : s.seed.getAsJsonArray("cars")) {
            s.cars.add(BuggyServer.GSON.fromJson(e, State.Car.class));
        }
        for (JsonElement e : s.seed.getAsJsonArray("fences")) {
            s.fences.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : s.seed.getAsJsonArray("coupons")) {
            s.userByPhone(e.getAsJsonObject().get("phone").getAsString()).coupons = BuggyServer.GSON.fromJson(e.getAsJsonObject().get("counts"), int[].class);
        }
        for (JsonElement e : s.seed.getAsJsonArray("trips")) {
            State.Ride r = BuggyServer.GSON.fromJson(e, State.Ride.class);
            r.id = s.nextId();
            r.user_id = s.userByPhone(e.getAsJsonObject().get("phone").getAsString()).id;
            r.status = 2;
            r.shared = true;
            s.rides.add(r);
        }
    }

    /** The token's user if the path's id and the body's userId (when given) name it, else the error to answer. */
    private static Object self(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        String id = req.var("id") != null ? req.var("id") : req.str("userId");
        if (id != null && !id.equals(String.valueOf(u.id))) {
            return Answer.fail(Answer.FAIL, "用户信息不一致");
        }
        return u;
    }

    /** The user's ride that is going on or unpaid (on that car unless cartId is -1), or null. */
    static State.Ride rideOf(State.User u, int cartId) {
        for (State.Ride r : state().rides) {
            if (r.user_id == u.id && r.status < 2 && (cartId == -1 || r.cartId == cartId)) {
                return r;
            }
        }
        return null;
    }

    private static State.Car car(int cartId) {
        for (State.Car c : state().cars) {
            if (c.cartId == cartId) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject location(int locationId) {
        for (JsonElement e : state().seed.getAsJsonArray("locations")) {
            if (e.getAsJsonObject().get("locationId").getAsInt() == locationId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.sqrt(a));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** BeanData.data.param_value of a named setting (depositVar). */
    static Object findParam(Req req) {
        JsonElement v = state().seed.getAsJsonObject("params").get(req.var("name"));
        if (v == null) {
            return Answer.fail(Answer.FAIL, "没有该参数");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("param_value", v.getAsString());
        return Answer.ok(d);
    }

    /** BaseCarPosition: data the free cars, info the parking fences, within NEARBY of {lat, lng}. */
    static Object carsNearby(Req req) {
        Object o = self(req);
        if (!(o instanceof State.User)) {
            return o;
        }
        double lat = Double.parseDouble(req.str("lat"));
        double lng = Double.parseDouble(req.str("lng"));
        List<Map<String, Object>> cars = new ArrayList<>();
        for (State.Car c : state().cars) {
            if (c.status == 2 && distance(lat, lng, c.currLatitude, c.currLongitude) <= NEARBY) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.cartNum);
                m.put("locationId", c.locationId);
                m.put("cartNum", c.cartNum);
                m.put("cartId", c.cartId);
                m.put("currLongitude", c.currLongitude);
                m.put("currLatitude", c.currLatitude);
                m.put("electricity", c.electricity);
                m.put("status", c.status);
                m.put("modifyDate", c.modifyDate);
                m.put("geoHash", c.geoHash);
                cars.add(m);
            }
        }
        List<JsonObject> fences = new ArrayList<>();
        for (JsonObject f : state().fences) {
            if (distance(lat, lng, f.get("lat").getAsDouble(), f.get("lnt").getAsDouble()) <= NEARBY) {
                fences.add(f);
            }
        }
        return Answer.ok(cars).with("info", fences);
    }

    /** The ride terms of a car's location (BeanData.DataBean names). */
    private static Map<String, Object> terms(State.Car c) {
        JsonObject l = location(c.locationId);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("offset", l.get("offset").getAsInt());
        d.put("spaceRadius", l.get("spaceRadius").getAsInt());
        d.put("locationPrice", l.get("locationPrice").getAsDouble());
        d.put("maxTime", l.get("maxTime").getAsInt());
        return d;
    }

    /** BeanData.data of the user's ride going on (car, location centre, minutes so far), or no data. */
    static Object rideInUse(Req req) {
        Object o = self(req);
        if (!(o instanceof State.User)) {
            return o;
        }
        State.Ride r = rideOf((State.User) o, -1);
        if (r == null || r.status != 0) {
            return Answer.ok(null);
        }
        State.Car c = car(r.cartId);
        JsonObject l = location(c.locationId);
        Map<String, Object> d = terms(c);
        d.put("cartId", c.cartId);
        d.put("cartNo", c.cartNum);
        d.put("lat", l.get("centerlat").getAsDouble());
        d.put("lng", l.get("centerLng").getAsDouble());
        d.put("time", (int) ((System.currentTimeMillis() - r.startMillis) / 60000));
        return Answer.ok(d);
    }

    /** The data of an unpaid ride as UnpaidOrderActivity reads it. */
    private static Map<String, Object> unpaidOrder(State.Ride r) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("isUnusualOrder", 1001);
        d.put("costVar", r.cur_cost);
        d.put("lastCarNum", r.cart_no);
        d.put("lastCartId", r.cartId);
        d.put("timeSpan", r.total_time);
        d.put("startTime", r.start_time);
        return d;
    }

    /**
     * {userId, cartNum, lat, lng, geoHashStr}: a user of type 3 or 4 with no ride going on or
     * unpaid takes a free car within UNLOCK_REACH; an unpaid ride answers 1001 with status 6.
     */
    static Object openLock(Req req) {
        Object o = self(req);
        if (!(o instanceof State.User)) {
            return o;
        }
        State.User u = (State.User) o;
        if (u.user_type != 3 && u.user_type != 4) {
            return Answer.fail(Answer.FAIL, "请先缴纳押金或充值");
        }
        State.Car c = null;
        for (State.Car each : state().cars) {
            c = each.cartNum.equals(req.str("cartNum")) ? each : c;
        }
        if (c == null) {
            return Answer.fail(Answer.FAIL, "没有该编号的小车");
        }
        if (c.status != 2) {
            return Answer.fail(Answer.FAIL, c.status == 3 ? "该小车正在使用中" : "该小车暂停使用");
        }
        State.Ride open = rideOf(u, -1);
        if (open != null && open.status == 1) {
            return Answer.fail(Answer.FAIL, "您有未支付的订单").with("status", 6).with("data", unpaidOrder(open));
        }
        if (open != null) {
            return Answer.fail(Answer.FAIL, "您有正在使用的小车");
        }
        if (req.str("lat") == null || req.str("lng") == null) {
            return Answer.fail(Answer.FAIL, "未获取到您的位置");
        }
        if (distance(Double.parseDouble(req.str("lat")), Double.parseDouble(req.str("lng")), c.currLatitude, c.currLongitude) > UNLOCK_REACH) {
            return Answer.fail(Answer.FAIL, "请走近小车再扫码开锁");
        }
        State.Ride r = new State.Ride();
        r.id = state().nextId();
        r.user_id = u.id;
        r.cartId = c.cartId;
        r.cart_no = c.cartNum;
        r.startMillis = System.currentTimeMillis();
        r.start_time = now();
        state().rides.add(r);
        c.status = 3;
        JsonObject l = location(c.locationId);
        Map<String, Object> d = terms(c);
        d.put("buggyID", c.cartId);
        d.put("uuid", c.uuid);
        d.put("passWordMajor", c.passWordMajor);
        d.put("centerlat", l.get("centerlat").getAsDouble());
        d.put("centerLng", l.get("centerLng").getAsDouble());
        d.put("startTime", r.start_time);
        return Answer.ok(d);
    }

    /** {buggyId, userId, majorIs}: the app reports the lock open; the ride is under way. */
    static Object carUnlock(Req req) {
        Object o = self(req);
        if (!(o instanceof State.User)) {
            return o;
        }
        State.Ride r = rideOf((State.User) o, req.integer("buggyId", 0));
        if (r == null || r.status != 0) {
            return Answer.fail(Answer.FAIL, "没有该小车的用车记录");
        }
        r.unlocked = true;
        return Answer.ok(null);
    }

    /** {buggyId, userId, lat, lng, geoHashStr}: the riding car's position, kept on the car and the ride's track. */
    static Object uploadCarLocation(Req req) {
        Object o = self(req);
        if (!(o instanceof State.User)) {
            return o;
        }
        State.Ride r = rideOf((State.User) o, req.integer("buggyId", 0));
        if (r == null || r.status != 0) {
            return Answer.fail(Answer.FAIL, "没有该小车的用车记录");
        }
        State.Car c = car(r.cartId);
        c.currLatitude = Double.parseDouble(req.str("lat"));
        c.currLongitude = Double.parseDouble(req.str("lng"));
        c.geoHash = req.str("geoHashStr");
        c.modifyDate = now();
        r.track.add(new double[]{c.currLatitude, c.currLongitude});
        return Answer.ok(null).with("info", String.valueOf(r.track.size()));
    }

    /**
     * {buggyId, userId, successIs, lat, lng, geoHashStr}: ends the ride and bills it. Each started
     * half hour costs the location's price, the first hour at least; one ride coupon takes
     * COUPON_VALUE off. A bill left at 0, or one a user without deposit pays from the balance, is
     * paid (costType 1); else it is due (costType 2) until paid with payment_type 2.
     */
    static Object closeLock(Req req) {
        Object o = self(req);
        if (!(o instanceof State.User)) {
            return o;
        }
        State.User u = (State.User) o;
        State.Ride r = rideOf(u, req.integer("buggyId", 0));
        if (r == null || r.status != 0) {
            return Answer.fail(Answer.FAIL, "没有该小车的用车记录");
        }
        State.Car c = car(r.cartId);
        if (req.str("lat") != null && req.str("lng") != null) {
            c.currLatitude = Double.parseDouble(req.str("lat"));
            c.currLongitude = Double.parseDouble(req.str("lng"));
            c.geoHash = req.str("geoHashStr");
        }
        c.status = 2;
        c.modifyDate = now();
        r.total_time = (int) Math.max(1, (System.currentTimeMillis() - r.startMillis + 59999) / 60000);
        double fee = Math.max(2, (r.total_time + 29) / 30) * location(c.locationId).get("locationPrice").getAsDouble();
        if (u.coupons[1] > 0) {
            u.coupons[1]--;
            r.cheap = Math.min(fee, COUPON_VALUE);
        }
        r.cur_cost = fee - r.cheap;
        r.status = 1;
        if (r.cur_cost == 0 || u.deposit == 0 && u.balance >= r.cur_cost) {
            u.balance -= r.cur_cost;
            ridePaid(r);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("cartId", c.cartId);
        d.put("cartNum", c.cartNum);
        d.put("timeSpan", r.total_time);
        d.put("fee", r.cur_cost);
        d.put("cheap", r.cheap);
        d.put("costType", r.status == 2 ? 1 : 2);
        d.put("startTime", r.start_time);
        return Answer.ok(d);
    }

    /** A ride's bill is paid: the car's agent earns it. */
    static void ridePaid(State.Ride r) {
        r.status = 2;
        State.Car c = car(r.cartId);
        if (c.agent != null && r.cur_cost > 0) {
            JsonObject p = new JsonObject();
            p.addProperty("phone", c.agent);
            p.addProperty("cart_no", c.cartNum);
            p.addProperty("amount", r.cur_cost);
            p.addProperty("create_time", now());
            state().profits.add(p);
        }
    }

    /** BaseDataDouble / BaseDataInt .data: the user's balance, deposit or baby-shop coins. */
    static Object wallet(Req req, String what) {
        Object o = self(req);
        if (!(o instanceof State.User)) {
            return o;
        }
        State.User u = (State.User) o;
        return Answer.ok("balance".equals(what) ? u.balance : "deposit".equals(what) ? u.deposit : (Object) u.currency);
    }

    /** Coupon.data: the user's coupon counts by type. */
    static Object coupons(Req req) {
        Object o = self(req);
        if (!(o instanceof State.User)) {
            return o;
        }
        State.User u = (State.User) o;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user_id", u.id);
        d.put("num_type_one", u.coupons[0]);
        d.put("num_type_two", u.coupons[1]);
        d.put("num_type_three", u.coupons[2]);
        d.put("num_type_four", u.coupons[3]);
        return Answer.ok(d);
    }

    /** A shared paid ride earns one ride coupon (type two), once per ride. */
    static Object addUserCoupon(Req req) {
        Object o = self(req);
        if (!(o instanceof State.User)) {
            return o;
        }
        State.User u = (State.User) o;
        for (State.Ride r : state().rides) {
            if (r.user_id == u.id && r.status == 2 && !r.shared) {
                r.shared = true;
                u.coupons[1]++;
                return Answer.ok(null);
            }
        }
        return Answer.fail(Answer.FAIL, "本次行程已领取过优惠券");
    }

    /** BaseDataList.data: the user's ended rides, newest first, TRIPS_PAGE a page; past the last page 1001. */
    static Object trips(Req req) {
        Object o = self(req);
        if (!(o instanceof State.User)) {
            return o;
        }
        List<State.Ride> mine = new ArrayList<>();
        for (State.Ride r : state().rides) {
            if (r.user_id == ((State.User) o).id && r.status > 0) {
                mine.add(0, r);
            }
        }
        int page = Math.max(1, Integer.parseInt(req.var("page")));
        int from = (page - 1) * TRIPS_PAGE;
        if (page > 1 && from >= mine.size()) {
            return Answer.fail(Answer.FAIL, "没有更多行程了");
        }
        return Answer.ok(mine.subList(Math.min(from, mine.size()), Math.min(from + TRIPS_PAGE, mine.size())));
    }

    /**
     * {user_id, amount, cart_id, total_time, payment_type, start_time}: a pay order the billing
     * stand-in is handed, checked by its PAYMENT_TYPES entry. WeChat gets the PayReq fields,
     * Alipay an order string; /stub/pay/notify later names it paid.
     */
    static Object payOrder(Req req, String channel) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        PaymentType type = PAYMENT_TYPES.get(req.str("payment_type"));
        if (type == null) {
            return Answer.fail(Answer.FAIL, "不支持的支付类型");
        }
        String refused = type.check(u, req);
        if (refused != null) {
            return Answer.fail(Answer.FAIL, refused);
        }
        State.Payment p = new State.Payment();
        p.id = state().nextId();
        p.user_id = u.id;
        p.channel = channel;
        p.payment_type = req.str("payment_type");
        p.amount = amount(req);
        p.cart_id = req.str("cart_id");
        p.so_number = req.str("so_number");
        String nonce = Long.toHexString(state().random.nextLong());
        String amount = String.format("%.2f", p.amount);
        p.order = "wxpay".equals(channel) ? "wx" + p.id + nonce
                : "app_id=buggy&out_trade_no=" + p.id + "&total_amount=" + amount + "&payment_type=" + p.payment_type + "&nonce=" + nonce;
        state().payments.add(p);
        if (!"wxpay".equals(channel)) {
            return Answer.ok(p.order);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("appId", "buggy");
        d.put("partnerId", "buggy-" + u.id);
        d.put("prepayId", p.order);
        d.put("nonceStr", nonce);
        d.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        d.put("sign", Integer.toHexString((p.order + amount).hashCode()));
        return Answer.ok(d);
    }

    /**
     * {user_name, pass_port (ID number), id}: the real-name check of the token's user. The number
     * must be well formed (17 digits and its check character) and held by no other account, the
     * name 2 to 15 Chinese characters; then the user is certified (type 1 becomes 2) and told so.
     */
    static Object checkUserIdCard(Req req) {
        State s = state();
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        String name = req.str("user_name") == null ? "" : req.str("user_name").trim();
        String idNo = req.str("pass_port") == null ? "" : req.str("pass_port").trim().toUpperCase();
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}") || !idNo.matches("\\d{17}[\\dX]")) {
            return Answer.fail(Answer.FAIL, "姓名或身份证号码不正确");
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != idNo.charAt(17)) {
            return Answer.fail(Answer.FAIL, "姓名或身份证号码不正确");
        }
        for (State.User other : s.users.values()) {
            if (other != u && idNo.equals(other.id_card)) {
                return Answer.fail(Answer.FAIL, "该身份证已被其他账号认证");
            }
        }
        u.user_name = name;
        u.id_card = idNo;
        if (u.user_type < 2) {
            u.user_type = 2;
        }
        s.addMessage(u.id, "实名认证", null, 0, "您已通过实名认证：" + name, "");
        return Answer.ok(null);
    }

    /** MessListData.data: the token's own messages, newest first, ten a page (from 1); past the last page 1001. */
    static Object messages(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        if (!String.valueOf(u.id).equals(req.var("uid"))) {
            return Answer.fail(Answer.FAIL, "无权查看");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : state().messages) {
            if (m.get("userId").getAsInt() == u.id) {
                mine.add(0, m);
            }
        }
        int page = Math.max(1, Integer.parseInt(req.var("page")));
        int from = (page - 1) * 10;
        if (from >= mine.size()) {
            return Answer.fail(Answer.FAIL, "没有更多消息了");
        }
        return Answer.ok(mine.subList(from, Math.min(from + 10, mine.size())));
    }
}
