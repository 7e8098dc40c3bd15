/*
 * Drives the app's second-hand shop screens end to end under Robolectric against one in-process
 * BuggyServer, checking both what each screen shows and what the server's shared State holds
 * afterward. Each test makes fresh users with user() and seeds goods, addresses and trade
 * passwords straight into State. It then calls as() to relaunch the app logged in as one user and
 * plays scripts of steps through Start, indexing the returned screens by step position. Every read
 * or write of State here is wrapped in synchronized (state), the same object the server answers
 * the app from. The @After hook resets the paid-billing switches, the saved login and the goods of
 * this test's users.
 */
package start;

import com.alipay.sdk.app.PayTask;
import com.belvador.buggy.babycar.util.SpUtils;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import buggyserver.BuggyServer;
import buggyserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Second-hand trading from the start: publish, edit and shelve goods; addresses; buy, pay, ship,
 * receive, refund; the order rules of both sides; paid billing; cash-out. Each user's login is on
 * the device when the app starts from its launcher; goods the tests made leave the stand-in after.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTradingTest {

    /**
     * Package prefix that at() puts in front of short activity names such as
     * "order.NowPayActivity" to form the class name a screen reports.
     */
    private static final String APP = "com.belvador.buggy.secondhand.activity.";
    /**
     * Image file given to the photo picker by the "answer" step; seeded goods use the same file
     * name as imgUrl1.
     */
    private static final String IMG = "stubs/server/resources/buggyserver/files/goods2.png";
    /**
     * Static because JUnit builds a new test object per test; the counter keeps phone numbers
     * unique across the whole class run against the one shared server.
     */
    private static int phones;
    /**
     * Fetched when JUnit builds the test object, which happens after startServer has run.
     */
    private final State state = BuggyServer.state();
    /**
     * Token, user id, phone and user type saved here before launch are what make the app start
     * already logged in.
     */
    private final SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
    /**
     * Ids of the users this test made; end() deletes every goods whose userId is listed, including
     * goods the app published through its own screens.
     */
    private final List<Integer> users = new ArrayList<>();
    /**
     * The running app; null until the first as() call.
     */
    private Start start;

    @BeforeClass
    public static void startServer() {
        // Started once for the class, so all tests share one State and its ids, orders and
        // messages.
        BuggyServer.start();
    }

    @After
    public void end() {
        // Switched on only by paidBillingTopsUpThenPaysWithBalance; resetting both keeps WeChat
        // and Alipay payments unpaid in the other tests, which buyPayShipReceiveAndRefund relies
        // on.
        WXAPIFactory.setPaidForTests(false);
        PayTask.setPaidForTests(false);
        // Null when the test failed before reaching as().
        if (start != null) {
            start.close();
        }
        // Clears the login so the next launch depends only on what as() saves.
        sp.saveUserId("");
        sp.saveToken("");
        synchronized (state) {
            // Only goods are removed; orders, addresses, messages and passwords stay, which is why
            // lastOrder and messages() filter by user id and fresh users keep their counts per
            // test.
            state.goods.removeIf(g -> users.contains(g.get("userId").getAsInt()));
        }
    }

    /** A new user at the stand-in. */
    private State.User user(int type, double balance) {
        synchronized (state) {
            // The pre-increment gives the first user of the run 13600000001 and the third
            // 13600000003, always eleven digits while the counter stays below 10^8.
            State.User u = state.addUser(String.format("136%08d", ++phones));
            u.user_type = type;
            u.balance = balance;
            // Recorded so end() can delete this user's goods.
            users.add(u.id);
            return u;
        }
    }

    /** The app started from its launcher with u's login on the device, at home. */
    private void as(State.User u) {
        // Closing first means only one app instance runs when a test switches between seller and
        // buyer.
        if (start != null) {
            start.close();
        }
        synchronized (state) {
            // A fresh token from the server for u, so the app's requests act as u.
            sp.saveToken(state.newToken(u));
        }
        sp.saveFirst("1");
        sp.saveUserId("" + u.id);
        sp.savePhone(u.phone);
        sp.saveUserType(u.user_type);
        // Waits 3500 ms after the launcher start and asserts the home activity, so every script
        // begins from the same screen.
        start = Start.launch();
        at(step("wait 3500"), "shmain.KangaroosFamilyActivity");
    }

    private Start.Screen step(String step) {
        return start.step(step);
    }

    /** Plays the steps; the screen the last one left. */
    private Start.Screen play(String steps) {
        // One screen per step in order; the last element is the screen the final step left.
        List<Start.Screen> s = start.play(steps);
        return s.get(s.size() - 1);
    }

    private static void at(Start.Screen s, String activity, String... texts) {
        // APP is added only to names that contain a dot and don't start with "com.":
        // "order.NowPayActivity" becomes the secondhand activity class, while a full
        // "com.belvador.buggy.babycar..." name is used as given. The step text is the failure
        // message.
        assertEquals(s.step, (activity.contains(".") && !activity.startsWith("com.") ? APP : "") + activity, s.activity);
        for (String t : texts) {
            // Every text must appear; the failure message shows the step, the missing text and the
            // screen's lines.
            assertTrue(s.step + ": " + t + " in " + s.lines, s.shows(t));
        }
    }

    /** Goods on sale at the stand-in, as the seller's publish makes them. */
    private JsonObject goods(State.User seller, String title, String price, String freight) {
        synchronized (state) {
            JsonObject g = new JsonObject();
            // nextId gives the goods its id; the object itself is added to state.goods, so later
            // asserts on it see the server's in-place changes.
            g.addProperty("goodsId", state.nextId());
            g.addProperty("userId", seller.id);
            g.addProperty("userName", seller.nick_name);
            g.addProperty("title", title);
            // The key is spelled "descrption" as the server's data uses it, and repeats the title.
            g.addProperty("descrption", title);
            g.addProperty("price", price);
            g.addProperty("oldPrice", "100");
            g.addProperty("freight", freight);
            g.addProperty("categoryId", "3");
            g.addProperty("isNew", 0);
            // Status 1 is the value a cancelled order restores to its goods in
            // orderActionsByStatusAndRefundState.
            g.addProperty("status", 1);
            g.addProperty("imgUrl1", "goods2.png");
            g.addProperty("popularity", "0");
            g.addProperty("reviewNum", "0");
            g.addProperty("createAt", "2026-12-10 10:00:00");
            // Appended at the end, so it is the newest goods in the list.
            state.goods.add(g);
            return g;
        }
    }

    /** A default address of u, and u's trade password, at the stand-in. */
    private void buyerReady(State.User u) {
        synchronized (state) {
            // With this address in place order() can confirm straight away; with none, the confirm
            // screen asks for an address first (see buyPayShipReceiveAndRefund).
            JsonObject a = new JsonObject();
            a.addProperty("id", state.nextId());
            a.addProperty("userId", u.id);
            a.addProperty("name", "李强");
            a.addProperty("phone", u.phone);
            a.addProperty("province", "上海市");
            a.addProperty("city", "上海市");
            a.addProperty("area", "徐汇区");
            a.addProperty("addr", "漕溪路1号");
            a.addProperty("status", 1);
            state.addresses.add(a);
            // put replaces any earlier trade password for this user; the tests type 123456 at the
            // pay and cash-out prompts.
            state.payPasswords.put(u.id, "123456");
        }
    }

    /** The buyer finds the goods by its title in the shop and orders it to the default address. */
    private Start.Screen order(String title) {
        // find returns null when the marker isn't on screen, so order() works both from home and
        // from the shop screen reached after "back" steps.
        if (start.find("ll_secondhand_marker") != null) {
            step("click ll_secondhand_marker");
        }
        // item lv_nearby 0 takes the first search result, so the title should match only this
        // test's goods.
        return play("click rl_shop_search; type et_shop_search " + title + "; enter et_shop_search; "
                + "item lv_nearby 0; click bt_now_buy; click bt_sure_order");
    }

    /**
     * Not synchronized itself; every caller holds the state lock.
     */
    private JsonObject lastOrder(State.User buyer) {
        JsonObject last = null;
        for (JsonObject o : state.orders) {
            // Later matches overwrite earlier ones, so the newest order of the buyer wins; null
            // when there is none.
            last = o.get("buyerId").getAsInt() == buyer.id ? o : last;
        }
        return last;
    }

    /**
     * Counts messages to u of one messageType; callers hold the lock.
     */
    private int messages(State.User u, int type) {
        int n = 0;
        for (JsonObject m : state.messages) {
            n += m.get("userId").getAsInt() == u.id && m.get("messageType").getAsInt() == type ? 1 : 0;
        }
        return n;
    }

    /** Jobs 1-3: publish with each missing field caught, the shop list shows it; edit; take down, relist, delete. */
    @Test
    public void publishEditShelveAndDelete() {
        // Seller starts with balance 0; every user in these tests is type 2.
        State.User seller = user(2, 0);
        as(seller);
        // bt_publish is pressed after each field is filled, so each press or keyboard confirm
        // meets the next missing field.
        List<Start.Screen> s = start.play("click ll_secondhand_marker; click rb_publish; click bt_publish; type et_title 木马摇椅; "
                + "type et_detail 实木，九成新; click bt_publish; click imageviewadd; click tv_take_album; answer " + IMG + "; click bt_publish; "
                + "click ll_choose_fliter; item lv_filter 2; click bt_publish; click ll_price; type et_price 20; key keyboard_view 确定; "
                + "type et_orginal_price 100; key keyboard_view 确定; type et_freight 5; key keyboard_view 确定; click bt_publish");
        String[] caught = {"请输入宝贝名称", "亲，请上传宝贝图片", "请选择类别", "请输入价格", "请输入原价", "请输入运费"};
        // Step indices, counted from 0 in the script: 2 is the first bt_publish with no title, 5
        // without an image, 9 without a category, 12 without a price, and 15 and 17 are keyboard
        // confirms in the price dialog still lacking the original price and then the freight.
        int[] at = {2, 5, 9, 12, 15, 17};
        for (int i = 0; i < caught.length; i++) {
            assertTrue(caught[i], s.get(at[i]).shows("toast: bt_toast: \"" + caught[i] + "\""));
        }
        at(s.get(s.size() - 1), "shopping.MyPublishedActivity", "发布成功", "tv_good_descripe: \"木马摇椅\"", "tv_good_price: \"20\"", "iv_good_img: [image]");
        JsonObject g;
        synchronized (state) {
            // The app's publish appends, so the last goods is the one just made; row 2 of
            // lv_filter is stored as categoryId "3".
            g = state.goods.get(state.goods.size() - 1);
            assertEquals(seller.id, g.get("userId").getAsInt());
            assertEquals("3", g.get("categoryId").getAsString());
            assertEquals("5", g.get("freight").getAsString());
            // Uploaded images are stored under bucket + "/" + imgUrl1.
            assertTrue(state.files.containsKey(state.bucket + "/" + g.get("imgUrl1").getAsString()));
        }
        // The shop list prefixes the price with ￥ while the seller's published list does not.
        at(step("back"), "shopping.ShoppingMainActivity", "tv_good_descripe: \"木马摇椅\"", "tv_good_price: \"￥20\"", "iv_shop_image: [image]");

        // Step 3 is the wait, after which the edit screen has loaded the old values; step 6 types
        // nothing into et_orginal_price to clear it, so the confirm at step 7 gives a toast.
        s = start.play("click rb_mine; click rl_my_publish; click iv_modify_good; wait 500; type et_title 实木木马; click ll_price; "
                + "type et_orginal_price; key keyboard_view 确定; type et_orginal_price 90; type et_price 18; key keyboard_view 确定; click bt_publish");
        at(s.get(3), "shopping.UpdatePublishActivity", "et_title: \"木马摇椅\"", "tv_flite: \"玩具\"", "tv_price: \"20\"", "iv_photo: [image]");
        at(s.get(7), "shopping.UpdatePublishActivity", "toast: bt_toast: \"请输入原价\"");
        at(s.get(11), "shopping.MyPublishedActivity", "修改成功", "tv_good_descripe: \"实木木马\"", "tv_good_price: \"18\"");
        synchronized (state) {
            // g is the same object as before the edit, so this checks the server changed it in
            // place to 90.
            assertEquals("90", g.get("oldPrice").getAsString());
            assertTrue(state.files.containsKey(state.bucket + "/" + g.get("imgUrl1").getAsString()));
        }

        // Takes down, views the down list, relists, views the up list, takes down again, views the
        // down list and deletes; steps 0, 2 and 6 each leave the current list empty.
        s = start.play("click bt_upper_frame; click rb_already_down; click bt_upper_frame; click rb_already_up; "
                + "click bt_upper_frame; click rb_already_down; click bt_cancle_good");
        at(s.get(0), "shopping.MyPublishedActivity", "list: [0 rows]");
        at(s.get(1), "shopping.MyPublishedActivity", "tv_good_descripe: \"实木木马\"", "bt_upper_frame: \"重新上架\"");
        at(s.get(2), "shopping.MyPublishedActivity", "list: [0 rows]");
        at(s.get(3), "shopping.MyPublishedActivity", "tv_good_descripe: \"实木木马\"", "bt_upper_frame: \"下架\"");
        at(s.get(6), "shopping.MyPublishedActivity", "list: [0 rows]");
        synchronized (state) {
            // Deleting removes the object from state.goods rather than changing its status.
            assertFalse(state.goods.contains(g));
        }
    }

    /**
     * Jobs 4-7, the whole trade: addresses (the first is the default, a new default, set, edit,
     * delete, pick one), order, WeChat and Alipay unpaid, trade password reset by SMS, balance pay
     * with a wrong password and the right one; shipped, received, refund asked with a photo and
     * agreed; both sides' messages.
     */
    @Test
    public void buyPayShipReceiveAndRefund() {
        State.User seller = user(2, 0);
        // Balance 30 covers the 20 price plus 5 freight, leaving 5 after paying.
        State.User buyer = user(2, 30);
        goods(seller, "竹编摇篮", "20", "5");
        as(buyer);
        Start.Screen s = play("click ll_secondhand_marker; click rl_shop_search; type et_shop_search 竹编摇篮; enter et_shop_search; "
                + "item lv_nearby 0; click bt_now_buy");
        at(s, "order.SureOrderActivity", "您还没有收货地址，请先设置收货地址");
        // Step 4 saves a seven-digit phone, step 6 saves with no area chosen, step 10 saves the
        // first address; the second address is saved with cb_openorclose ticked.
        List<Start.Screen> a = start.play("click bt_sure; click bt_add_newaddress; type et_name 李强; type et_phone 1380000; "
                + "click bt_save_address; type et_phone " + buyer.phone + "; click bt_save_address; click tv_choose_area; click button1; "
                + "type et_detail_address 人民路1号; click bt_save_address; click bt_add_newaddress; type et_name 王芳; type et_phone 13800000009; "
                + "click tv_choose_area; click button1; type et_detail_address 南京路2号; click cb_openorclose; click bt_save_address");
        at(a.get(4), "address.AddNewAddressActivity", "请输入正确的联系号码");
        at(a.get(6), "address.AddNewAddressActivity", "请选择所在区域");
        // The first address becomes the default without the box being ticked.
        at(a.get(10), "address.ManagerReceiverAddressActivity", "tv_address: \"北京市北京市东城区人民路1号\"", "cb_icon: \"默认地址\" (checked)");
        s = a.get(a.size() - 1);
        at(s, "address.ManagerReceiverAddressActivity", "lv_address: [2 rows]", "tv_name: \"王芳\"");
        // Looks three lines below the first address's name in the screen dump for its check box
        // line, which must no longer be checked.
        assertFalse(s.lines.get(s.lines.indexOf("  tv_name: \"李强\"") + 3).contains("(checked)"));
        a = start.play("click cb_icon; click ll_edit; type et_detail_address 人民路100号; click bt_save_address; click ll_delete");
        at(a.get(0), "address.ManagerReceiverAddressActivity", "设置成功");
        at(a.get(1), "address.AddNewAddressActivity", "tv_title: \"修改收货地址\"", "cb_openorclose: \"设为默认地址\" (checked)");
        at(a.get(3), "address.ManagerReceiverAddressActivity", "tv_address: \"北京市北京市东城区人民路100号\"");
        // After the default row is deleted, the remaining address shows as default.
        at(a.get(4), "address.ManagerReceiverAddressActivity", "lv_address: [1 rows]", "tv_name: \"王芳\"", "cb_icon: \"默认地址\" (checked)");

        a = start.play("back; click bt_now_buy; click rl_receiver_address; item lv_address 0; click bt_sure_order");
        // 20 price plus 5 freight gives 25.0 on the confirm screen.
        at(a.get(1), "order.SureOrderActivity", "tv_receiver_name: \"收货人：王芳\"", "tv_true_pay: \"￥25.0\"");
        at(a.get(3), "order.SureOrderActivity", "tv_receiver_address: \"收货地址：北京市北京市东城区南京路2号\"");
        at(a.get(4), "order.BuyerOrderDetailActivity", "tv_status: \"待付款\"", "tv_order_disbursements: \"实付款：￥25.00\"",
                "bt_gopay_order: \"去付款\"", "bt_cancle_order: \"取消订单\"");
        JsonObject o;
        synchronized (state) {
            o = lastOrder(buyer);
            assertEquals(1, o.get("status").getAsInt());
            assertEquals(seller.id, o.get("sellerId").getAsInt());
            // Placing the order already sends the seller one type-1 message.
            assertEquals(1, messages(seller, 1));
        }

        // Both bt_sure_pay presses stay on the pay screen and the status stays 1, since the paid
        // switches are off.
        a = start.play("click bt_gopay_order; click bt_sure_pay; click ll_alipay; click bt_sure_pay");
        at(a.get(0), "order.NowPayActivity", "tv_totleMoney: \"25.00\"", "tv_blance: \"我的余额：￥30.0\"");
        at(a.get(1), "order.NowPayActivity");
        at(a.get(3), "order.NowPayActivity");
        synchronized (state) {
            assertEquals(1, o.get("status").getAsInt());
        }
        // Step 7 submits a mismatched confirmation, step 9 succeeds and returns to the pay screen,
        // step 11 uses a wrong password, steps 12 to 14 pay with the new one.
        a = start.play("click rl_blance; click bt_sure_pay; click tv_forgetor_setps; click tv_get_verifyCode; type et_verifyCode {sms}; "
                + "type et_newpw 246810; type et_sure_newpw 2468; click bt_resetpw; type et_sure_newpw 246810; click bt_resetpw; "
                + "type et_pay_ps 135790; click bt_sure; click bt_sure_pay; type et_pay_ps 246810; click bt_sure");
        at(a.get(7), "setting.ResetTraderPasswordActivity", "请确认新的密码");
        at(a.get(9), "order.NowPayActivity", "交易密码设置成功");
        at(a.get(11), "order.NowPayActivity", "toast: bt_toast: \"交易密码错误\"");
        at(a.get(14), "order.BuyerOrderDetailActivity", "tv_status: \"已付款\"", "tv_pay_type: \"支付方式 余额支付\"", "bt_return_order: \"申请退款\"");
        synchronized (state) {
            // 30 - 25 = 5 after the balance payment.
            assertEquals(5, buyer.balance, 0.001);
            assertEquals("3", o.get("paymentType").getAsString());
        }

        as(seller);
        // Step 4 submits without a tracking number, step 6 without a company, step 9 after picking
        // row 0 of the company list.
        a = start.play("click rb_mine; click rl_my_seil; item lv_my_collect 0; click bt_confirm_shipment; click bt_submit; "
                + "type et_tracking_number SF1234567890; click bt_submit; click rl_track_name; item lv_trackname 0; click bt_submit");
        at(a.get(1), "shopping.MySailActivity", "tv_order_status: \"已付款\"", "bt_confirm_shipment: \"发货\"");
        at(a.get(2), "order.SellerOrderDetailActivity", "tv_sail_name: \"" + buyer.nick_name + "\"", "bt_cancle_order: \"取消订单\"");
        at(a.get(4), "order.WriterSendOrderActivity", "请输入发货快递公司单号");
        at(a.get(6), "order.WriterSendOrderActivity", "请选择快递公司");
        at(a.get(9), "order.SellerOrderDetailActivity", "tv_status: \"已发货\"", "tv_tracking_name: \"快递公司 顺丰快递\"",
                "tv_tracking_num: \"快递单号 SF1234567890\"");
        // Once shipped, the seller can no longer cancel.
        assertFalse(a.get(9).shows("bt_cancle_order"));

        as(buyer);
        // Step 3 confirms receipt; steps 4 to 9 pick reason row 1, attach IMG and submit the
        // refund; step 10 opens its details.
        a = start.play("click rb_mine; click rl_my_buy; item lv_my_collect 0; click bt_sure_order; click bt_return_order; "
                + "item gv_refund_reason 1; click imageviewadd; click tv_take_album; answer " + IMG + "; click rl_submit; click bt_refund_detail");
        at(a.get(1), "shopping.MyBuyedActivity", "tv_order_status: \"已发货\"", "bt_sure_order: \"确认收货\"");
        at(a.get(3), "order.BuyerOrderDetailActivity", "tv_status: \"已收货\"", "bt_return_order: \"申请退款\"");
        at(a.get(9), "order.BuyerOrderDetailActivity", "退款申请已提交", "bt_refund_detail: \"退款详情\"");
        at(a.get(10), "order.OrderReFundDetailActivity", "tv_status: \"退款状态：等待处理\"", "tv_refund_money: \"退款金额：25元\"",
                "tv_refund_reason: \"退款原因：货物与描述不符\"", "iv_image1: [image]");

        as(seller);
        a = start.play("click rb_mine; click rl_my_seil; item lv_my_collect 0; click bt_agree_refund; click bt_refund_detail");
        at(a.get(2), "order.SellerOrderDetailActivity", "tv_status: \"已收货\"", "bt_agree_refund: \"同意退款\"", "bt_refuse_refund: \"拒绝退款\"");
        at(a.get(3), "order.SellerOrderDetailActivity", "tv_status: \"交易关闭\"", "bt_refund_detail: \"退款详情\"");
        assertFalse(a.get(3).shows("bt_agree_refund"));
        at(a.get(4), "order.OrderReFundDetailActivity", "tv_status: \"退款状态：已处理\"");
        synchronized (state) {
            // The agreed refund returns the whole 25, bringing the balance back to 30.
            assertEquals(30, buyer.balance, 0.001);
            assertEquals(5, o.get("status").getAsInt());
            assertEquals(2, o.get("isRefund").getAsInt());
            assertEquals(2, messages(seller, 1));
            assertEquals(1, messages(buyer, 2));
            assertEquals(1, messages(seller, 2));
            assertEquals(1, messages(buyer, 3));
            assertEquals(1, messages(seller, 3));
        }
    }

    /**
     * Job 7's rules, each side's actions by status and refund state: too little balance opens the
     * top-up; the buyer cancels an unpaid order (the goods go back on sale); the seller only
     * changes the price of an unpaid one; a "changeStatus" push reloads the open detail; a refund
     * asked for needs a reason, stops shipping, and refused lets it go on; the seller cancels a
     * paid order and the money goes back.
     */
    @Test
    public void orderActionsByStatusAndRefundState() {
        State.User seller = user(2, 0);
        // Balance 10 is below the 25 owed for the bed, so paying by balance opens the top-up
        // screen.
        State.User buyer = user(2, 10);
        buyerReady(buyer);
        JsonObject bed = goods(seller, "小木床", "20", "5");
        JsonObject book = goods(seller, "布书", "6", "0");
        as(buyer);
        at(order("小木床"), "order.BuyerOrderDetailActivity", "tv_status: \"待付款\"", "bt_gopay_order", "bt_cancle_order");
        // An unpaid order offers no refund button.
        assertFalse(start.screens().get(start.screens().size() - 1).shows("bt_return_order"));
        at(play("click bt_gopay_order; click rl_blance; click bt_sure_pay"), "com.belvador.buggy.babycar.activity.wallet.BlanceChargeActivity");
        // Four backs leave the top-up, pay and detail screens so order() can search again.
        play("back; back; back; back");
        at(order("布书"), "order.BuyerOrderDetailActivity", "tv_status: \"待付款\"");
        at(step("click bt_cancle_order"), "order.BuyerOrderDetailActivity", "tv_status: \"交易关闭\"");
        JsonObject o;
        synchronized (state) {
            // Cancelling the book's order put it back to status 1, while the bed's open order
            // keeps it at 2.
            assertEquals(1, book.get("status").getAsInt());
            assertEquals(2, bed.get("status").getAsInt());
            // Second to last is the bed's order, since the book's was placed after it.
            o = state.orders.get(state.orders.size() - 2);
        }

        as(seller);
        // Row 1 of the seller's list is expected to be the bed's order, as the 20.00 and 5.00
        // prefilled below show.
        List<Start.Screen> a = start.play("click rb_mine; click rl_my_seil; item lv_my_collect 1; click bt_modify_price; "
                + "type et_modify_price 8; type et_modify_postfee 1; click bt_save");
        at(a.get(2), "order.SellerOrderDetailActivity", "tv_status: \"待付款\"", "bt_modify_price: \"修改价格\"");
        assertFalse(a.get(2).shows("bt_confirm_shipment") || a.get(2).shows("bt_cancle_order"));
        at(a.get(3), "order.ModifyOrderPriceActivity", "et_modify_price: \"20.00\"", "et_modify_postfee: \"5.00\"");
        // New price 8 plus postage 1 gives 9.00.
        at(a.get(6), "order.SellerOrderDetailActivity", "tv_order_disbursements: \"实付款：￥9.00\"");
        synchronized (state) {
            // the buyer pays elsewhere; the stand-in's push reaches this device
            buyer.balance -= 9;
            o.addProperty("status", 2);
            o.addProperty("paymentType", "3");
            o.addProperty("paymentAt", "2026-12-10 11:00:00");
        }
        // A pushed messageType 1 makes the open detail reload and show the paid status set above.
        at(step("push {\"messageType\":\"1\"}"), "order.SellerOrderDetailActivity", "tv_status: \"已付款\"", "bt_confirm_shipment", "bt_cancle_order");

        as(buyer);
        // Row 4 of the reason grid needs typed text, so step 5's submit with the box empty gives a
        // toast; step 9 submits after the text is typed and row 4 picked again.
        a = start.play("click rb_mine; click rl_my_buy; item lv_my_collect 1; click bt_return_order; item gv_refund_reason 4; "
                + "click rl_submit; type et_refunds 不想要了; item gv_refund_reason 0; item gv_refund_reason 4; click rl_submit");
        at(a.get(5), "order.ApplyRefundActivity", "请输入退款原因");
        // 其它 picked again takes the reason still typed in the box
        at(a.get(9), "order.BuyerOrderDetailActivity", "tv_status: \"已付款\"", "bt_refund_detail", "bt_contact_customservice");
        assertFalse(a.get(9).shows("bt_return_order"));

        as(seller);
        // While a refund is pending the seller sees only the refund buttons; refusing brings back
        // shipping and cancelling.
        a = start.play("click rb_mine; click rl_my_seil; item lv_my_collect 1; click bt_refuse_refund; click bt_cancle_order");
        at(a.get(2), "order.SellerOrderDetailActivity", "bt_agree_refund", "bt_refuse_refund", "bt_refund_detail");
        assertFalse(a.get(2).shows("bt_confirm_shipment") || a.get(2).shows("bt_cancle_order"));
        at(a.get(3), "order.SellerOrderDetailActivity", "卖家已拒绝退款", "bt_confirm_shipment", "bt_cancle_order");
        at(a.get(4), "order.SellerOrderDetailActivity", "tv_status: \"交易关闭\"");
        synchronized (state) {
            // Refusal resets isRefund to 0; cancelling the paid order returns the 9 and puts the
            // bed back on sale.
            assertEquals(0, o.get("isRefund").getAsInt());
            assertEquals(10, buyer.balance, 0.001);
            assertEquals(1, bed.get("status").getAsInt());
        }
    }

    /** Paid billing (switched here): a WeChat top-up, then the order paid with the balance; an order paid by Alipay. */
    @Test
    public void paidBillingTopsUpThenPaysWithBalance() {
        State.User seller = user(2, 0);
        // Zero balance forces a top-up before the balance payment.
        State.User buyer = user(2, 0);
        buyerReady(buyer);
        goods(seller, "学步车", "30", "0");
        goods(seller, "儿童餐椅", "40", "0");
        as(buyer);
        order("学步车");
        // Row 3 of gv_money is the choice that adds 50, as the balance check below shows.
        at(play("click bt_gopay_order; click rl_blance; click bt_sure_pay; item gv_money 3"), "com.belvador.buggy.babycar.activity.wallet.BlanceChargeActivity");
        // Switched on only at the charge screen, so the earlier unpaid path is unaffected.
        WXAPIFactory.setPaidForTests(true);
        at(play("click bt_wechat; wait 300"), "order.BuyerOrderDetailActivity", "tv_status: \"待付款\"");
        synchronized (state) {
            assertEquals(50, buyer.balance, 0.001);
        }
        // 50 - 30 leaves 20.
        at(play("click bt_gopay_order; click rl_blance; click bt_sure_pay; type et_pay_ps 123456; click bt_sure"),
                "order.BuyerOrderDetailActivity", "tv_status: \"已付款\"", "tv_pay_type: \"支付方式 余额支付\"");
        synchronized (state) {
            assertEquals(20, buyer.balance, 0.001);
        }
        play("back; back; back");
        order("儿童餐椅");
        PayTask.setPaidForTests(true);
        // Alipay payment leaves the balance at 20 and records paymentType "1".
        at(play("click bt_gopay_order; click ll_alipay; click bt_sure_pay; wait 300"), "order.BuyerOrderDetailActivity",
                "tv_status: \"已付款\"", "tv_pay_type: \"支付方式 支付宝支付\"");
        synchronized (state) {
            JsonObject o = lastOrder(buyer);
            assertEquals(2, o.get("status").getAsInt());
            assertEquals("1", o.get("paymentType").getAsString());
            assertEquals(20, buyer.balance, 0.001);
        }
    }

    /** Job 8: cash-out from the wallet: the profile's Alipay account, the amount rules, the trade password, then done. */
    @Test
    public void cashOutRules() {
        State.User u = user(2, 200);
        synchronized (state) {
            // Set on the user so the cash-out screen prefills it as the Alipay account.
            u.pay_account = "13600009999";
            state.payPasswords.put(u.id, "123456");
        }
        as(u);
        // Step 3 submits no amount, 5 an amount of 0, 7 an amount of 120, 10 a three-digit
        // password, 12 250 with the right password, 15 150 with a wrong password, 17 150 with the
        // right one.
        List<Start.Screen> a = start.play("click rb_mine; click rl_mywallet; click bt_cash_out; click bt_cashout; type et_cashout_money 0; click bt_cashout; "
                + "type et_cashout_money 120; click bt_cashout; type et_cashout_money 250; type et_pay_pw 123; click bt_cashout; type et_pay_pw 123456; "
                + "click bt_cashout; type et_cashout_money 150; type et_pay_pw 654321; click bt_cashout; type et_pay_pw 123456; click bt_cashout");
        at(a.get(2), "setting.CashOutActivity", "tv_blance: \"￥200.0\"", "et_alipay_account: \"13600009999\"");
        String[] caught = {"请输入提现金额", "提现金额不能为0", "提现金额必须是50的整数倍", "请输入正确的交易密码", "提现的金额必须小于我的余额", "交易密码错误"};
        // Step 10 had 250 above the balance and a three-digit password, yet reports the password,
        // so the password format is checked before the balance.
        int[] at = {3, 5, 7, 10, 12, 15};
        for (int i = 0; i < caught.length; i++) {
            assertTrue(caught[i], a.get(at[i]).shows("toast: bt_toast: \"" + caught[i] + "\""));
        }
        at(a.get(17), "setting.CashOutActivity", "comdialog_alimsg: \"提现申请已提交，150.00元将在1-3个工作日内转入支付宝13600009999\"");
        synchronized (state) {
            // 200 - 150 leaves 50, and the cash-out sends u one type-5 message.
            assertEquals(50, u.balance, 0.001);
            assertEquals(1, messages(u, 5));
        }
    }
}
