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
