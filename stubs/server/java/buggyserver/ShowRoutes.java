// Part of the backend stand-in (see BuggyServer): paths of the babyshow Url class.
package buggyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static buggyserver.BuggyServer.route;
import static buggyserver.BuggyServer.state;

class ShowRoutes {

    /** Posts a page of cardPageList, userCardPageList and userCollectCardPageList holds. */
    static final int PAGE = 5;

    static void install() {
        route("POST", "/babyshow/ageTitleEmnu", ShowRoutes::ageTitle);
        route("POST", "/babyshow/cardPageList", ShowRoutes::feed);
        route("POST", "/babyshow/userCardPageList", ShowRoutes::userPosts);
        route("POST", "/babyshow/userCollectCardPageList", ShowRoutes::collected);
        route("POST", "/babyshow/addCardFollow", req -> mark(req, "praisedBy", true));
        route("POST", "/babyshow/deleteCardFollow", req -> mark(req, "praisedBy", false));
        route("POST", "/babyshow/addCardCollect", req -> mark(req, "collectedBy", true));
        route("POST", "/babyshow/deleteCardCollect", req -> mark(req, "collectedBy", false));
        route("POST", "/babyshow/addCardInfo", ShowRoutes::publish);
        route("POST", "/babyshow/deleteById", ShowRoutes::delete);
        route("POST", "/babyshow/getReportEmnu", ShowRoutes::reportReasons);
        route("POST", "/babyshow/addReport", ShowRoutes::report);
    }

    /** NotesData: data.age and data.title, each a list of {amountId, name, oldNewId}. */
    static Object ageTitle(Req req) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("resultCode", Answer.OK);
        d.put("age", state().seed.getAsJsonArray("ages"));
        d.put("title", state().seed.getAsJsonArray("titles"));
        return Answer.ok(d);
    }

    /**
     * NotesListData: a page of the shown posts, newest first; sex, age, titleId and city filter when
     * given, keyWord narrows to the posts whose text holds it, and addr (the located address names
     * the post's city and area; a post with no area is in none) to that area's ("" and "-1" are
     * any); the body's type ("1" from every tab) picks no kind of post. The flags isPopu and isColl
     * are the body's userId's.
     */
    static Object feed(Req req) {
        String word = req.str("keyWord");
        String addr = req.str("addr");
        return page(req, req.integer("userId", 0), p -> matches(p, "sex", req.str("sex"))
                && matches(p, "age", req.str("age")) && matches(p, "titleId", req.str("titleId"))
                && matches(p, "city", req.str("city")) && (any(word) || ShopRoutes.text(p, "context").contains(word))
                && (any(addr) || !ShopRoutes.text(p, "area").isEmpty() && addr.contains(ShopRoutes.text(p, "city"))
                && addr.contains(ShopRoutes.text(p, "area"))));
    }

    /** NotesListData: a page of the posts of userId (the token's user's own, or another's album). */
    static Object userPosts(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        int author = req.integer("userId", 0);
        return page(req, u.id, p -> p.get("userId").getAsInt() == author);
    }

    /** NotesListData: a page of the posts the token's user collected. */
    static Object collected(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        return page(req, u.id, p -> has(p, "collectedBy", u.id));
    }

    /** Praise (praisedBy) or collect (collectedBy) cardId for the token's user, or undo it; a praise counts in popularity. */
    static Object mark(Req req, String set, boolean add) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        JsonObject p = post(req.integer("cardId", 0));
        if (p == null) {
            return Answer.fail(Answer.FAIL, "内容不存在");
        }
        if (has(p, set, u.id) == add) {
            return Answer.fail(Answer.FAIL, add ? "已经操作过了" : "还没有操作过");
        }
        JsonArray ids = p.has(set) ? p.getAsJsonArray(set) : new JsonArray();
        if (add) {
            ids.add(u.id);
        } else {
            ids.remove(new JsonPrimitive(u.id));
        }
        p.add(set, ids);
        if (set.equals("praisedBy")) {
            p.addProperty("popularity", String.valueOf(p.get("popularity").getAsInt() + (add ? 1 : -1)));
        }
        return Answer.ok(null);
    }

    /** ShopData: a new shown post of the token's user; every image or video it names must be in the file store. */
    static Object publish(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        int type = req.integer("type", 0);
        String[] media = type == 1 ? new String[]{"videoUrl1", "videoUrl2"}
                : new String[]{"imgUrl1", "imgUrl2", "imgUrl3", "imgUrl4", "imgUrl5", "imgUrl6"};
        JsonObject p = new JsonObject();
        for (String key : media) {
            String name = req.str(key);
            if (name != null && !name.isEmpty()) {
                if (!state().files.containsKey(state().bucket + "/" + name)) {
                    return Answer.fail(Answer.FAIL, "文件未上传：" + name);
                }
                p.addProperty(key, name);
            }
        }
        if (!p.has(media[0])) {
            return Answer.fail(Answer.FAIL, type == 1 ? "请上传视频" : "请上传图片");
        }
        p.addProperty("id", state().nextId());
        p.addProperty("phone", u.phone);
        p.addProperty("userId", u.id);
        p.addProperty("userName", u.nick_name);
        p.addProperty("type", type);
        for (String key : new String[]{"context", "sex", "age", "titleId", "province", "city", "area", "addr", "babyLng", "babyLat", "signContent"}) {
            if (req.str(key) != null) {
                p.addProperty(key, req.str(key));
            }
        }
        p.addProperty("popularity", "0");
        p.addProperty("viewCount", 0);
        p.addProperty("status", 1);
        p.addProperty("createAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        state().posts.add(p);
        return Answer.ok(null).with("message", "发布成功");
    }

    /** ShopData: removes post id, the token's user's own. */
    static Object delete(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        JsonObject p = post(req.integer("id", 0));
        if (p == null || p.get("userId").getAsInt() != u.id) {
            return Answer.fail(Answer.FAIL, "只能删除自己发布的内容");
        }
        state().posts.remove(p);
        return Answer.ok(null);
    }

    /** NotesListData.data: the report reasons, each {reportId, name}. */
    static Object reportReasons(Req req) {
        if (req.user() == null) {
            return Answer.badToken();
        }
        return Answer.ok(state().seed.getAsJsonArray("reportReasons"));
    }

    /** BaseData: the token's user reports beUserId for reason babyReportNum, babyReportContent saying what. */
    static Object report(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        if (state().users.get(req.integer("beUserId", 0)) == null) {
            return Answer.fail(Answer.FAIL, "被举报的用户不存在");
        }
        String content = req.str("babyReportContent");
        if (content == null || content.trim().isEmpty()) {
            return Answer.fail(Answer.FAIL, "请选择或填写举报原因");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", state().nextId());
        r.addProperty("userId", u.id);
        r.addProperty("beUserId", req.integer("beUserId", 0));
        r.addProperty("babyReportNum", req.integer("babyReportNum", 0));
        r.addProperty("babyReportContent", content.trim());
        r.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        state().reports.add(r);
        return Answer.ok(null);
    }

    /**
     * Page pageIndex (from 1) of the shown posts that pass, newest first, as the app's Notes reads
     * them for viewer; a page past the last answers FAIL, which ends the app's loading.
     */
    private static Object page(Req req, int viewer, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : state().posts) {
            if (p.get("status").getAsInt() == 1 && filter.test(p)) {
                rows.add(p);
            }
        }
        rows.sort(Comparator.comparing((JsonObject p) -> p.get("createAt").getAsString())
                .thenComparingInt(p -> p.get("id").getAsInt()).reversed());
        int index = Math.max(1, req.integer("pageIndex", 1));
        int from = (index - 1) * PAGE;
        if (index > 1 && from >= rows.size()) {
            return Answer.fail(Answer.FAIL, "没有更多了");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()))) {
            JsonObject o = p.deepCopy();
            o.remove("phone");
            o.remove("praisedBy");
            o.remove("collectedBy");
            State.User author = state().users.get(p.get("userId").getAsInt());
            o.addProperty("userName", author.nick_name);
            o.addProperty("headImg", author.head_img);
            o.addProperty("isPopu", has(p, "praisedBy", viewer) ? 1 : 0);
            o.addProperty("isColl", has(p, "collectedBy", viewer) ? 1 : 0);
            out.add(o);
        }
        return Answer.ok(out);
    }

    private static JsonObject post(int id) {
        for (JsonObject p : state().posts) {
            if (p.get("id").getAsInt() == id) {
                return p;
            }
        }
        return null;
    }

    /** A filter value that narrows nothing: absent, "" or "-1". */
    private static boolean any(String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals("-1");
    }

    private static boolean has(JsonObject p, String set, int userId) {
        return p.has(set) && p.getAsJsonArray(set).contains(new JsonPrimitive(userId));
    }

    private static boolean matches(JsonObject p, String field, String wanted) {
        if (any(wanted)) {
            return true;
        }
        JsonElement v = p.get(field);
        return v != null && v.getAsString().equals(wanted);
    }
}
