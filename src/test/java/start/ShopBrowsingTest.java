/*
 * Walks the second-hand shop through Start scripts after logging in as an existing user, checking
 * screen lines, list sizes, icons and the server's goods, follows and reviews. Each Screen's lines
 * are parsed to get the row counts of the three shop lists in order, which are compared with lists
 * built from three numbers. The list test feeds a fixed location through AMapLocationClient and
 * resets it in finally. The detail test changes follows, reviews and popularity on the server and
 * checks that each change is undone or read back on a later visit.
 */
package start;

import android.widget.ImageView;

import com.amap.api.location.AMapLocationClient;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.util.SpUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import buggyserver.BuggyServer;
import buggyserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The second-hand shop from the start: lists, filter, search, goods detail, seller page, collected goods. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopBrowsingTest {

    /**
     * Package prefix of the shop's activities; it is joined to names such as
     * "shopping.GoodsDetailActivity".
     */
    private static final String APP = "com.belvador.buggy.secondhand.activity.";
    /** From the launcher: the shop tile asks for a login (13800000003, 豆豆爸爸), which returns home. */
    private static final String LOGIN = "wait 6000; wait 6000; click ll_secondhand_marker; type et_phone 13800000003; click bt_identifier; "
            + "wait 500; type et_identifier {sms}; click cb_check; slide slideBar; wait 1500";

    /** The row counts of the shop's three lists (all, same city, near me), in that order. */
    private static List<Integer> rows(Start.Screen s) {
        List<Integer> n = new ArrayList<>();
        // Keeps only lines that start with two spaces and "list: [n rows]", in screen order. For
        // example "  list: [4 rows]" adds 4.
        for (String line : s.lines) {
            Matcher m = Pattern.compile("^  list: \\[(\\d+) rows]").matcher(line);
            if (m.find()) {
                n.add(Integer.valueOf(m.group(1)));
            }
        }
        return n;
    }

    /** Launches logged out: the app's SpUtils singleton outlives an earlier test's app, and its login with it. */
    private static Start launch() {
        // Clears the stored user id before launch, so the shop tile asks for a login.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserId("");
        return Start.launch();
    }

    /**
     * Builds the expected list in the same order as rows(Screen), so the two compare with equals.
     */
    private static List<Integer> rows(int all, int city, int near) {
        List<Integer> n = new ArrayList<>();
        n.add(all);
        n.add(city);
        n.add(near);
        return n;
    }

    /** Jobs 1-3: the three tabs page to their end and refresh; filter and search words narrow all three. */
    @Test
    public void shopListsPageFilterAndSearch() {
        // Feeds a location in Pudong, Shanghai, which decides the same-city and near-me lists;
        // reset in finally.
        AMapLocationClient.feed(31.22, 121.54, "上海市", "上海市", "浦东新区");
        try {
            Start start = launch();
            List<Start.Screen> s = start.play(LOGIN + "; click ll_secondhand_marker; more lv_nearby; more lv_nearby; refresh lv_nearby");
            // Counting back from the end, the four last screens are the shop, two pull-ups and the
            // refresh.
            Start.Screen shop = s.get(s.size() - 4);
            assertEquals(APP + "shopping.ShoppingMainActivity", shop.activity);
            // six goods on sale, four a page, newest first; four in Shanghai, two in Pudong
            assertTrue(shop.shows("rb_singalcity: \"上海\""));
            assertEquals(rows(4, 4, 2), rows(shop));
            assertTrue(shop.shows("tv_sail_name: \"代理商张\""));
            assertTrue(shop.shows("tv_good_descripe: \"吸奶器\""));
            assertTrue(shop.shows("tv_good_price: \"￥150.00\""));
            assertTrue(shop.shows("iv_shop_image: [image]"));
            // The first pull-up loads the last two goods (6 rows), the second adds none, and the
            // refresh drops back to one page of 4.
            assertEquals(6, (int) rows(s.get(s.size() - 3)).get(0));
            assertEquals(6, (int) rows(s.get(s.size() - 2)).get(0));
            assertEquals(4, (int) rows(s.get(s.size() - 1)).get(0));

            // condition 非全新 and 100-300元, then the category 童车 alone
            s = start.play("click rb_choose; item fl_degree 1; item fl_price_range 1; click bt_sure; "
                    + "click rb_choose; item fl_product_category 0; click bt_sure");
            assertTrue(s.get(0).shows("bt_content: \"喂养用品\""));
            // Index 3 is after the first filter is confirmed, and index 6 after the category-only
            // filter.
            assertEquals(rows(2, 1, 1), rows(s.get(3)));
            assertEquals(rows(1, 1, 1), rows(s.get(6)));
            assertTrue(s.get(6).shows("tv_good_descripe: \"好孩子婴儿推车\""));

            // an empty word stays; a hot key and a typed word come back to the lists
            s = start.play("click rl_shop_search; enter et_shop_search; item fl_popular_search 1; "
                    + "click rl_shop_search; type et_shop_search 绘本; enter et_shop_search; item lv_nearby 0");
            // Index 0 is the search screen with its popular words; index 1 is after entering an
            // empty word, which stays there with a toast.
            assertTrue(s.get(0).shows("\"安全座椅\""));
            assertEquals(APP + "shopping.ShopSearchActivity", s.get(1).activity);
            assertTrue(s.get(1).shows("toast: bt_toast: \"请输入商品名称\""));
            // Index 2 is after choosing a popular word and index 5 after the typed word; the
            // near-me list is empty for both.
            assertEquals(rows(1, 1, 0), rows(s.get(2)));
            assertTrue(s.get(2).shows("tv_good_descripe: \"儿童安全座椅\""));
            assertEquals(rows(1, 1, 0), rows(s.get(5)));
            assertTrue(s.get(5).shows("tv_good_descripe: \"绘本一套二十本\""));
            // Tapping the first result opens its detail with the same title.
            assertEquals(APP + "shopping.GoodsDetailActivity", s.get(6).activity);
            assertTrue(s.get(6).shows("tv_good_title: \"绘本一套二十本\""));

            // Back from the detail, open publish and leave it, then the shop's back arrow returns
            // to home.
            s = start.play("back; click rb_publish; back; click rl_back");
            assertEquals(APP + "shopping.PublishActivity", s.get(1).activity);
            assertEquals(APP + "shopping.ShoppingMainActivity", s.get(2).activity);
            assertEquals(APP + "shmain.KangaroosFamilyActivity", s.get(3).activity);
        } finally {
            AMapLocationClient.reset();
        }
    }

    private static JsonObject good(String title) {
        // Scans the server's goods by exact title and returns null when none matches.
        for (JsonObject g : BuggyServer.state().goods) {
            if (g.get("title").getAsString().equals(title)) {
                return g;
            }
        }
        return null;
    }

    /** The user's praise (type 0) or collection (type 1) of the goods at the stand-in, or null. */
    private static JsonObject follow(State.User u, JsonObject g, int type) {
        for (JsonObject f : BuggyServer.state().follows) {
            // A record matches only when the user id, the goods id and the type all agree.
            if (f.get("userId").getAsInt() == u.id && f.get("goodsId").getAsInt() == g.get("goodsId").getAsInt() && f.get("type").getAsInt() == type) {
                return f;
            }
        }
        return null;
    }

    private static int icon(Start start, String id) {
        // Reads, through Robolectric's shadow, the resource id that the ImageView's drawable was
        // created from, so icons can be compared with R.mipmap values.
        return shadowOf(((ImageView) start.find(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Jobs 4-6: a recommended goods item's detail: praise and collect both ways, two comments and a
     * reply to one, photos, share, chat, buy, the seller's page; then Mine's collected goods.
     */
    @Test
    public void goodsDetailSellerAndCollectedGoods() {
        Start start = launch();
        start.play(LOGIN);
        State state = BuggyServer.state();
        State.User me = state.userByPhone("13800000003");
        JsonObject seat = good("儿童安全座椅");
        // Popularity is read before the taps, so the change they cause can be measured.
        int popularity = seat.get("popularity").getAsInt();

        // Item 1 of the recommended grid opens that goods' detail; praise and collect are then
        // tapped.
        List<Start.Screen> s = start.play("item gv_goods 1; click ll_praise; click ll_collect");
        assertEquals(APP + "shopping.GoodsDetailActivity", s.get(0).activity);
        assertTrue(s.get(0).shows("tv_good_title: \"儿童安全座椅\""));
        assertTrue(s.get(0).shows("tv_good_price: \"￥420.0\""));
        assertTrue(s.get(0).shows("tv_good_descripe: \"用过半年，无磕碰\""));
        assertTrue(s.get(0).shows("tv_sail_name: \"小米妈妈\""));
        assertTrue(s.get(0).shows("tv_sail_count: \"2\""));
        assertTrue(s.get(0).shows("tv_is_certified: \"已认证\""));
        assertTrue(s.get(0).shows("iv_photo: [image]"));
        assertEquals(R.mipmap.ic_praise_checked, icon(start, "iv_praise"));
        assertEquals(R.mipmap.ic_collect_yellow, icon(start, "iv_collet"));
        synchronized (state) {
            assertNotNull(follow(me, seat, 0));
            assertNotNull(follow(me, seat, 1));
            // The two taps together raise popularity by exactly one.
            assertEquals(popularity + 1, seat.get("popularity").getAsInt());
        }
        // both ways: off again, and a new visit reads the state back
        start.play("click ll_praise; click ll_collect; back; item gv_goods 1");
        assertEquals(R.mipmap.ic_prise, icon(start, "iv_praise"));
        assertEquals(R.mipmap.ic_collect, icon(start, "iv_collet"));
        synchronized (state) {
            assertNull(follow(me, seat, 0));
            assertNull(follow(me, seat, 1));
            assertEquals(popularity, seat.get("popularity").getAsInt());
        }

        // Index 0 is the photo dialog, 2 the share dialog, 3 the share link, 5 the chat, 7 the
        // seller page and 9 the order page; the odd steps in between are backs.
        s = start.play("click iv_photo; back; click rl_shop_share; click ll_wxchat; back; click bt_now_contact; back; "
                + "click rl_sail; back; click bt_now_buy; back");
        assertTrue(s.get(0).shows("dialog android.app.Dialog:"));
        assertTrue(s.get(2).shows("dialog " + "com.belvador.buggy.secondhand.dialog.ShopShareDialog:"));
        assertTrue(s.get(3).activity, s.get(3).activity.contains("goodsId=" + seat.get("goodsId").getAsInt()));
        // The chat target is "buggy" plus the seller's user id, the same form logins store.
        assertTrue(s.get(5).activity, s.get(5).activity.contains("STANDIN_CHAT") && s.get(5).activity.contains("targetId=buggy" + seat.get("userId").getAsInt()));
        assertEquals(APP + "setting.SellerPersonInfoActivity", s.get(7).activity);
        assertTrue(s.get(7).shows("tv_nickname: \"小米妈妈\""));
        assertTrue(s.get(7).shows("list: [2 rows]"));
        assertTrue(s.get(7).shows("tv_good_descripe: \"儿童安全座椅\""));
        assertEquals(APP + "order.SureOrderActivity", s.get(9).activity);
        assertTrue(s.get(9).shows("tv_good_name: \"儿童安全座椅\""));

        s = start.play("click ll_leave_word; type et_comment_input 能便宜吗; click tv_comment_publish; "
                + "click ll_leave_word; type et_comment_input 包邮吗; click tv_comment_publish; "
                + "item xv_topic_comments 1; click tv_comment; type et_comment_input 可以包邮; click tv_comment_publish");
        assertTrue(s.get(2).shows("toast: bt_toast: \"评论成功\""));
        // Three items are the header row plus the two comments just posted.
        assertTrue(s.get(5).shows("xv_topic_comments: [3 items]"));
        Start.Screen replied = s.get(9);
        int reply = -1;
        // Finds the line with the reply; the line just above must be the content of the comment it
        // answers.
        for (int i = 0; i < replied.lines.size(); i++) {
            if (replied.lines.get(i).contains("\"豆豆爸爸：可以包邮\"")) {
                reply = i;
            }
        }
        assertTrue(reply > 0);
        String content = replied.lines.get(reply - 1);
        assertTrue(content, content.startsWith("  tv_comment_content: "));
        // Across this goods' reviews there must be exactly one reply, attached to the review whose
        // text appears in that content line.
        synchronized (state) {
            int replies = 0;
            for (JsonObject r : state.reviews) {
                if (r.get("goodsId").getAsInt() == seat.get("goodsId").getAsInt()) {
                    boolean target = content.contains("\"" + r.get("reviewContext").getAsString() + "\"");
                    for (JsonElement e : r.getAsJsonArray("list")) {
                        assertTrue(target);
                        assertEquals("可以包邮", e.getAsJsonObject().get("replyContext").getAsString());
                        replies++;
                    }
                }
            }
            assertEquals(1, replies);
        }
        // nine comments (under the header row) come four a page, one page for each pull-up
        synchronized (state) {
            // Adds seven copies of the newest review, each with a new id and no replies, making
            // nine comments for this goods.
            for (int i = 0; i < 7; i++) {
                JsonObject more = state.reviews.get(state.reviews.size() - 1).deepCopy();
                more.addProperty("reviewsId", state.nextId());
                more.add("list", new JsonArray());
                state.reviews.add(more);
            }
        }
        s = start.play("back; item gv_goods 1; more xv_topic_comments; more xv_topic_comments");
        // With the header row, the first page shows 5 items, a pull-up 9, and a second pull-up the
        // last one, 10.
        assertTrue(s.get(1).shows("xv_topic_comments: [5 items]"));
        assertTrue(s.get(2).shows("xv_topic_comments: [9 items]"));
        assertTrue(s.get(3).shows("xv_topic_comments: [10 items]"));

        // Collect again, open Mine's collection (index 3, one row), then cancel it (index 4,
        // empty); the server's collect record is gone too.
        s = start.play("click ll_collect; back; click rb_mine; click rl_my_collet; click bt_cancle_collect");
        assertEquals(APP + "shopping.MyCollectActivity", s.get(3).activity);
        assertTrue(s.get(3).shows("list: [1 rows]"));
        assertTrue(s.get(3).shows("tv_good_descripe: \"儿童安全座椅\""));
        assertTrue(s.get(4).shows("list: [0 rows]"));
        synchronized (state) {
            assertNull(follow(me, seat, 1));
        }
        assertFalse(s.get(4).shows("儿童安全座椅"));
    }
}
