/*
 * Drives the whole app through Start scripts against BuggyServer, one test per job of the app's
 * shell, and checks activity names, on-screen lines, SpUtils preferences and the server's State.
 * Start.play runs semicolon-separated steps and returns one Screen per step, so an index into its
 * result picks the screen after a given step; step runs a single one. Before each test, the
 * preferences are set to a returning user who is logged out and not riding, and FileProvider's
 * cached roots are cleared, again after each test. Tests that change the server's config restore
 * it in finally, because that state is shared with every later test.
 */
package start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import buggyserver.BuggyServer;
import buggyserver.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The shell's jobs from the start, one test each: log in, profile, Mine, messages, certification,
 * shop settings, push, version check; with the rules they rest on. Each test uses its own phone,
 * as the stand-in's state lives as long as the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellJobsTest {

    /**
     * Prefix of the app's activity class names, used to build the names compared with
     * Screen.activity.
     */
    private static final String APP = "com.belvador.buggy.";
    private static final String HOME = APP + "secondhand.activity.shmain.KangaroosFamilyActivity";
    private static final String LOGIN = APP + "babycar.activity.login.LoginActivity";

    private SpUtils sp;

    /**
     * saveUserId("") is what makes the user logged out. saveIsUseCar(false) keeps logout allowed
     * unless a test sets it again.
     */
    @Before
    public void loggedOutReturningUser() {
        BuggyServer.start();
        sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.saveFirst("1");
        sp.saveUserId("");
        sp.saveAliUserUid("");
        sp.saveIsUseCar(false);
        freshFileProviderRoots();
    }

    /** FileProvider keeps its roots for the process, while Robolectric gives each test its own storage. */
    @After
    public void freshFileProviderRoots() {
        // Reads FileProvider's static sCache map by reflection and empties it, so the next lookup
        // rebuilds the roots from this test's storage directories.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing field is rethrown unchecked, so it fails the test instead of leaving stale
            // roots behind.
            throw new IllegalStateException(e);
        }
    }

    /** The app from its launcher, on home (the guide was seen before). */
    private static Start home() {
        Start s = Start.launch();
        // Gives the launch screens time to finish before the test's own steps begin.
        s.play("wait 3500");
        return s;
    }

    /** Logs in from Mine's login link (isLogin: back to Mine). */
    private static Start.Screen logIn(Start s, String phone) {
        // Opens Mine, follows its login link, types the phone, asks for a code, enters it, ticks
        // the terms box and slides to submit; the last screen is the one after login.
        List<Start.Screen> out = s.play("click rb_mine; click tv_login; type et_phone " + phone
                + "; click bt_identifier; type et_identifier {sms}; click cb_check; slide slideBar");
        return out.get(out.size() - 1);
    }

    private static State.User user(String phone) {
        // The user is looked up by phone under the state lock, because tests only know the phone
        // they chose.
        synchronized (BuggyServer.state()) {
            return BuggyServer.state().userByPhone(phone);
        }
    }

    private static String last(Start s, String steps) {
        List<Start.Screen> out = s.play(steps);
        // Returns only the class name of the activity on top after the last step.
        return out.get(out.size() - 1).activity;
    }

    @Test
    public void logInWithTermsWrongCodeAndFirstProfile() {
        Start s = home();
        // Tapping the shop tile while logged out lands on LoginActivity.
        assertEquals(LOGIN, last(s, "click ll_secondhand_marker"));
        assertTrue(s.step("click tv_user_xieyi").shows("用户协议"));
        assertEquals(LOGIN, last(s, "back"));
        // the screen catches an empty phone before anything is sent
        Start.Screen empty = s.play("type et_phone; slide slideBar").get(1);
        assertTrue(empty.shows("toast: bt_toast: \"请输入正确的手机号\""));
        String phone = "13900000101";
        s.play("type et_phone " + phone + "; click bt_identifier; click cb_check");
        String sent;
        synchronized (BuggyServer.state()) {
            sent = BuggyServer.state().smsCodes.get(phone);
        }
        // Builds a code that is surely wrong: the sent code plus one, wrapped to four digits. For
        // example "0457" gives "0458", and "9999" gives "0000".
        String wrong = String.format("%04d", (Integer.parseInt(sent) + 1) % 10000);
        Start.Screen refused = s.play("type et_identifier " + wrong + "; slide slideBar").get(1);
        assertEquals(LOGIN, refused.activity);
        assertTrue(refused.shows("toast: bt_toast: \"验证码错误\""));
        // a first login (isSet from the shop tile) goes on to the profile in setup mode
        Start.Screen profile = s.play("type et_identifier {sms}; slide slideBar").get(1);
        assertEquals(APP + "secondhand.activity.setting.PersonInfoActivity", profile.activity);
        assertTrue(profile.shows("bt_save: \"下一步\""));
        // Login stores the server's user id and the "buggy" plus id value in the preferences.
        assertEquals(String.valueOf(user(phone).id), sp.getUserId());
        assertEquals("buggy" + user(phone).id, sp.getAliUserUid());
    }

    @Test
    public void profileNicknameAndHeadImageShowOnMine() {
        Start s = home();
        String phone = "13900000102";
        assertEquals(HOME, logIn(s, phone).activity);
        // The answer step gives the album picker a PNG from the server's resources; index 5 is the
        // screen after save, which returns to home.
        Start.Screen mine = s.play("click rl_personInfo; click rl_person_headimg; click tv_take_album;"
                + " answer stubs/server/resources/buggyserver/files/post1.png; type et_nickname 小豆妈妈; click bt_save").get(5);
        assertEquals(HOME, mine.activity);
        assertTrue(mine.shows("tv_name: \"小豆妈妈\""));
        State.User u = user(phone);
        assertEquals("小豆妈妈", u.nick_name);
        // Turns the image URL into its storage key from "buggy/" on. For example,
        // ".../buggy/h.png" becomes "buggy/h.png", which must exist among the server's files.
        String object = u.head_img.substring(u.head_img.indexOf("/buggy/") + 1);
        synchronized (BuggyServer.state()) {
            assertTrue(BuggyServer.state().files.containsKey(object));
        }
        // Reopening the profile shows the saved nickname, so it was read back rather than only
        // kept on screen.
        assertTrue(s.step("click rl_personInfo").shows("et_nickname: \"小豆妈妈\""));
    }

    @Test
    public void mineShowsTheUserAndOpensEveryRow() {
        Start s = home();
        String phone = "13900000103";
        Start.Screen mine = logIn(s, phone);
        // A new user's default name ends with the phone's last four digits, here 0103, and the
        // user starts uncertified.
        assertTrue(mine.shows("tv_name: \"袋鼠_0103\""));
        assertTrue(mine.shows("tv_renzheng: \"未认证\""));
        // Pairs each Mine row id with the activity it must open; the names are suffixes of APP.
        String[][] rows = {
                {"rl_mywallet", "babycar.activity.wallet.MyWalletActivity"},
                {"rl_my_publish_baby", "babyshow.activity.show.MyPulishBabyShowActivity"},
                {"rl_my_collet_baby", "babyshow.activity.show.MyCollectBabyShowActivity"},
                {"rl_personInfo", "secondhand.activity.setting.PersonInfoActivity"},
                {"rl_certification", "secondhand.activity.shopping.ShCertificationActivity"},
                {"rl_my_publish", "secondhand.activity.shopping.MyPublishedActivity"},
                {"rl_my_seil", "secondhand.activity.shopping.MySailActivity"},
                {"rl_my_buy", "secondhand.activity.shopping.MyBuyedActivity"},
                {"rl_my_collet", "secondhand.activity.shopping.MyCollectActivity"},
                {"rl_my_xiajia", "secondhand.activity.shopping.MyPublishedActivity"},
                {"rl_shipping_address", "secondhand.activity.address.ManagerReceiverAddressActivity"},
                {"rl_my_setting", "secondhand.activity.setting.ShSettingActivity"},
                {"rl_message", "secondhand.activity.message.MessageActivity"}};
        for (String[] row : rows) {
            // The row id is the assertion message, so a failure names the row that opened the
            // wrong screen.
            assertEquals(row[0], APP + row[1], s.step("click " + row[0]).activity);
            back(s, HOME);
        }
    }

    @Test
    public void messagesPageRefreshAndOpenByType() {
        Start s = home();
        String phone = "13900000104";
        // While logged out, the messages tab shows a login button instead of the list.
        assertTrue(s.step("click rb_message").shows("bt_login"));
        assertEquals(LOGIN, last(s, "click bt_login"));
        s.play("type et_phone " + phone + "; click bt_identifier; type et_identifier {sms}; click cb_check; slide slideBar");
        synchronized (BuggyServer.state()) {
            State st = BuggyServer.state();
            int id = st.userByPhone(phone).id;
            // Adds twelve messages in all: eight type-0 notices, then types 1, 2, 4 and 5. The
            // last four carry a seller order, a buyer order, a goods id and nothing.
            for (int i = 0; i < 8; i++) {
                st.addMessage(id, "公告", null, 0, "notice " + i, "");
            }
            st.addMessage(id, "豆豆爸爸", null, 1, "您的宝贝已被拍下", "seller:7");
            st.addMessage(id, "豆豆爸爸", null, 2, "您购买的宝贝已发货", "buyer:8");
            st.addMessage(id, "小米妈妈", null, 4, "您关注的宝贝降价了", st.goods.get(0).get("goodsId").getAsString());
            st.addMessage(id, "钱包", null, 5, "押金退款已到账", "");
        }
        String messages = APP + "secondhand.activity.message.MessageActivity";
        Start.Screen first = s.play("click rb_mine; click rl_message").get(1);
        assertEquals(messages, first.activity);
        // The first page holds 10 of the 12 rows, and the wallet message added last is among them,
        // so the list is newest first.
        assertTrue(first.shows("list: [10 rows]"));
        assertTrue(first.shows("tv_ms_content: \"押金退款已到账\""));
        // One pull-up loads the other two rows; a second one finds nothing more and stays at 12; a
        // refresh goes back to one page of 10.
        assertTrue(s.step("more lv_mesaage").shows("list: [12 rows]"));
        assertTrue(s.step("more lv_mesaage").shows("list: [12 rows]"));
        assertTrue(s.step("refresh lv_mesaage").shows("list: [10 rows]"));
        // Rows 0 to 3 are the last four messages added, newest first. Type 5 opens the wallet,
        // type 4 the goods, type 2 the buyer's order and type 1 the seller's order.
        assertEquals(APP + "babycar.activity.wallet.MyWalletActivity", s.step("item list 0").activity);
        back(s, messages);
        assertEquals(APP + "secondhand.activity.shopping.GoodsDetailActivity", s.step("item list 1").activity);
        back(s, messages);
        assertEquals(APP + "secondhand.activity.order.BuyerOrderDetailActivity", s.step("item list 2").activity);
        back(s, messages);
        assertEquals(APP + "secondhand.activity.order.SellerOrderDetailActivity", s.step("item list 3").activity);
        back(s, messages);
        // The contacts tab leaves the app for the chat screen; coming back selects the
        // order-message tab.
        assertTrue(s.step("click rb_nearby_contacts").activity.startsWith("outside: com.alibaba.mobileim.STANDIN_CHAT"));
        assertTrue(s.step("back").shows("rb_order_message: \"order message\" (checked)"));
    }

    /** Back to the screen of class to, past the loading dialogs a screen may still show. */
    private static void back(Start s, String to) {
        // Presses back at most three times, stopping as soon as the top activity's class is the
        // one wanted.
        for (int i = 0; i < 3 && !to.equals(s.top().getClass().getName()); i++) {
            s.step("back");
        }
        assertEquals(to, s.top().getClass().getName());
    }

    @Test
    public void certificationRefusedLocksThenCertifiesFromMineAndMap() {
        Start s = home();
        String phone = "13900000105";
        logIn(s, phone);
        // the map's scan sends a new user (type 1) to the real-name check; an ID held by another account is refused
        Start.Screen locked = s.play("click rb_home; click ll_babycar; click ll_scan; type et_name 王芳;"
                + " type et_id 310101199001011234; click bt_goauthentication").get(5);
        assertEquals(APP + "babycar.activity.login.CertificationActivity", locked.activity);
        assertTrue(locked.shows("toast: bt_toast: \"实名认证失败，请30秒后重新认证\""));
        assertTrue(locked.shows("秒\""));
        // After the refusal the submit button is disabled for the countdown, and the server keeps
        // user_type at 1.
        assertFalse(s.find("bt_goauthentication").isClickable());
        assertEquals(1, user(phone).user_type);
        // from Mine a valid number certifies: type 2, Mine says so and the row no longer opens the check
        s.play("back; back; back");
        // A valid name and ID submitted from Mine return to home with index 4, and the server and
        // preferences both show type 2.
        Start.Screen done = s.play("click rb_mine; click rl_certification; type et_name 赵敏; type et_id 320102198506071017;"
                + " click bt_goauthentication").get(4);
        assertEquals(HOME, done.activity);
        assertTrue(done.shows("tv_renzheng: \"已认证\""));
        assertEquals(2, user(phone).user_type);
        assertEquals(2, sp.getUserType());
        // Once certified, the Mine row no longer opens the check, so the top activity stays home.
        assertEquals(HOME, s.step("click rl_certification").activity);
        assertTrue(s.step("click rb_message").shows("您已通过实名认证：赵敏"));
    }

    @Test
    public void settingsCacheAboutAndLogOutUnlessRiding() {
        Start s = home();
        logIn(s, "13900000106");
        Start.Screen settings = s.step("click rl_my_setting");
        assertEquals(APP + "secondhand.activity.setting.ShSettingActivity", settings.activity);
        // Clearing the cache shows the size as 0K, and About shows the version text.
        assertTrue(s.step("click rl_clear_cache").shows("tv_cache: \"0K\""));
        assertTrue(s.step("click rl_about_us").shows("tv_edition: \"v1.0\""));
        s.step("back");
        // While a car is in use, logout is refused with a toast and the stored user id stays.
        sp.saveIsUseCar(true);
        Start.Screen riding = s.step("click bt_login_out");
        assertTrue(riding.shows("toast: bt_toast: \"请您结束用车之后再退出登录\""));
        assertFalse(sp.getUserId().isEmpty());
        sp.saveIsUseCar(false);
        // With riding over, logout clears the user id, and Mine shows the login link again.
        Start.Screen out = s.play("click bt_login_out; click rb_mine").get(1);
        assertEquals(HOME, out.activity);
        assertTrue(out.shows("tv_login: \"登录/注册\""));
        assertEquals("", sp.getUserId());
    }

    @Test
    public void pushRefreshesOnReceiptAndOpensMessagesOnTap() {
        Start s = home();
        final int[] changes = {0};
        // Counts "changeStatus" broadcasts, which a push whose payload is JSON should send once.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes[0]++;
            }
        }, new IntentFilter("changeStatus"));
        s.step("push {\"messageType\":1}");
        assertEquals(1, changes[0]);
        // A payload that is not JSON sends no broadcast, so the count stays at 1.
        s.step("push not json");
        assertEquals(1, changes[0]);
        // Opening a push, rather than only receiving it, starts MessageActivity.
        assertEquals(APP + "secondhand.activity.message.MessageActivity", s.step("push open {\"messageType\":1}").activity);
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndDownloadsTheStandInsFile() throws Exception {
        State st = BuggyServer.state();
        synchronized (st) {
            // Raises the server's androidVersion to 1.1 before launch; finally sets it back to 1.0
            // so later tests see no update.
            st.config.addProperty("androidVersion", "1.1");
        }
        try {
            Start s = home();
            // Index 1 of the launch screens is the update dialog, which has a cancel button when
            // the update is optional.
            Start.Screen offer = s.screens().get(1);
            assertTrue(offer.shows("发现新版本，请升级到最新版本"));
            assertTrue(offer.shows("comdialog_cancle"));
            Start.Screen download = s.step("click comdialog_sure");
            // Confirming downloads the APK and hands it to a VIEW intent for the package
            // installer.
            assertTrue(download.activity, download.activity.startsWith("outside: android.intent.action.VIEW type application/vnd.android.package-archive"));
            // The downloaded file under external storage must match, byte for byte, the server's
            // buggy.apk.
            File apk = new File(Environment.getExternalStorageDirectory() + Url.APK_PATH, Url.APK_NAME + ".apk");
            assertArrayEquals(st.files.get(st.bucket + "/buggy.apk"), Files.readAllBytes(apk.toPath()));
        } finally {
            synchronized (st) {
                st.config.addProperty("androidVersion", "1.0");
            }
        }
    }

    @Test
    public void aForcedUpdateHasOneButtonAndLeavesHome() {
        State st = BuggyServer.state();
        synchronized (st) {
            st.config.addProperty("androidVersion", "1.1");
            // With update_flag "1" the dialog only has the confirm button, and confirming closes
            // the app so no activity is left on top.
            st.config.addProperty("update_flag", "1");
        }
        try {
            Start s = home();
            Start.Screen offer = s.screens().get(1);
            assertTrue(offer.shows("comdialog_sure: \"确定\""));
            assertFalse(offer.shows("comdialog_cancle"));
            s.step("click comdialog_sure");
            assertNull(s.top());
        } finally {
            synchronized (st) {
                st.config.addProperty("androidVersion", "1.0");
                st.config.addProperty("update_flag", "0");
            }
        }
    }

    @Test
    public void aBadTokenLogsOutAndAnOldCodeIsRefused() {
        Start s = home();
        String phone = "13900000109";
        logIn(s, phone);
        synchronized (BuggyServer.state()) {
            // Drops this user's tokens on the server, so the next authenticated request is
            // refused.
            BuggyServer.state().tokens.values().removeIf(u -> u.phone.equals(phone));
        }
        // The refused request logs the app out: it lands on login with an empty user id.
        assertEquals(LOGIN, last(s, "click rb_message"));
        assertEquals("", sp.getUserId());
        s.play("type et_phone " + phone + "; click bt_identifier; click cb_check; type et_identifier {sms}");
        synchronized (BuggyServer.state()) {
            // Backdates the code's send time to one second past SMS_VALID_MS, so the slide submits
            // an expired code.
            BuggyServer.state().smsSentAt.put(phone, System.currentTimeMillis() - State.SMS_VALID_MS - 1000);
        }
        Start.Screen old = s.step("slide slideBar");
        assertEquals(LOGIN, old.activity);
        assertTrue(old.shows("toast: bt_toast: \"验证码已过期，请重新获取\""));
    }
}
