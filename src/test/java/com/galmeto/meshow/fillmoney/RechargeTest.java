/*
 * Drives the app's recharge and room purchase screens under Robolectric against StubServer's
 * store, checking for each payment channel the order it records (fen, status, coupon) and what the
 * screen shows once PayStandIns.paid has decided the billing answer. Each test logs a user in
 * through AppHost, launches a screen, fills in or taps an amount and presses Next, then polls with
 * AppHost.waitFor for a toast, dialog or finishing activity before reading AppHost.orders.
 * PayStandIns.paid is static and shared by all tests, so it must be set before Next is pressed and
 * is reset after each test. Later tests reach recharge from a chat room, the song list and the
 * shop page's script bridge.
 */
package com.galmeto.meshow.fillmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galmeto.meshow.AppHost;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.room.poplayout.RoomGiftPop;
import com.galmeto.talk.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubpay.PayStandIns;
import stubserver.Store;
import stubserver.StubServer;

/** Recharge: each channel makes its order on the stand-in server and shows what its billing stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * Runs after every test: puts the static paid flag back to false so the next test starts from
     * an unpaid billing answer, then calls AppHost.closeAll so screens from this test do not carry
     * into the next one.
     */
    @After
    public void unpaid() {
        PayStandIns.paid = false;
        AppHost.closeAll();
    }

    /**
     * Resolves a string resource through the application, so assertions compare against the exact
     * text the app would show.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Launches the given screen, types the amount in yuan into the custom field and presses Next.
     * The text is passed through unchanged, so an empty string or an over-long number reaches the
     * screen's own checks.
     */
    private static Activity amount(Class<? extends Activity> screen, String yuan) {
        Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        ((EditText) a.findViewById(R.id.custom_pay_edit)).setText(yuan);
        a.findViewById(R.id.right_bt_text).performClick();
        return a;
    }

    /** Taps the amount at this position in the screen's grid, then Next; the label the tapped amount shows. */
    private static String tapAmount(Activity a, int grid, int position) {
        GridView options = (GridView) a.findViewById(grid);
        // A fresh cell is built from the adapter with no view to recycle, so its label belongs to
        // this position. The same cell is passed to performItemClick, with position used for both
        // position and id.
        View cell = options.getAdapter().getView(position, null, options);
        options.performItemClick(cell, position, position);
        a.findViewById(R.id.right_bt_text).performClick();
        // The label is read from the detached cell after Next, so a test can pair the label the
        // user saw with the fen the order records. For example, position 1 on the Alipay grid
        // shows "10 yuan" and the order holds 1000 fen.
        return ((android.widget.TextView) cell.findViewById(R.id.numberitem)).getText().toString();
    }

    @Test
    public void theChannelListOpensTheChosenChannel() {
        AppHost.loggedIn("channels1", 0);
        Activity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PaymentMethods.class));
        assertNull(shadowOf(list).getNextStartedActivity()); // no default channel: the list stays for the user's choice
        list.findViewById(R.id.alipay_btn).performClick();
        assertEquals(AlipayActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCouponPickedFromTheListGoesWithTheOrder() throws Exception {
        Store.User u = AppHost.loggedIn("coupon1", 0);
        // Coupon row tied to this user's id with a rate of 10; couponId 31 is what the finished
        // order is later checked to carry.
        StubServer.store().list("coupons").add(new JSONObject().put("userId", u.id).put("couponId", 31).put("rate", 10));
        UserManager.getInstance().setCouponCount(1); // as the login leaves it
        Activity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PaymentMethods.class));
        list.findViewById(R.id.alipay_btn).performClick();
        Activity alipay = AppHost.follow(list);
        alipay.findViewById(R.id.coupon_str).performClick(); // back to the channels, to choose a coupon
        Activity again = AppHost.follow(alipay);
        // The coupon dialog appears on the newly followed PaymentMethods instance, not on the
        // first list, so the poll reads dialogCoupon on again.
        assertTrue(AppHost.waitFor(() -> ((PaymentMethods) again).dialogCoupon != null));
        ListView coupons = (ListView) ((PaymentMethods) again).dialogCoupon.findViewById(R.id.list_coupon);
        assertEquals(1, coupons.getAdapter().getCount());
        coupons.performItemClick(coupons.getAdapter().getView(0, null, coupons), 0, 0);
        again.findViewById(R.id.alipay_btn).performClick();
        Activity pay = AppHost.follow(again);
        ((EditText) pay.findViewById(R.id.custom_pay_edit)).setText("10");
        PayStandIns.paid = true;
        pay.findViewById(R.id.right_bt_text).performClick();
        // Worked numbers: 10 yuan is 1000 fen, and 10 percent of that is 100, so the balance is
        // 1000 + 100 = 1100.
        assertTrue(AppHost.waitFor(() -> UserManager.getInstance().getMoney() == 1100)); // 10 yuan and the coupon's 10 percent
        assertEquals(31, AppHost.orders(u).get(0).optInt("couponId"));
        assertTrue(StubServer.store().list("coupons").stream().noneMatch(c -> c.optLong("userId") == u.id)); // used up
    }

    @Test
    public void unionPayOrderGoesToThePluginAndFailsUnpaid() {
        Store.User u = AppHost.loggedIn("unionpay1", 0);
        // a device with the UnionPay plug-in app installed
        android.content.pm.PackageInfo plugin0 = new android.content.pm.PackageInfo();
        plugin0.packageName = "com.unionpay.uppay";
        plugin0.versionCode = 100;
        // Registering the package with the shadow package manager makes a lookup by that package
        // name find it during this test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plugin0);
        Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PaymentUnionPay.class));
        // Position 2 on this grid reads "30 yuan", which matches the 3000 fen the order is checked
        // for below.
        assertEquals("30 yuan", tapAmount(a, R.id.set_money_number, 2));
        Intent[] plugin = new Intent[1];
        // A lambda may capture only effectively final locals, so a one-element array carries the
        // started intent out of the polling lambda.
        assertTrue(AppHost.waitFor(() -> (plugin[0] = shadowOf(a).getNextStartedActivity()) != null));
        Activity pay = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, plugin[0]).setup().get();
        // Builds the plug-in activity from the screen's own intent and hands its result code and
        // data back to the recharge screen. With paid left false, the screen answers with the
        // unknown-error toast.
        shadowOf(a).receiveResult(plugin[0], shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals(text(R.string.payment_unknown_error), AppHost.toast());
        assertEquals(3000, AppHost.orders(u).get(0).optLong("fen"));
    }

    @Test
    public void alipayOrderIsMadeAndEndsUnpaid() {
        Store.User u = AppHost.loggedIn("alipay1", 0);
        Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), AlipayActivity.class));
        String label = tapAmount(a, R.id.set_money_number_payeco, 1); // one of the amounts offered
        // The toast is polled rather than read once because the order is made and answered after
        // the tap returns.
        assertTrue(AppHost.waitFor(() -> text(R.string.payment_unknown_error).equals(AppHost.toast())));
        List<JSONObject> orders = AppHost.orders(u);
        assertEquals(1, orders.size());
        assertEquals(1000, orders.get(0).optLong("fen"));
        assertEquals("10 yuan", label); // what the tapped amount said it charges
        // Status 0 marks the order as made but never paid. With paid false, that is the only state
        // the billing answer can leave it in.
        assertEquals(0, orders.get(0).optInt("status"));
    }

    @Test
    public void paidAlipayRefreshesTheBalanceFromTheServer() throws Exception {
        Store.User u = AppHost.loggedIn("alipay2", 0);
        // Set before Next, because the billing answer is decided when the order goes out.
        PayStandIns.paid = true;
        Activity a = amount(AlipayActivity.class, "6");
        assertTrue(AppHost.waitFor(() -> a.isFinishing()));
        assertEquals(1, AppHost.orders(u).get(0).optInt("status"));
        // 6 yuan becomes 600, read from UserManager after the screen refreshed the balance from
        // the server. Order status 1 marks the order as paid.
        assertEquals(600, UserManager.getInstance().getMoney());
    }

    @Test
    public void anEmptyAmountMakesNoOrder() {
        Store.User u = AppHost.loggedIn("alipay3", 0);
        amount(AlipayActivity.class, "");
        // With an empty amount, the hint toast appears and no order reaches the server.
        assertEquals(text(R.string.set_money_else_hint), AppHost.toast());
        assertTrue(AppHost.orders(u).isEmpty());
    }

    @Test
    public void anAmountTooLongForWeChatPayMakesNoOrder() {
        Store.User u = AppHost.loggedIn("wechat2", 0);
        // Eleven digits, ten billion, which is more than Integer.MAX_VALUE. The screen rejects it
        // with the same hint as an empty amount.
        amount(com.galmeto.meshow.wxapi.WXPayEntryActivity.class, "10000000000");
        assertEquals(text(R.string.set_money_else_hint), AppHost.toast());
        assertTrue(AppHost.orders(u).isEmpty());
    }

    @Test
    public void payecoOrderGoesToThePluginAndComesBackUnpaid() {
        Store.User u = AppHost.loggedIn("payeco1", 0);
        Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PayecoActivity.class));
        assertEquals("30 yuan", tapAmount(a, R.id.set_money_number_payeco, 2));
        Intent[] plugin = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (plugin[0] = shadowOf(a).getNextStartedActivity()) != null));
        // The plug-in request is a text body named UpPay.Req. It states the amount in yuan as
        // 30.0, while the server order holds 3000 fen.
        assertTrue(plugin[0].getStringExtra("upPay.Req").contains("UpPay.Req"));
        assertTrue(plugin[0].getStringExtra("upPay.Req").contains("<merchantOrderAmt>30.0</merchantOrderAmt>"));
        // setup runs the plug-in activity's lifecycle from the request intent. With paid false,
        // the recharge screen ends with the "payment not made" toast.
        Robolectric.buildActivity(com.payeco.android.plugin.PayecoPluginLoadingActivity.class, plugin[0]).setup();
        assertTrue(AppHost.waitFor(() -> "payment not made".equals(AppHost.toast())));
        assertEquals(3000, AppHost.orders(u).get(0).optLong("fen"));
    }

    @Test
    public void paidPayecoRefreshesTheBalanceFromTheServer() {
        AppHost.loggedIn("payeco2", 0);
        PayStandIns.paid = true;
        // 20 yuan typed; once paid, the refreshed balance is 2000.
        Activity a = amount(PayecoActivity.class, "20");
        Intent[] plugin = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (plugin[0] = shadowOf(a).getNextStartedActivity()) != null));
        Robolectric.buildActivity(com.payeco.android.plugin.PayecoPluginLoadingActivity.class, plugin[0]).setup();
        assertTrue(AppHost.waitFor(() -> a.isFinishing()));
        assertEquals(2000, UserManager.getInstance().getMoney());
    }

    @Test
    public void unicomOrderEndsWithTheBillingAnswer() {
        Store.User u = AppHost.loggedIn("unicom1", 0);
        Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ChinaUnicomPay.class));
        ((ChinaUnicomPay) a).miPayMoney = 10;
        ((ChinaUnicomPay) a).onNext();
        assertTrue(AppHost.waitFor(() -> "payment not made".equals(AppHost.toast())));
        assertEquals(1, AppHost.orders(u).size());
    }

    @Test
    public void paidUnicomChargesTheChosenAmount() {
        Store.User u = AppHost.loggedIn("unicom2", 0);
        PayStandIns.paid = true;
        Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ChinaUnicomPay.class));
        GridView options = (GridView) a.findViewById(R.id.set_money_number_chinau);
        assertEquals(4, options.getAdapter().getCount()); // the amounts the grid's taps charge: 1, 2, 5, 10
        // Position 3 is the last of the four options. It reads "10 yuan" and charges 1000 fen,
        // which also becomes the balance.
        String label = tapAmount(a, R.id.set_money_number_chinau, 3);
        assertTrue(AppHost.waitFor(() -> a.isFinishing()));
        assertEquals(1000, UserManager.getInstance().getMoney());
        assertEquals(1000, AppHost.orders(u).get(0).optLong("fen"));
        assertEquals("10 yuan", label);
    }

    @Test
    public void unionPayAsksForItsOrderAgainWhenTheBalanceLags() throws Exception {
        Store.User u = AppHost.loggedIn("unionpay2", 0);
        android.content.pm.PackageInfo plugin0 = new android.content.pm.PackageInfo();
        plugin0.packageName = "com.unionpay.uppay";
        plugin0.versionCode = 100;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plugin0);
        PayStandIns.paid = true; // the plug-in says paid; the provider's notice to the server comes later
        Activity a = amount(PaymentUnionPay.class, "30");
        Intent[] plugin = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (plugin[0] = shadowOf(a).getNextStartedActivity()) != null));
        Activity pay = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, plugin[0]).setup().get();
        shadowOf(a).receiveResult(plugin[0], shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // The plug-in reports paid but the server order is still unpaid, so the screen shows a
        // dialog asking the user to refresh.
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains(text(R.string.unionpay_is_success_get_meshow_money_refresh))));
        // The order is marked paid only after the dialog is up. The refresh triggered by the
        // positive button then finds it paid, and the balance becomes 3000.
        stubserver.ApiPay.markPaid(AppHost.orders(u).get(0).getString("orderId"));
        AppHost.clickInDialog(R.id.dialogPositiveButton);
        assertTrue(AppHost.waitFor(() -> a.isFinishing()));
        assertEquals(3000, UserManager.getInstance().getMoney());
    }

    @Test
    public void weChatPayOrderIsSentToWeChatWhichAnswersCancelled() {
        Store.User u = AppHost.loggedIn("wechat1", 0);
        Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), com.galmeto.meshow.wxapi.WXPayEntryActivity.class));
        // Position 3 on the WeChat grid reads "50 yuan", and the order records 5000 fen.
        assertEquals("50 yuan", tapAmount(a, R.id.set_money_number_wechat, 3));
        assertTrue(AppHost.waitFor(() -> !AppHost.orders(u).isEmpty()));
        // Its result is not asserted. It only adds one more polling round before the order and
        // screen state are read.
        AppHost.waitFor(() -> true);
        assertEquals(5000, AppHost.orders(u).get(0).optLong("fen"));
        assertEquals(0, AppHost.orders(u).get(0).optInt("status"));
        // The order stays at status 0 and the screen stays open, because the answer from WeChat is
        // cancelled.
        assertTrue(!a.isFinishing());
    }

    @Test
    public void aCardRechargeIsRefusedByTheServer() {
        Store.User u = AppHost.loggedIn("card1", 0);
        Activity amounts = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), FillMoney.class));
        // Position 1 on the card grid chooses a 20 yuan card, and the card screen opens with that
        // value already filled in.
        assertEquals("20 yuan", tapAmount(amounts, R.id.set_money_number_fillmoney, 1)); // a card of 20 yuan
        Activity card = AppHost.follow(amounts);
        assertEquals("20", ((EditText) card.findViewById(R.id.card_money_edit)).getText().toString()); // the card value it will charge
        ((EditText) card.findViewById(R.id.card_account_edit)).setText("123456");
        ((EditText) card.findViewById(R.id.card_account_pwd)).setText("654321");
        // Next on the card screen opens a confirm screen. Pressing Next there sends the recharge,
        // which the server refuses with a toast, even though an order of 2000 fen is recorded.
        card.findViewById(R.id.right_bt_text).performClick();
        Activity a = AppHost.follow(card);
        a.findViewById(R.id.right_bt_text).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.toast() != null));
        assertEquals(2000, AppHost.orders(u).get(0).optLong("fen"));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void aCardRechargeWithAnExpiredLoginClosesItsProgress() {
        AppHost.loggedIn("card2", 0);
        Activity amounts = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), FillMoney.class));
        tapAmount(amounts, R.id.set_money_number_fillmoney, 1);
        Activity card = AppHost.follow(amounts);
        ((EditText) card.findViewById(R.id.card_account_edit)).setText("123456");
        ((EditText) card.findViewById(R.id.card_account_pwd)).setText("654321");
        card.findViewById(R.id.right_bt_text).performClick();
        Activity a = AppHost.follow(card);
        // The token is changed only after the card and confirm screens are built, so only the
        // paying request carries the unknown login.
        UserManager.getInstance().setToken("expired"); // the server no longer knows this login
        a.findViewById(R.id.right_bt_text).performClick();
        // Polls the most recent dialog for the invalid-token text, which is shown once the server
        // rejects the request.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text(R.string.kk_error_http_invalid_token))));
        // Every ProgressDialog shown so far must be dismissed, so the paying progress cannot stay
        // above the error.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            assertTrue(!(d instanceof android.app.ProgressDialog) || !d.isShowing()); // the paying progress does not block the screen
    }

    /**
     * Depth-first search: returns v if it is a GridView, otherwise the first GridView found among
     * its children in order. Returns null for leaf views or when no GridView is found.
     */
    static GridView grid(View v) {
        if (v instanceof GridView) return (GridView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (grid(((ViewGroup) v).getChildAt(i)) != null) return grid(((ViewGroup) v).getChildAt(i));
        return null;
    }

    /** In the gift panel, taps the gift that only members of that kind (1 QQ VIP, 2 VIP) may send, then the dialog's OK. */
    static ShadowActivity.IntentForResult membersGift(ChatRoom r, GridView gifts, int belong) {
        for (int i = 0; i < gifts.getAdapter().getCount(); i++) {
            View v = gifts.getAdapter().getView(i, null, gifts);
            // Each gift cell carries its Gift under the gift_tag_key tag. Every cell whose
            // getCount equals belong is clicked, not only the first one.
            if (((com.galmeto.meshow.room.gift.Gift) v.getTag(R.string.gift_tag_key)).getCount() == belong) v.performClick();
        }
        // Confirms the members-only hint. The started activity is then taken from the room's
        // queue, so the next call sees only newer intents.
        AppHost.clickInDialog(R.id.common_hint_ok);
        return shadowOf(r).getNextStartedActivityForResult();
    }

    @Test
    public void membersGiftsInARoomOpenTheVipPurchase() throws Exception {
        AppHost.loggedIn("vip1", 100);
        // The room is hosted by a separate user so the viewer sends gifts to someone else.
        Store.Room room = StubServer.store().addRoom(StubServer.store().addUser("vip1-host", "secret", "Singer"), "Songs");
        for (int belong = 1; belong <= 2; belong++)
            StubServer.store().list("gifts").add(new JSONObject().put("giftId", 90 + belong).put("giftName", "Vip" + belong).put("unit", "vip")
                    .put("sendPrice", 10).put("catalogId", 1).put("catalogName", "Hot").put("belong", belong));
        GiftManager.getInstance().release(); // a room entered before kept the catalogue without these gifts
        ChatRoom r = (ChatRoom) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ChatRoom.class).putExtra("roomId", room.id));
        // Polls until the room holder exists and the gift catalogue has loaded, because the gift
        // panel reads both.
        assertTrue(AppHost.waitFor(() -> r.mRoomHolder != null && GiftManager.getInstance().getCategories().size() > 0));
        r.onGiftBtnClick(r.findViewById(R.id.gift_btn));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) // the first-time tip
            AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), r.getString(R.string.gift_tip_confirm));
        // The panel's GridView is nested inside the pop's layout, so it is found by searching
        // rather than by id.
        GridView gifts = grid(((RoomGiftPop) r.getRoomPoper().getLayout()).getView());
        // a VIP gift: the VIP shop page, told who the gift was for
        ShadowActivity.IntentForResult shop = membersGift(r, gifts, 2);
        // The VIP gift opens the shop for a result under the room's shop request code.
        assertEquals(ChatRoom.REQUEST_CODE_SHOP, shop.requestCode);
        Activity page = AppHost.launch(shop.intent);
        String shopUrl = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(shopUrl, shopUrl.startsWith(ServerConfig.vipShopUrl));
        assertEquals(String.valueOf(room.id), android.net.Uri.parse(shopUrl).getQueryParameter("referrerId")); // the page reads whom the gift was for
        // a QQ VIP gift: BuyQQVipStart opens the VIP page and hands its answer back to the room
        ShadowActivity.IntentForResult qq = membersGift(r, gifts, 1);
        assertEquals(ChatRoom.REQUEST_CODE_UPGREADE_QQ, qq.requestCode);
        Activity buy = AppHost.launch(qq.intent);
        // BuyQQVipStart immediately starts the VIP page for a result, passing the shop URL in the
        // WEB_URL extra.
        ShadowActivity.IntentForResult vip = shadowOf(buy).getNextStartedActivityForResult();
        assertEquals(ServerConfig.vipShopUrl, vip.intent.getStringExtra(ActionWebview.WEB_URL));
        shadowOf(buy).receiveResult(vip.intent, Activity.RESULT_OK, null);
        assertTrue(buy.isFinishing());
        // After the VIP page answers RESULT_OK, the start screen finishes and passes RESULT_OK
        // back to the room.
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
    }

    static void unicomSim() {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE);
        // The SIM is marked ready and given an operator code. The phone-bill recharge tests below
        // call this before entering a room.
        shadowOf(tm).setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator("46001");
    }

    @Test
    public void aSongShortOfMoneyOffersThePhoneBillRecharge() {
        AppHost.loggedIn("upay2", 0);
        // Must run before the room and song list are launched, since they read the SIM state when
        // offering recharge.
        unicomSim();
        Store.Room room = StubServer.store().addRoom(StubServer.store().addUser("upay2-host", "secret", "Singer"), "Songs");
        ChatRoom r = (ChatRoom) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ChatRoom.class).putExtra("roomId", room.id));
        assertTrue(AppHost.waitFor(() -> r.mRoomHolder != null));
        Activity songs = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), com.galmeto.meshow.room.ChoiceSong.class).putExtra("roomId", room.id));
        // Polls the song list's visible texts until the song from the store appears, so the song
        // button has a song behind it.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(songs.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Moon River"))));
        songs.findViewById(R.id.song_button).performClick();
        // With a balance of 0, the song prompt shows the not-enough-money text together with the
        // phone-bill recharge offer.
        assertTrue(AppHost.dialogTexts().contains(songs.getString(R.string.money_not_enough)));
        assertTrue(AppHost.dialogTexts().contains(songs.getString(R.string.sms_fill_money)));
    }

    @Test
    public void aGiftShortOfMoneyInARoomIsPaidByUnicomAndSent() throws Exception {
        Store.User u = AppHost.loggedIn("upay1", 0);
        unicomSim();
        Store.Room room = StubServer.store().addRoom(StubServer.store().addUser("upay1-host", "secret", "Singer"), "Songs");
        ChatRoom r = (ChatRoom) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ChatRoom.class).putExtra("roomId", room.id));
        assertTrue(AppHost.waitFor(() -> r.mRoomHolder != null && GiftManager.getInstance().getCategories().size() > 0));
        r.onGiftBtnClick(r.findViewById(R.id.gift_btn));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) // the first-time tip
            AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), r.getString(R.string.gift_tip_confirm));
        View panel = ((RoomGiftPop) r.getRoomPoper().getLayout()).getView();
        GridView gifts = grid(panel);
        gifts.getAdapter().getView(0, null, gifts).performClick(); // the Rose, 10
        panel.findViewById(R.id.send_button).performClick();
        // Sending with no money brings up a dialog offering phone-bill payment.
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains(r.getString(R.string.upay_pay))));
        PayStandIns.paid = true;
        AppHost.clickInDialog(R.id.dialogNegativeButton); // pay the shortfall by Unicom
        // Worked numbers: the balance goes 0, then 100 after the phone-bill payment, then 90 after
        // the 10 gift is sent again.
        assertTrue(AppHost.waitFor(() -> StubServer.store().user(u.id).money == 90)); // a whole yuan paid, then the gift sent again
        // The shortfall order is 100 fen, a whole yuan, not the 10 the gift costs.
        assertEquals(100, AppHost.orders(u).get(0).optLong("fen"));
    }

    @Test
    public void theShopPageOpensMyCars() throws Exception {
        Store.User u = AppHost.loggedIn("cars1", 0);
        // A car row tied to this user, which the car screen should list by name.
        StubServer.store().list("cars").add(new JSONObject().put("userId", u.id).put("ucId", 7).put("name", "Red roadster").put("nowPrice", 500));
        Activity shop = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ActionWebview.class).putExtra(ActionWebview.WEB_URL, ServerConfig.vipShopUrl));
        // the page's "my cars" link calls the app's script bridge, as the shop page does
        Object bridge = shadowOf((WebView) shop.findViewById(R.id.webview)).getJavascriptInterface("Application");
        java.lang.reflect.Method start = bridge.getClass().getMethod("startCustomActivity", String.class, String[].class, String[].class);
        start.setAccessible(true);
        // Arguments are the target class name followed by parallel key and value arrays. Here the
        // single extra is userId set to this user's id.
        start.invoke(bridge, "com.galmeto.meshow.main.UserCars", new String[] {"userId"}, new String[] {String.valueOf(u.id)});
        Activity cars = AppHost.follow(shop);
        // Polls until the car's name appears in the opened screen's view tree, which shows the
        // list was loaded for this user.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(cars.getWindow().getDecorView()).contains("Red roadster")));
    }
}
