package com.galmeto.meshow.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.meshow.AppHost;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.main.Loading;
import com.galmeto.meshow.main.more.FeedBack;
import com.galmeto.meshow.main.more.One2OneSetActivity;
import com.galmeto.meshow.main.more.SettingActivity;
import com.galmeto.talk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.Store;

/** The account jobs from their screens: guest start, login, register by phone, logout, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static Activity open(Class<? extends Activity> screen) {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static UserManager um() {
        return UserManager.getInstance();
    }

    @Test
    public void aLaterStartLogsInAsAGuest() {
        AppHost.startServer();
        um().saveWelcomeVersion();
        Activity loading = open(Loading.class);
        assertTrue(AppHost.waitFor(() -> um().getUserId() > 0));
        assertTrue(um().isGuest());
        assertTrue(StubServer.store().user(um().getUserId()).guest);
        assertTrue(AppHost.follow(loading) instanceof com.galmeto.meshow.main.MainActivity);
    }

    private static Activity login(String account, String pwd) {
        AppHost.startServer();
        Activity a = open(UserLogin.class);
        AppHost.type(a, R.id.edit_account, account);
        AppHost.type(a, R.id.edit_pwd, pwd);
        AppHost.click(a, R.id.login_btn);
        return a;
    }

    @Test
    public void loginWithAccountAndPassword() {
        AppHost.startServer();
        Store.User u = StubServer.store().addUser("anna01", "pass123", "Anna");
        Activity a = login("anna01", "pass123");
        assertTrue(AppHost.waitFor(a::isFinishing));
        assertEquals(u.id, um().getUserId());
        assertFalse(um().isGuest());
    }

    @Test
    public void aWrongPasswordIsReported() {
        AppHost.startServer();
        StubServer.store().addUser("bob001", "pass123", "Bob");
        Activity a = login("bob001", "nottheone");
        String msg = a.getString(R.string.error_1020103);
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains(msg)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerByPhoneWithTheSmsCode() throws Exception {
        AppHost.startServer();
        String phone = "13800138001";
        Activity reg = open(UserRegister.class);
        AppHost.type(reg, R.id.edt_input, phone);
        AppHost.click(reg, R.id.next_button);
        Activity verify = AppHost.follow(reg);
        JSONObject sms = null;
        for (JSONObject s : StubServer.store().list("sms")) if (phone.equals(s.optString("phone"))) sms = s;
        assertNotNull("the server sent a code", sms);
        AppHost.type(verify, R.id.edt_input, sms.getString("code"));
        AppHost.click(verify, R.id.nextButton);
        Activity next = AppHost.follow(verify);
        assertTrue(next instanceof SetPasswordActivity);
        Store.User u = StubServer.store().byAccount(phone);
        assertNotNull(u);
        assertEquals(u.id, um().getUserId());
    }

    @Test
    public void logoutFromTheSettingsBecomesAGuest() {
        AppHost.loggedIn("carl01", 0);
        Activity a = open(SettingActivity.class);
        AppHost.click(a, R.id.logout_view);
        AppHost.clickInDialog(R.id.dialogPositiveButton);
        // logged out, the app fetches a new guest user from the server
        assertTrue(AppHost.waitFor(() -> um().isGuest() && StubServer.store().user(um().getUserId()) != null
                && StubServer.store().user(um().getUserId()).guest));
    }

    @Test
    public void feedbackReachesTheServer() {
        Store.User u = AppHost.loggedIn("dora01", 0);
        Activity a = open(FeedBack.class);
        AppHost.type(a, R.id.edittext, "More songs please");
        AppHost.click(a, R.id.right_bt_text);
        String ok = a.getString(R.string.more_setting_feedback_commit_success);
        assertTrue(AppHost.toast() + AppHost.dialogTexts(), AppHost.waitFor(() -> ok.equals(AppHost.toast())));
        boolean sent = false;
        for (JSONObject f : StubServer.store().list("feedback"))
            sent |= f.optLong("userId") == u.id && "More songs please".equals(f.optString("content"));
        assertTrue(sent);
    }

    @Test
    public void oneToOneIsSwitchedOffInTheSettings() {
        Store.User u = AppHost.loggedIn("erin01", 0);
        Activity a = open(One2OneSetActivity.class);
        android.widget.CompoundButton on = (android.widget.CompoundButton) a.findViewById(R.id.onlineSwitch);
        assertTrue(AppHost.waitFor(on::isChecked)); // the server's setting: one-to-one is on
        AppHost.click(a, R.id.onlineSwitch);
        assertTrue(AppHost.waitFor(() -> u.extra.optInt("otoState", 2) == 0));
        assertTrue(AppHost.waitFor(() -> !UserManager.getInstance().isOne2OneEnabled() && !on.isChecked()));
    }
}
