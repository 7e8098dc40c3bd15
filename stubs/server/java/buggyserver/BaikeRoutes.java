// Part of the backend stand-in (see BuggyServer): paths of the babybaike Url class: the channel
// tree of seed.json ("channels") and the products of its sub-channels (State.products, seeded
// from "products"), plus the page behind each article (template 3) product.
package buggyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static buggyserver.BuggyServer.route;
import static buggyserver.BuggyServer.state;

class BaikeRoutes {

    static final int PAGE = 10;
    /** Product fields that hold a stored file's object name; answers give its URL. */
    static final String[] MEDIA = {"audioUrl", "audioCoverUrl", "videoUrl", "videoCoverUrl",
            "image1", "image2", "image3", "image4", "image5", "image6"};

    static void install() throws IOException {
        State s = state();
        for (JsonElement e : s.seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            State.User u = s.userByPhone(p.remove("phone").getAsString());
            add(p, u);
            for (String field : MEDIA) {
                String name = p.has(field) ? p.get(field).getAsString() : "";
                if (!name.isEmpty() && !s.files.containsKey(s.bucket + "/" + name)) {
                    try (InputStream in = BaikeRoutes.class.getResourceAsStream("/buggyserver/files/" + name)) {
                        s.files.put(s.bucket + "/" + name, BuggyServer.readAll(in));
                    }
                }
            }
        }
        route("POST", "/product/findChannelList", BaikeRoutes::channels);
        route("POST", "/product/findProductList", BaikeRoutes::products);
        route("POST", "/product/addProduct", BaikeRoutes::addProduct);
        route("GET", "/product/h5/{productId}", BaikeRoutes::article);
    }

    /** Keeps a product with its id and its author's id, nickName and headImg. */
    private static void add(JsonObject p, State.User u) {
        p.addProperty("productId", state().nextId());
        p.addProperty("createUser", u.id);
        p.addProperty("nickName", u.nick_name);
        p.addProperty("headImg", u.head_img);
        if (!p.has("praisePoint")) {
            p.addProperty("praisePoint", 0);
        }
        state().products.add(p);
    }

    /** The sub-channel with this id, or null. */
    private static JsonObject child(int channelId) {
        for (JsonElement top : state().seed.getAsJsonArray("channels")) {
            for (JsonElement c : top.getAsJsonObject().getAsJsonArray("childrens")) {
                if (c.getAsJsonObject().get("channelId").getAsInt() == channelId) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The products of a sub-channel, newest (last added) first, or oldest first where productSort is 1. */
    private static List<JsonObject> productsOf(int channelId, int productSort) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : state().products) {
            if (p.get("channelId").getAsInt() == channelId) {
                list.add(p);
            }
        }
        Comparator<JsonObject> byAge = Comparator.comparingInt(p -> p.get("productId").getAsInt());
        list.sort(productSort == 1 ? byAge : byAge.reversed());
        return list;
    }

    /** ChannelListData.data: the top channels with their childrens, each with its productTotalCount. */
    static Object channels(Req req) {
        JsonArray tops = state().seed.getAsJsonArray("channels").deepCopy();
        for (JsonElement top : tops) {
            for (JsonElement c : top.getAsJsonObject().getAsJsonArray("childrens")) {
                JsonObject child = c.getAsJsonObject();
                child.addProperty("productTotalCount", productsOf(child.get("channelId").getAsInt(), 0).size());
            }
        }
        return Answer.ok(tops);
    }

    /**
     * {channelId, pageIndex (from 1), productSort}: ChannelListData.data, that page of ten of the
     * channel's products with the channel's templateType, media as URLs and an article's h5Url.
     */
    static Object products(Req req) {
        int channelId = req.integer("channelId", 0);
        JsonObject child = child(channelId);
        if (child == null) {
            return Answer.fail(Answer.FAIL, "栏目不存在");
        }
        List<JsonObject> all = productsOf(channelId, req.integer("productSort", 0));
        int from = Math.max(0, (req.integer("pageIndex", 1) - 1) * PAGE);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject p : all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()))) {
            JsonObject o = p.deepCopy();
            o.addProperty("templateType", child.get("templateType").getAsInt());
            for (String field : MEDIA) {
                if (o.has(field) && !o.get(field).getAsString().isEmpty()) {
                    o.addProperty(field, state().url("/" + state().bucket + "/" + o.get(field).getAsString()));
                }
            }
            if (child.get("templateType").getAsInt() == 3) {
                o.addProperty("h5Url", state().base + "/product/h5/" + o.get("productId").getAsInt());
            }
            page.add(o);
        }
        return Answer.ok(page);
    }

    /**
     * {channelId, productName, context, type, titleId, createUser, image1..6 | audioUrl |
     * videoUrl and videoCoverUrl}: a new product of the token's user in a sub-channel that takes
     * posts; each media field names an uploaded file.
     */
    static Object addProduct(Req req) {
        State.User u = req.user();
        if (u == null) {
            return Answer.badToken();
        }
        JsonObject child = child(req.integer("channelId", 0));
        if (child == null || child.get("isPublish").getAsInt() != 1) {
            return Answer.fail(Answer.FAIL, "该栏目不能发布");
        }
        String name = req.str("productName");
        if (name == null || name.trim().isEmpty()) {
            return Answer.fail(Answer.FAIL, "请输入标题");
        }
        JsonObject p = new JsonObject();
        p.addProperty("channelId", child.get("channelId").getAsInt());
        p.addProperty("productName", name.trim());
        for (String field : new String[]{"context", "type", "titleId"}) {
            if (req.str(field) != null) {
                p.addProperty(field, req.str(field));
            }
        }
        for (String field : MEDIA) {
            String file = req.str(field);
            if (file != null && !file.isEmpty()) {
                if (!state().files.containsKey(state().bucket + "/" + file)) {
                    return Answer.fail(Answer.FAIL, "文件未上传: " + file);
                }
                p.addProperty(field, file);
            }
        }
        p.addProperty("createAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        add(p, u);
        return Answer.ok(null);
    }

    /** The page of an article product: its title and text. */
    static Object article(Req req) {
        for (JsonObject p : state().products) {
            if (String.valueOf(p.get("productId").getAsInt()).equals(req.var("productId"))) {
                String title = p.get("productName").getAsString();
                String text = p.has("context") ? p.get("context").getAsString() : "";
                String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                        + title + "</h2><p>" + text + "</p></body></html>";
                return new BuggyServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new BuggyServer.Raw(404, "text/plain; charset=utf-8", "no article".getBytes(StandardCharsets.UTF_8));
    }
}
