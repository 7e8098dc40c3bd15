// Part of the backend stand-in (see BuggyServer): paths of the babycar Url class.
package buggyserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static buggyserver.BuggyServer.route;
import static buggyserver.BuggyServer.state;

class CarRoutes {

    static void install() {
        route("POST", "/app/configuration/appcontext", CarRoutes::appContext);
        route("POST", "/app/account/sendMessage/{phone}", CarRoutes::sendMessage);
        route("POST", "/app/account/login", CarRoutes::login);
        route("POST", "/cart/refundApplication.json", CarRoutes::refund);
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
        state().smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return Answer.ok(null);
    }

    /** {user_id: phone, pass_word: SMS code}; a first login creates a type-1 user. */
    static Object login(Req req) {
        State s = state();
        String phone = req.str("user_id");
        String code = req.str("pass_word");
        if (phone == null || code == null || !code.equals(s.smsCodes.get(phone))) {
            return Answer.fail(Answer.FAIL, "验证码错误");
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
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("isUnusualOrder", 0);
        return Answer.ok(d).with("info", "押金" + r.amount + "元退款申请已提交，将在3个工作日内退回");
    }
}
