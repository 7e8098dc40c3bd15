/*
 * End-to-end Robolectric tests of the stroller app. Each test makes or picks a user in the
 * BuggyServer State, stores a token and profile in SpUtils, feeds one location to
 * AMapLocationClient and launches the app through Start. It then walks the screens with text steps
 * such as click, back, wait, answer, locate, push, item, more and refresh. Screens are checked
 * with at() for the activity and the shown texts, and server records are checked under a lock on
 * the shared State. end() resets the payment switches, preferences, location client and report
 * interval, so each test starts from the same point.
 */
package com.belvador.buggy.babycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.belvador.buggy.babycar.util.SpUtils;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import buggyserver.BuggyServer;
import buggyserver.State;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import start.Start;

/**
 * The stroller-rental jobs, each from the start (the user already logged in: the login is its own
 * job), against the backend stand-in: map, unlock, ride, bill, deposit, top-up, wallet, lists,
 * settings. Places: P0 is beside cars 100000001 and 100000002, 73 m from the fence 人民广场1号口
 * (radius 50 m, spaceRadius 500 m); car 100000003 stands in the fence 南京东路停车点, 810 m away.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BabycarJobsTest {

    /**
     * Package prefix joined to the short activity names passed to at().
     */
    private static final String APP = "com.belvador.buggy.";
    /**
     * Folder of QR images given to the scanner; in the refusal test the file name without .png
     * also serves as the case label.
     */
    private static final String QR = "src/test/resources/qr/";
    /**
     * Latitude and longitude pairs fed to the location client or to a locate step: P0 is outside
     * the first fence, FENCE1 is inside it, and FENCE2 is where the resumed-ride test starts.
     */
    private static final double[] P0 = {31.2304, 121.4737};
    private static final double[] FENCE1 = {31.2310, 121.4740};
    private static final double[] FENCE2 = {31.2352, 121.4803};
    /**
     * Static, so each new user gets a phone number not used earlier in the run, even though JUnit
     * makes a new test object for every test.
     */
    private static int phones;
    /**
     * The server's shared State; the tests lock it while reading or changing server records.
     */
    private final State state = BuggyServer.state();
    private final SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
    /**
     * The app run of the current test; end() closes it when one was launched.
     */
    private Start start;

    @BeforeClass
    public static void startServer() {
        BuggyServer.start();
    }

    @After
    public void end() {
        // Sets both payment SDK switches back to unpaid, so a payment in one test does not carry
        // into the next.
        WXAPIFactory.setPaidForTests(false);
        PayTask.setPaidForTests(false);
        if (start != null) {
            start.close();
        }
        synchronized (state) {
            // Sets the report interval back to 10, undoing the 1 that the ride test sets.
            state.config.addProperty("reportInterval", "10");
        }
        // Clears the first-run flag, user id, token and ride flag, and resets the fed location, so
        // the next test starts with no login and no ride.
        sp.saveFirst("");
        sp.saveUserId("");
        sp.saveToken("");
        sp.saveIsUseCar(false);
        AMapLocationClient.reset();
    }

    /** A new user of this type at the stand-in. */
    private State.User user(int type, double deposit, double balance) {
        synchronized (state) {
            // The counter is raised first, so the first user gets 139 followed by 00000001.
            State.User u = state.addUser(String.format("139%08d", ++phones));
            u.user_type = type;
            u.deposit = deposit;
            u.balance = balance;
            return u;
        }
    }

    /** Logged in as u on the device, at the place, from the launcher to the map. */
    private Start map(State.User u, double[] at) {
        synchronized (state) {
            // A token newly issued by the server for u, so the app's requests are answered as u.
            sp.saveToken(state.newToken(u));
        }
        // Profile values the app reads for a logged-in user; isUseCar false means no ride is
        // assumed at launch.
        sp.saveFirst("1");
        sp.saveUserId("" + u.id);
        sp.savePhone(u.phone);
        sp.saveUserType(u.user_type);
        sp.saveIsUseCar(false);
        sp.saveIsClickOpen(false);
        AMapLocationClient.reset();
        // The client is reset and fed one fix, which the map takes as the user's place.
        AMapLocationClient.feed(at[0], at[1], "上海市", "上海市", "黄浦区");
        start = Start.launch();
        // play returns one screen per step: index 0 is after wait 3500, index 1 after the click,
        // and index 2 after the final wait 300, once the map is open.
        Start.Screen map = start.play("wait 3500; click ll_babycar; wait 300").get(2);
        assertEquals(APP + "babycar.activity.main.MainActivity", map.activity);
        return start;
    }

    private Start.Screen step(String step) {
        return start.step(step);
    }

    private static void at(String step, Start.Screen s, String activity, String... texts) {
        // Fails with the step label when the activity differs, or with the label, the text and all
        // screen lines when a text is missing.
        assertEquals(step, APP + activity, s.activity);
        for (String t : texts) {
            assertTrue(step + ": " + t + " in " + s.lines, s.shows(t));
        }
    }

    /**
     * Returns the user's last ride in list order, or null when there is none, because each later
     * match overwrites the earlier one.
     */
    private State.Ride ride(State.User u) {
        synchronized (state) {
            State.Ride last = null;
            for (State.Ride r : state.rides) {
                last = r.user_id == u.id ? r : last;
            }
            return last;
        }
    }

    /**
     * Finds a car by cartId in the server list and returns null when it is absent; the callers
     * here call it inside their lock.
     */
    private State.Car car(int id) {
        for (State.Car c : state.cars) {
            if (c.cartId == id) {
                return c;
            }
        }
        return null;
    }

    /** Jobs 1, 2, 9: nearby cars and fences, refreshed; the drawer rows, agent profit, repair, coupons, ad and deposit rules. */
    @Test
    public void mapShowsNearbyCarsAndFencesAndOpensItsEntries() {
        State.User agent;
        synchronized (state) {
            // An existing user from the server data rather than one made by user().
            agent = state.userByPhone("13800000004");
        }
        map(agent, P0);
        Start.Screen s = step("click bt_refresh");
        List<String> titles = new ArrayList<>();
        // Marker titles in map order: the first marker is the user's own position and has no
        // title.
        for (Marker m : ((MapView) start.find("map")).getMap().getMarkers()) {
            titles.add(m.getTitle());
        }
        // the own position, then the free cars within 2 km: not 100000004 (out of service) nor the one in Beijing
        assertEquals("[null, 1, 2, 3]", titles.toString());
        // Four markers are the own position plus three cars, and two circles are drawn with them.
        assertTrue(s.shows("map: [4 markers, 2 circles]"));
        assertTrue(s.shows("iv_kajuan: [image]"));

        // The drawer opens from iv_person; each entry is opened, checked, and left with back
        // before the next one.
        step("click iv_person");
        at("menu_4", step("click menu_4"), "babycar.activity.invest.InvestActivity", "tv_totle_money");
        step("back");
        at("menu_2", step("click menu_2"), "babycar.activity.pay.MyCouponActivity", "tv_juan1: \"1\"", "tv_juan3: \"2\"");
        step("back");
        at("menu_3", step("click menu_3"), "babycar.activity.ltinerary.MyItineraryActivity");
        step("back");
        at("menu_5", step("click menu_5"), "babycar.activity.setting.SetActivity");
        step("back");
        at("menu_1", step("click menu_1"), "babycar.activity.wallet.MyWalletActivity", "tv_yanjin_money: \"99.0\"");
        at("tv_yanjingu", step("click tv_yanjingu"), "babycar.activity.lock.RuleDepositActivity", "押金规则");
        step("back");
        at("bt_baby_shop", step("click bt_baby_shop"), "secondhand.activity.web.WebActivity");
        // The first back leaves the web page and the second leaves the wallet, so the following
        // clicks land on the map.
        step("back");
        step("back");
        at("iv_repair", step("click iv_repair"), "babycar.activity.lock.SubmitRepairInfoActivity", "车轮损坏");
        step("back");
        at("iv_ad", step("click iv_ad"), "babycar.activity.web.BabyCarWebActivity");
        step("back");
        at("iv_kajuan", step("click iv_kajuan"), "babycar.activity.pay.MyCouponActivity");
    }

    /**
     * Jobs 3, 4: scan, password, ride with its uploads, end refused outside a fence and done
     * inside one, the bill (coupon off), unpaid by WeChat, paid by Alipay, shared for a coupon.
     */
    @Test
    public void rideFromScanToPaidBillAndShare() {
        synchronized (state) {
            // A report interval of 1 makes the ride report often, so its track is already
            // non-empty when checked after confirm.
            state.config.addProperty("reportInterval", "1");
        }
        State.User u = user(3, 99, 0);
        // One coupon at index 1, which the bill uses: a fee of 3.00 less 2.00 off leaves 1.00 to
        // pay online.
        u.coupons[1] = 1;
        map(u, P0);
        step("click ll_scan");
        // Answering the scanner with car 100000001's QR opens the password screen with that car's
        // password.
        at("scan", step("answer " + QR + "car100000001.png"), "babycar.activity.lock.GetLockPsdActivity", "tv_password: \"2468\"");
        at("confirm", step("click bt_confirm"), "babycar.activity.main.MainActivity", "tv_car_number: \"小车编号 100000001\"", "tv_money: \"3.0\"");
        State.Ride r = ride(u);
        synchronized (state) {
            assertTrue(r.unlocked);
            assertEquals(3, car(1).status);
            assertFalse(r.track.isEmpty());
        }
        // At P0 the user is 73 m from the fence, outside its 50 m radius, so ending is refused
        // with a toast and no confirm dialog opens.
        assertTrue(step("click bt_endusecar").shows("toast: bt_toast: \"请到出入口等指定停车点停车\""));
        assertNull(start.find("comdialog_sure"));

        // Moving inside the fence, waiting 1.5 s for the new fix to be read, then recentring with
        // bt_location lets the end request pass.
        step("locate " + FENCE1[0] + " " + FENCE1[1]);
        step("wait 1500");
        step("click bt_location");
        at("end", step("click bt_endusecar"), "babycar.activity.main.MainActivity", "comdialog_title: \"确定关锁\"");
        at("bill", step("click comdialog_sure"), "babycar.activity.pay.BillActivity", "tv_car_id: \"100000001\"",
                "tv_car_fee: \"3.00元\"", "tv_car_youhui_jianmian: \"2.00元\"", "tv_car_online_pay: \"1.00元\"", "tv_ispay: \"需要支付\"");
        synchronized (state) {
            // After ending, the ride has status 1, the coupon is spent, car 1 has status 2 again,
            // and its position is the fence latitude.
            assertEquals(1, r.status);
            assertEquals(0, u.coupons[1]);
            assertEquals(2, car(1).status);
            assertEquals(FENCE1[0], car(1).currLatitude, 1e-9);
        }

        // WeChat clicked while the paid switch is off leaves the bill unpaid.
        assertTrue(step("click bt_wechat").shows("tv_ispay: \"需要支付\""));
        PayTask.setPaidForTests(true);
        // With Alipay set as paid, the wait lets the result come back, after which the bill shows
        // as paid along with the share options.
        step("click bt_alipay");
        at("paid", step("wait 500"), "babycar.activity.pay.BillActivity", "tv_ispay: \"成功支付\"", "微信好友");
        synchronized (state) {
            assertEquals(2, r.status);
            // The newest profit record goes to the agent account for the 1.00 paid.
            JsonObject profit = state.profits.get(state.profits.size() - 1);
            assertEquals("13800000004", profit.get("phone").getAsString());
            assertEquals(1.0, profit.get("amount").getAsDouble(), 1e-9);
        }
        // Sharing leaves the app through a chooser intent, and the server then gives back the
        // coupon at index 1.
        assertTrue(step("click ll_wxchat").activity.startsWith("outside: android.intent.action.CHOOSER"));
        synchronized (state) {
            assertEquals(1, u.coupons[1]);
        }
    }

    /**
     * Job 2 (a ride going on is resumed), job 6 (wallet), the ride's guards on refund and logout,
     * the unpaid-order branch of the refund, then the refund and the cash-out entry.
     */
    @Test
    public void resumedRideBlocksRefundUntilEndedAndPaid() {
        // A balance of 30 and baby money of 20 are what the wallet shows; the ride below is built
        // by hand as already under way on car 3.
        State.User u = user(3, 99, 30);
        u.currency = 20;
        State.Ride r = new State.Ride();
        synchronized (state) {
            r.id = state.nextId();
            r.user_id = u.id;
            r.cartId = 3;
            r.cart_no = "100000003";
            // Started 12 minutes ago, so the timer reads 00:12:0 followed by a seconds digit.
            r.startMillis = System.currentTimeMillis() - 12 * 60000;
            r.start_time = "2026-12-17 09:00:00";
            state.rides.add(r);
            // Car 3 is given status 3, the same status the car had during the ride test.
            car(3).status = 3;
        }
        // Launched at FENCE2, the app offers to resume the ride, and the dialog's confirm brings
        // the ride panel back.
        map(u, FENCE2);
        at("resume", step("click comdialog_sure"), "babycar.activity.main.MainActivity", "tv_car_number: \"小车编号 100000003\"", "tv_car_time: \"00:12:0");
        assertTrue(sp.getIsUseCar());
        step("click iv_person");
        at("wallet", step("click menu_1"), "babycar.activity.wallet.MyWalletActivity",
                "tv_number: \"30.0\"", "tv_yanjin_money: \"99.0\"", "tv_baby_money: \"20\"");
        // a status push reloads the baby money and closes the loading dialog again
        synchronized (state) {
            // Raised to 25 before the push, so the reload can be seen in tv_baby_money.
            u.currency = 25;
        }
        // Index 1 is the screen after the wait that follows the push.
        Start.Screen pushed = start.play("push {\"messageType\":1}; wait 300").get(1);
        at("push", pushed, "babycar.activity.wallet.MyWalletActivity", "tv_baby_money: \"25\"");
        assertFalse(pushed.lines.toString(), pushed.shows("dialog " + APP + "babycar.dialog.LoadingDialog"));
        // While the ride is open, the refund here and the logout below are both refused with a
        // toast.
        assertTrue(step("click bt_yanjin").shows("toast: bt_toast: \"请您结束用车之后再退押金\""));
        at("cash out", step("click bt_cash_out"), "secondhand.activity.setting.CashOutActivity");
        step("back");
        step("back");
        step("click menu_5");
        assertTrue(step("click rl_logout").shows("toast: bt_toast: \"请您结束用车之后再退出登录\""));
        step("back");

        // Ending at FENCE2 is accepted; going back from the bill leaves its 3.00 unpaid.
        step("click bt_endusecar");
        at("bill", step("click comdialog_sure"), "babycar.activity.pay.BillActivity", "tv_car_online_pay: \"3.00元\"", "tv_ispay: \"需要支付\"");
        step("back");
        step("click menu_1");
        step("click bt_yanjin");
        // The refund first asks for confirmation, and with a bill unpaid it shows a second dialog
        // that leads to the unpaid order.
        at("refund", step("click comdialog_sure"), "babycar.activity.wallet.MyWalletActivity", "您有未支付的订单，请先支付");
        at("to pay", step("click comdialog_sure"), "babycar.activity.pay.UnpaidOrderActivity", "tv_money: \"¥ 3.0元\"", "tv_car_id: \"100000003\"");
        WXAPIFactory.setPaidForTests(true);
        step("click bt_wechat");
        at("paid", step("wait 300"), "babycar.activity.wallet.MyWalletActivity");
        step("click bt_yanjin");
        step("click comdialog_sure");
        at("refunded", step("wait 300"), "babycar.activity.wallet.MyWalletActivity", "押金99.0元退款申请已提交");
        synchronized (state) {
            // After the refund the deposit is 0 and the user type is 2, the type that gets the
            // deposit prompt in the type-gate test.
            assertEquals(2, r.status);
            assertEquals(0, u.deposit, 0);
            assertEquals(2, u.user_type);
        }
    }

    /** Job 3's user-type gates, job 5: the deposit and a top-up, unpaid from the start, then paid. */
    @Test
    public void userTypeGatesDepositAndTopUp() {
        // Type 1 with no deposit and a balance of 5: scan leads to certification, and cash-out
        // leads to the shop certification.
        State.User u = user(1, 0, 5);
        map(u, P0);
        at("type 1", step("click ll_scan"), "babycar.activity.login.CertificationActivity");
        step("back");
        step("click iv_person");
        at("cash out", step("click menu_1"), "babycar.activity.wallet.MyWalletActivity");
        at("certify", step("click bt_cash_out"), "secondhand.activity.shopping.ShCertificationActivity");
        step("back");
        synchronized (state) {
            // Changed on the server while the wallet is shown, so after back the map's scan shows
            // the type-2 deposit prompt.
            u.user_type = 2;
        }
        step("back");
        at("type 2", step("click ll_scan"), "babycar.activity.main.MainActivity", "押金费用为99元", "comdialog_sure: \"交押金\"");
        at("deposit", step("click comdialog_sure"), "babycar.activity.pay.DepositActivity", "tv_price: \"¥99\"");
        // The first WeChat click is unpaid and stays on the deposit screen; the second, with the
        // switch set to paid, returns to the map.
        at("unpaid", step("click bt_wechat"), "babycar.activity.pay.DepositActivity");
        WXAPIFactory.setPaidForTests(true);
        step("click bt_wechat");
        at("paid", step("wait 300"), "babycar.activity.main.MainActivity");
        synchronized (state) {
            assertEquals(99, u.deposit, 0);
            assertEquals(3, u.user_type);
        }
        step("click iv_person");
        step("click menu_1");
        at("top-up", step("click bt_charge"), "babycar.activity.wallet.BlanceChargeActivity", "tv_money: \"5.0元\"");
        // Grid item 3 turns a balance of 5 into 55, so that item adds 50.
        step("item gv_money 3");
        at("unpaid", step("click bt_alipay"), "babycar.activity.wallet.BlanceChargeActivity");
        PayTask.setPaidForTests(true);
        step("click bt_alipay");
        at("paid", step("wait 300"), "babycar.activity.wallet.MyWalletActivity", "tv_number: \"55.0\"");
        synchronized (state) {
            assertEquals(55, u.balance, 0);
        }
        step("back");
        // As type 3 with a deposit and no open ride, scan now opens the camera through an outside
        // intent.
        assertEquals("outside: android.media.action.IMAGE_CAPTURE", step("click ll_scan").activity);
    }

    /** Unlock errors: a foreign code, a short car number, a car out of service, an unpaid ride, a car too far. */
    @Test
    public void unlockRefusalsAndUnpaidRide() {
        // Type 4 with a deposit; the ride with status 1 on car 2 is the unpaid one that blocks the
        // next unlock until it is paid.
        State.User u = user(4, 99, 0);
        State.Ride due = new State.Ride();
        synchronized (state) {
            due.id = state.nextId();
            due.user_id = u.id;
            due.cartId = 2;
            due.cart_no = "100000002";
            due.start_time = "2026-12-16 18:00:00";
            due.total_time = 40;
            due.cur_cost = 3.0;
            due.status = 1;
            state.rides.add(due);
        }
        map(u, P0);
        // Each row holds a QR file name and the toast it must raise, and the user stays on the map
        // each time.
        for (String[] c : new String[][]{{"other-shop", "请对准乐行小车二维码扫描"}, {"short-number", "请对准乐行小车二维码扫描"},
                {"car100000004", "该小车暂停使用"}}) {
            step("click ll_scan");
            at(c[0], step("answer " + QR + c[0] + ".png"), "babycar.activity.main.MainActivity", "toast: bt_toast: \"" + c[1] + "\"");
        }
        step("click ll_scan");
        // Scanning car 3 while a ride is unpaid opens that ride's order, not car 3: car 100000002,
        // 40 minutes and 3.0.
        at("unpaid", step("answer " + QR + "car100000003.png"), "babycar.activity.pay.UnpaidOrderActivity",
                "tv_money: \"¥ 3.0元\"", "tv_car_id: \"100000002\"", "tv_car_use_time: \"40分钟\"");
        PayTask.setPaidForTests(true);
        step("click bt_alipay");
        at("paid", step("wait 300"), "babycar.activity.main.MainActivity");
        synchronized (state) {
            assertEquals(2, due.status);
        }
        step("click ll_scan");
        // Once paid, the same QR gets past the unpaid check, but car 3 is 810 m away, so it is
        // refused and the car's status stays 2.
        at("far", step("answer " + QR + "car100000003.png"), "babycar.activity.main.MainActivity", "toast: bt_toast: \"请走近小车再扫码开锁\"");
        synchronized (state) {
            assertEquals(2, car(3).status);
        }
    }

    /** Job 7: coupon counts, and trips paged ten at a time until the stand-in says there are no more. */
    @Test
    public void couponsAndTripsPagedToTheEnd() {
        State.User u = user(3, 99, 0);
        // Coupon counts 1, 2 and 3 for the first three indexes, shown in tv_juan1 to tv_juan3.
        u.coupons = new int[]{1, 2, 3, 0};
        synchronized (state) {
            // Twelve finished rides, where ride i lasts 10 + i minutes.
            for (int i = 1; i <= 12; i++) {
                State.Ride r = new State.Ride();
                r.id = state.nextId();
                r.user_id = u.id;
                r.cartId = 1;
                r.cart_no = "100000001";
                r.start_time = String.format("2026-12-%02d 10:00:00", i);
                r.total_time = 10 + i;
                r.cur_cost = 3;
                r.status = 2;
                state.rides.add(r);
            }
        }
        map(u, P0);
        step("click iv_person");
        at("coupons", step("click menu_2"), "babycar.activity.pay.MyCouponActivity", "tv_juan1: \"1\"", "tv_juan2: \"2\"", "tv_juan3: \"3\"");
        step("back");
        // The first page holds ten rows and includes the ride with i = 12, shown with its 22
        // minutes.
        at("trips", step("click menu_3"), "babycar.activity.ltinerary.MyItineraryActivity", "[10 rows]", "2026-12-12 10:00:00", "用时22分钟");
        // The first more adds the last two rows to make 12, a second more adds none and toasts,
        // and refresh goes back to the first ten.
        assertTrue(step("more lv_rider_myltinerary").shows("[12 rows]"));
        Start.Screen end = step("more lv_rider_myltinerary");
        assertTrue(end.shows("[12 rows]"));
        assertTrue(end.shows("toast: bt_toast: \"没有更多行程了\""));
        assertTrue(step("refresh lv_rider_myltinerary").shows("[10 rows]"));
    }

    /** Job 8: version and release time, the alarm switch, about, log out. */
    @Test
    public void settingsShowVersionSwitchAlarmOpenAboutAndLogOut() {
        map(user(3, 99, 0), P0);
        // A new login starts with the alarm switch on.
        assertTrue(sp.getIsOpen());
        step("click iv_person");
        at("settings", step("click menu_5"), "babycar.activity.setting.SetActivity", "tv_version: \"v1.0\"", "tv_pack: \"2026-12-17\"");
        // Switching the alarm off stores both the off state and the fact that the user chose it.
        step("click iv_openorclose");
        assertFalse(sp.getIsOpen());
        assertTrue(sp.getIsClickOpen());
        at("about", step("click rl_about"), "babycar.activity.setting.AboutActivity", "tv_edition: \"v1.0\"");
        step("back");
        // Logging out opens the login screen and clears the stored user id.
        at("logout", step("click rl_logout"), "babycar.activity.login.LoginActivity");
        assertEquals("", sp.getUserId());
    }

    /** A token the stand-in no longer knows (1005) ends the session on the map. */
    @Test
    public void badTokenLogsOut() {
        State.User u = user(3, 99, 0);
        // A token the server never issued, with only the user id and first-run flag saved beside
        // it.
        sp.saveToken("expired");
        sp.saveFirst("1");
        sp.saveUserId("" + u.id);
        AMapLocationClient.feed(P0[0], P0[1], "上海市", "上海市", "黄浦区");
        start = Start.launch();
        // Index 2, after the final wait, is the login screen rather than the map.
        at("bad token", start.play("wait 3500; click ll_babycar; wait 300").get(2), "babycar.activity.login.LoginActivity");
        assertEquals("", sp.getUserId());
    }
}
