package com.galmeto.meshow.fillmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galmeto.meshow.AppHost;
import com.galmeto.meshow.UserManager;
import com.galmeto.talk.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubpay.PayStandIns;
import stubserver.Store;

/** Recharge: each channel makes its order on the stand-in server and shows what its billing stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @After
    public void unpaid() {
        PayStandIns.paid = false;
        AppHost.closeAll();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Activity amount(Class<? extends Activity> screen, String yuan) {
        Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        ((EditText) a.findViewById(R.id.custom_pay_edit)).setText(yuan);
        a.findViewById(R.id.right_bt_text).performClick();
        return a;
    }

    @Test
    public void theChannelListOpensTheChosenChannel() {
        AppHost.loggedIn("channels1", 0);
        Activity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PaymentMethods.class));
        list.findViewById(R.id.alipay_btn).performClick();
        assertEquals(AlipayActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unionPayOrderGoesToThePluginAndFailsUnpaid() {
        Store.User u = AppHost.loggedIn("unionpay1", 0);
        // a device with the UnionPay plug-in app installed
        android.content.pm.PackageInfo plugin0 = new android.content.pm.PackageInfo();
        plugin0.packageName = "com.unionpay.uppay";
        plugin0.versionCode = 100;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plugin0);
        Activity a = amount(PaymentUnionPay.class, "30");
        Intent[] plugin = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (plugin[0] = shadowOf(a).getNextStartedActivity()) != null));
        Activity pay = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, plugin[0]).setup().get();
        shadowOf(a).receiveResult(plugin[0], shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals(text(R.string.payment_unknown_error), AppHost.toast());
        assertEquals(3000, AppHost.orders(u).get(0).optLong("fen"));
    }

    @Test
    public void alipayOrderIsMadeAndEndsUnpaid() {
        Store.User u = AppHost.loggedIn("alipay1", 0);
        amount(AlipayActivity.class, "10");
        assertTrue(AppHost.waitFor(() -> text(R.string.payment_unknown_error).equals(AppHost.toast())));
        List<JSONObject> orders = AppHost.orders(u);
        assertEquals(1, orders.size());
        assertEquals(1000, orders.get(0).optLong("fen"));
        assertEquals(0, orders.get(0).optInt("status"));
    }

    @Test
    public void paidAlipayRefreshesTheBalanceFromTheServer() throws Exception {
        Store.User u = AppHost.loggedIn("alipay2", 0);
        PayStandIns.paid = true;
        Activity a = amount(AlipayActivity.class, "6");
        assertTrue(AppHost.waitFor(() -> a.isFinishing()));
        assertEquals(1, AppHost.orders(u).get(0).optInt("status"));
        assertEquals(600, UserManager.getInstance().getMoney());
    }

    @Test
    public void anEmptyAmountMakesNoOrder() {
        Store.User u = AppHost.loggedIn("alipay3", 0);
        amount(AlipayActivity.class, "");
        assertEquals(text(R.string.set_money_else_hint), AppHost.toast());
        assertTrue(AppHost.orders(u).isEmpty());
    }

    @Test
    public void payecoOrderGoesToThePluginAndComesBackUnpaid() {
        Store.User u = AppHost.loggedIn("payeco1", 0);
        Activity a = amount(PayecoActivity.class, "20");
        Intent[] plugin = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (plugin[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertTrue(plugin[0].getStringExtra("upPay.Req").contains("UpPay.Req"));
        Robolectric.buildActivity(com.payeco.android.plugin.PayecoPluginLoadingActivity.class, plugin[0]).setup();
        assertTrue(AppHost.waitFor(() -> "payment not made".equals(AppHost.toast())));
        assertEquals(2000, AppHost.orders(u).get(0).optLong("fen"));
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
    public void weChatPayOrderIsSentToWeChatWhichAnswersCancelled() {
        Store.User u = AppHost.loggedIn("wechat1", 0);
        Activity a = amount(com.galmeto.meshow.wxapi.WXPayEntryActivity.class, "50");
        assertTrue(AppHost.waitFor(() -> !AppHost.orders(u).isEmpty()));
        AppHost.waitFor(() -> true);
        assertEquals(5000, AppHost.orders(u).get(0).optLong("fen"));
        assertEquals(0, AppHost.orders(u).get(0).optInt("status"));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void aCardRechargeIsRefusedByTheServer() {
        Store.User u = AppHost.loggedIn("card1", 0);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FillMoney3.class)
                .putExtra("cardAccount", "123456").putExtra("cardPwd", "654321").putExtra("cardMoney", 50)
                .putExtra("payMoney", 50).putExtra("payType", 0);
        Activity a = AppHost.launch(i);
        a.findViewById(R.id.right_bt_text).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.toast() != null));
        assertNotNull(AppHost.orders(u).get(0));
        assertTrue(!a.isFinishing());
    }
}
