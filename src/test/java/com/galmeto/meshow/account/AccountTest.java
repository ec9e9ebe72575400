/*
 * Drives the app's account screens under Robolectric against the in-process StubServer and checks
 * both sides of each flow. Most tests start the server through AppHost (directly or through
 * loggedIn), open a screen by Intent, type and click through AppHost, and move to the next started
 * screen with AppHost.follow. Because replies arrive asynchronously, each outcome is polled with
 * AppHost.waitFor. The checks then read the server's Store records and the UserManager singleton.
 * Helpers such as login, smsCode, returnResult, editText, fromPage and popup hold the repeated
 * steps. An @After hook closes every open screen between cases.
 */
package com.galmeto.meshow.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.AppHost;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.main.Loading;
import com.galmeto.meshow.main.more.FeedBack;
import com.galmeto.meshow.main.more.One2OneSetActivity;
import com.galmeto.meshow.main.more.SettingActivity;
import com.galmeto.talk.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.Store;

/** The account jobs from their screens: guest start, logins, registers, passwords, profile, bindings, settings, sharing. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Builds an explicit Intent for the given activity class in the Robolectric application and
     * returns whatever activity AppHost.launch hands back.
     */
    private static Activity open(Class<? extends Activity> screen) {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Shortcut to the app-side UserManager singleton, which the tests read to see who the app
     * thinks is logged in once a server round trip has finished.
     */
    private static UserManager um() {
        return UserManager.getInstance();
    }

    /**
     * Runs after every test and closes all the activities AppHost opened, so screens from one case
     * do not stay on the stack for the next.
     */
    @After
    public void leave() {
        AppHost.closeAll();
    }

    @Test
    public void aLaterStartLogsInAsAGuest() {
        AppHost.startServer();
        // Recording the welcome version before Loading opens is what lets this case expect
        // MainActivity straight after Loading, with no guide screen in between as on a first
        // start.
        um().saveWelcomeVersion();
        Activity loading = open(Loading.class);
        // Waits until the app holds a positive user id. The next two lines then check that both
        // the app and the server's store mark that user as a guest.
        assertTrue(AppHost.waitFor(() -> um().getUserId() > 0));
        assertTrue(um().isGuest());
        assertTrue(StubServer.store().user(um().getUserId()).guest);
        assertTrue(AppHost.follow(loading) instanceof com.galmeto.meshow.main.MainActivity);
    }

    /**
     * Starts the server, fills both fields on a fresh UserLogin and clicks login once the clock
     * has moved to a new second. It returns the login screen without waiting for a reply, so each
     * caller chooses whether to wait for it to finish or for an error dialog.
     */
    private static Activity login(String account, String pwd) {
        AppHost.startServer();
        Activity a = open(UserLogin.class);
        AppHost.type(a, R.id.edit_account, account);
        AppHost.type(a, R.id.edit_pwd, pwd);
        long second = System.currentTimeMillis() / 1000; // the login log keeps whole seconds: list after an earlier case's login
        // Polls until the whole-second clock passes the value read above. For example, a read at
        // 1000.4 s stores 1000, so the click cannot happen before 1001 s.
        AppHost.waitFor(() -> System.currentTimeMillis() / 1000 > second);
        AppHost.click(a, R.id.login_btn);
        return a;
    }

    @Test
    public void loginWithAccountAndPassword() throws Exception {
        AppHost.startServer();
        Store.User u = StubServer.store().addUser("anna01", "pass123", "Anna");
        // This extra field is put on the server before the login, so the school shown on
        // MyNameCardEdit at the end can only have come from the profile the login fetched.
        u.extra.put("school", "Hill School");
        Activity a = login("anna01", "pass123");
        // A successful login finishes the login screen, so its isFinishing serves as the signal
        // that the reply was handled.
        assertTrue(AppHost.waitFor(a::isFinishing));
        assertEquals(u.id, um().getUserId());
        assertFalse(um().isGuest());
        Activity edit = open(com.galmeto.meshow.main.mynamecard.MyNameCardEdit.class); // the profile the login brought
        assertEquals("Hill School", text(edit, R.id.school_text));
    }

    @Test
    public void aWrongPasswordIsReported() {
        AppHost.startServer();
        StubServer.store().addUser("bob001", "pass123", "Bob");
        Activity a = login("bob001", "nottheone");
        // The expected message is read from the app's own resources, so the check follows that
        // string whatever its wording. The screen must stay open after the refusal.
        String msg = a.getString(R.string.error_1020103);
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains(msg)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerByPhoneWithTheSmsCode() throws Exception {
        AppHost.startServer();
        String phone = "13800138001";
        Activity main = open(com.galmeto.meshow.main.MainActivity.class); // the Me tab, where a guest goes to register
        // Switching MainActivity to its "me" tab and waiting for a MeFragment and a positive guest
        // id means the register below starts from a logged-in guest.
        android.support.v4.app.FragmentTabHost tabs = (android.support.v4.app.FragmentTabHost) main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("me");
        assertTrue(AppHost.waitFor(() -> ((com.galmeto.meshow.main.MainActivity) main).getSupportFragmentManager()
                .findFragmentByTag("me") instanceof com.galmeto.meshow.main.MeFragment && um().isGuest() && um().getUserId() > 0));
        Activity reg = open(UserRegister.class);
        assertFalse(AppHost.texts(reg.getWindow().getDecorView()).contains("User name register")); // no name tab on this build's channel
        AppHost.type(reg, R.id.edt_input, phone);
        AppHost.click(reg, R.id.next_button);
        Activity verify = AppHost.follow(reg);
        // The code typed here is the one the server recorded for this phone, read back through
        // smsCode.
        AppHost.type(verify, R.id.edt_input, smsCode(phone));
        AppHost.click(verify, R.id.nextButton);
        Activity next = AppHost.follow(verify);
        assertTrue(next instanceof SetPasswordActivity);
        // Already after the code step, before any password is set, the server holds a user for the
        // phone and the app uses that user's id.
        Store.User u = StubServer.store().byAccount(phone);
        assertNotNull(u);
        assertEquals(u.id, um().getUserId());
        ((PasswordEditView) next.findViewById(R.id.edit_pwd)).setText("abc12345");
        AppHost.click(next, R.id.nextButton);
        Activity done = AppHost.follow(next);
        // The password reaches the store asynchronously, so the test polls for it before it checks
        // which screen came next.
        assertTrue(AppHost.waitFor(() -> "abc12345".equals(u.password)));
        assertTrue(done instanceof RegisterSuccess);
        AppHost.type(done, R.id.username_edit, "Lily");
        AppHost.click(done, R.id.woman_choice);
        // Clicks the button by its visible text. clickText returns whether it found that text, so
        // the assertion also fails if the label is missing.
        assertTrue(AppHost.clickText(done.getWindow().getDecorView(), "Complete"));
        assertTrue(AppHost.waitFor(done::isFinishing));
        assertEquals("Lily", u.nickname);
        // Choosing woman_choice is stored as gender 0, the same female value the WeChat parser
        // test expects.
        assertEquals(0, u.gender);
        assertEquals("Lily", um().getNickname()); // the Me tab takes the new name
    }

    @Test
    public void registerWithAnAccountNameThatPassesTheSensitiveWordCheck() {
        AppHost.startServer();
        // Sets the "channel" preference in the "kktalkee" file before the register screen opens.
        // With it, the "User name register" tab appears, which the phone register test asserts is
        // absent without it.
        RuntimeEnvironment.getApplication().getSharedPreferences("kktalkee", 0).edit().putString("channel", "2025").commit();
        Activity reg = open(UserRegister.class);
        assertTrue(AppHost.clickText(reg.getWindow().getDecorView(), "User name register"));
        // The pager can hold several inflated pages. The loop keeps the last child whose submit
        // button has a click listener, taking that as the live name-register page, and the
        // assertNotNull below fails if there is none.
        View page = null;
        android.view.ViewGroup pager = (android.view.ViewGroup) reg.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View submit = pager.getChildAt(i).findViewById(R.id.submit_btn);
            if (submit != null && submit.hasOnClickListeners()) page = pager.getChildAt(i);
        }
        assertNotNull(page);
        ((TextView) page.findViewById(R.id.edt_input)).setText("mybadword");
        ((TextView) page.findViewById(R.id.edit_input_pwd)).setText("pa#s &w1"); // reserved URL characters reach the server whole
        // The first submit uses a name the server refuses. The toast must then match the
        // sensitive-word string and no account may be created.
        page.findViewById(R.id.submit_btn).performClick();
        String sensitive = reg.getString(R.string.kk_user_register_account_has_sensitive_sre);
        // The current toast is passed as the failure message, so a failed run shows what appeared
        // instead.
        assertTrue(AppHost.toast(), AppHost.waitFor(() -> sensitive.equals(AppHost.toast())));
        assertNull(StubServer.store().byAccount("mybadword"));
        ((TextView) page.findViewById(R.id.edt_input)).setText("kate01");
        // Resubmits from the same page with the password left as typed. This time the name is
        // accepted and the flow moves to RegisterSuccess.
        page.findViewById(R.id.submit_btn).performClick();
        assertTrue(AppHost.follow(reg) instanceof RegisterSuccess);
        Store.User u = StubServer.store().byAccount("kate01");
        assertNotNull(u);
        // The stored password must equal what was typed, including its '#', space and '&'.
        assertEquals("pa#s &w1", u.password);
    }

    @Test
    public void qqWeiboAndWeChatLoginsComeBackCancelled() {
        AppHost.startServer();
        Activity a = open(UserLogin.class);
        View root = a.findViewById(R.id.root_view);
        String cancelled = a.getString(R.string.cancel_login);
        // QQ and Weibo are reached by their button labels, and each comes back with the
        // cancel_login toast.
        assertTrue(AppHost.clickText(root, "QQ"));
        assertTrue(AppHost.waitFor(() -> cancelled.equals(AppHost.toast())));
        // Clears the toasts Robolectric has recorded, so the next wait judges only what the Weibo
        // click produces.
        org.robolectric.shadows.ShadowToast.reset();
        assertTrue(AppHost.clickText(root, "Weibo"));
        assertTrue(AppHost.waitFor(() -> cancelled.equals(AppHost.toast())));
        // Registering a package with this name in the shadow package manager makes the WeChat
        // button start another screen instead of toasting.
        android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
        wx.packageName = "com.tencent.mm";
        org.robolectric.Shadows.shadowOf(a.getPackageManager()).installPackage(wx);
        assertTrue(AppHost.clickText(root, "WeChat"));
        Activity entry = AppHost.follow(a);
        // That screen finishes itself while the login screen stays open, as the next assertion
        // checks.
        assertTrue(AppHost.waitFor(entry::isFinishing));
        assertFalse(a.isFinishing());
    }

    /** The room's Weibo login button opens the login screen with "weibo": the Weibo sign-in starts at once (and comes back cancelled). */
    @Test
    public void theRoomsWeiboButtonStartsTheWeiboLogin() {
        AppHost.startServer();
        // Only the "weibo" extra is set and nothing is clicked, yet the cancel toast must appear,
        // so the screen starts that sign-in while it opens.
        Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), UserLogin.class).putExtra("weibo", true));
        String cancelled = a.getString(R.string.cancel_login);
        assertTrue(AppHost.waitFor(() -> cancelled.equals(AppHost.toast())));
    }

    /** WeChat's user info names a woman with sex 2: she gets the app's female, 0, which the WeChat register sends; a man's 1 stays 1. */
    @Test
    public void aWeChatWomanKeepsHerGender() {
        com.galmeto.meshow.parser.WeChatUserInfoParser her = new com.galmeto.meshow.parser.WeChatUserInfoParser();
        // parse must return 0 for this input. Separately, the auth info maps WeChat's sex 2 to
        // gender 0, while the man's 1 below stays 1.
        assertEquals(0, her.parse("{\"openid\":\"o-lily\",\"nickname\":\"Lily\",\"sex\":2}"));
        assertEquals(0, her.getAuthInfo().getGender());
        com.galmeto.meshow.parser.WeChatUserInfoParser him = new com.galmeto.meshow.parser.WeChatUserInfoParser();
        him.parse("{\"openid\":\"o-tom\",\"nickname\":\"Tom\",\"sex\":1}");
        assertEquals(1, him.getAuthInfo().getGender());
    }

    @Test
    public void notificationsQuietHoursRoomAnimationsAndAboutInTheSettings() {
        // loggedIn returns the server's record for the new user. The settings changes below are
        // checked against its fields.
        Store.User u = AppHost.loggedIn("hana01", 0);
        Activity set = open(SettingActivity.class);
        AppHost.click(set, R.id.notify_setting);
        Activity notify = AppHost.follow(set);
        // Vibration starts enabled. One click on vibrate_choice must turn it off in UserManager.
        assertTrue(um().isVibrateEnabled());
        AppHost.click(notify, R.id.vibrate_choice);
        assertTrue(AppHost.waitFor(() -> !um().isVibrateEnabled()));
        AppHost.click(notify, R.id.newsalert_user); // users' whispers off: the server is told
        // The server's vmBtn field must become 2 after that click. The wait polls the user's extra
        // JSON for it.
        assertTrue(AppHost.waitFor(() -> u.extra.optInt("vmBtn") == 2));
        assertTrue(AppHost.clickText(notify.getWindow().getDecorView(), "Notify time set"));
        Activity hours = AppHost.follow(notify);
        AppHost.click(hours, R.id.notify_choice);
        assertTrue(AppHost.waitFor(() -> um().isNotifyTimeEnabled()));
        assertTrue(AppHost.clickText(hours.getWindow().getDecorView(), "Start time"));
        // Takes the latest dialog as the time picker that "Start time" opened. It sets 22:30 and
        // confirms with the positive button, and the wait checks that UserManager stored both hour
        // and minute.
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateTime(22, 30);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.waitFor(() -> um().getNotifyStartHour() == 22 && um().getNotifyStartMinute() == 30));
        // The settings screen is still open under the screens followed from it, so it can be
        // clicked again here without going back.
        AppHost.click(set, R.id.room_anim);
        Activity anim = AppHost.follow(set);
        AppHost.click(anim, R.id.gift_set);
        assertTrue(AppHost.waitFor(() -> !um().isGiftAnimEnabled()));
        AppHost.click(set, R.id.about_view);
        Activity about = AppHost.follow(set);
        // The expected version line is the about_str format filled with the name UpdateManager
        // reports, so the check does not depend on a fixed version.
        assertEquals(about.getString(R.string.about_str, com.galmeto.meshow.UpdateManager.getVersionName(about)),
                text(about, R.id.version_txt));
    }

    @Test
    public void thePasswordIsChangedInTheSettings() {
        // The old password typed below is "secret", so this case relies on loggedIn creating its
        // user with that password.
        Store.User u = AppHost.loggedIn("ivan01", 0);
        Activity set = open(SettingActivity.class);
        AppHost.click(set, R.id.reset_pwd);
        Activity reset = AppHost.follow(set);
        ((PasswordEditView) reset.findViewById(R.id.reset_password_old)).setText("secret");
        ((PasswordEditView) reset.findViewById(R.id.reset_password_new)).setText("newpass77");
        AppHost.click(reset, R.id.right_bt_text);
        assertTrue(AppHost.waitFor(() -> "newpass77".equals(u.password)));
        assertTrue(AppHost.waitFor(reset::isFinishing));
        // Changing the password must leave the app's token equal to the server's current token for
        // the user.
        assertEquals(u.token, um().getToken()); // the session goes on
    }

    /**
     * Scans every record in the server's "sms" list and keeps the last one for the phone. If two
     * codes were sent to the same number, the later record wins. The assertion fails with a
     * message if none was sent.
     */
    private static String smsCode(String phone) {
        String code = null;
        for (JSONObject s : StubServer.store().list("sms")) if (phone.equals(s.optString("phone"))) code = s.optString("code");
        assertNotNull("the server sent a code", code);
        return code;
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        AppHost.startServer();
        // The account name is the phone number, and phone is set separately, so the
        // forgotten-password flow can find the user by that field.
        Store.User u = StubServer.store().addUser("13700137007", "oldpass1", "Jack");
        u.phone = "13700137007";
        Activity login = open(UserLogin.class);
        AppHost.click(login, R.id.login_forget_layout);
        Activity forgot = AppHost.follow(login);
        AppHost.type(forgot, R.id.edt_input, u.phone);
        AppHost.click(forgot, R.id.nextButton);
        Activity verify = AppHost.follow(forgot);
        AppHost.type(verify, R.id.edt_input, smsCode(u.phone));
        AppHost.click(verify, R.id.nextButton);
        Activity reset = AppHost.follow(verify);
        ((PasswordEditView) reset.findViewById(R.id.reset_password)).setText("newpass88");
        AppHost.click(reset, R.id.submit_button);
        assertTrue(AppHost.waitFor(() -> "newpass88".equals(u.password)));
        assertTrue(AppHost.waitFor(reset::isFinishing));
        // Once the reset is done, the app is logged in as the user whose password changed.
        assertEquals(u.id, um().getUserId());
    }

    @Test
    public void logoutFromTheSettingsBecomesAGuest() {
        AppHost.startServer();
        Store.User u = StubServer.store().addUser("carl01", "pass123", "Carl");
        Activity in = login("carl01", "pass123"); // the login screen keeps the account for the next time
        assertTrue(AppHost.waitFor(in::isFinishing));
        um().setOne2OneOnline(true); // taking one-to-one calls: the logout takes the actor offline
        Activity a = open(SettingActivity.class);
        AppHost.click(a, R.id.logout_view);
        // Confirms the logout dialog through its positive button.
        AppHost.clickInDialog(R.id.dialogPositiveButton);
        // otoState defaults to 2 when absent, so the wait passes only once the server has written
        // 0 for this user.
        assertTrue(AppHost.waitFor(() -> u.extra.optInt("otoState", 2) == 0));
        // logged out, the app fetches a new guest user from the server
        assertTrue(AppHost.waitFor(() -> um().isGuest() && StubServer.store().user(um().getUserId()) != null
                && StubServer.store().user(um().getUserId()).guest));
        // the guest opens the login screen, which shows the saved account, and backs out: still a guest
        Activity set = open(SettingActivity.class);
        // As a guest, the same settings entry opens the login screen, and that screen must show
        // the account saved by the earlier login.
        AppHost.click(set, R.id.logout_view);
        Activity again = AppHost.follow(set);
        assertTrue(AppHost.waitFor(() -> !text(again, R.id.edit_account).isEmpty()));
        again.onBackPressed();
        Activity after = open(SettingActivity.class);
        // After backing out, the entry reads as the login string, which shows the app is still a
        // guest.
        assertEquals(after.getString(R.string.login), text(after, R.id.logout_view));
    }

    @Test
    public void followAFanBackFromHisNameCard() {
        Store.User me = AppHost.loggedIn("pete01", 0);
        Store.User fan = StubServer.store().addUser("rita01", "secret", "Rita");
        // Adding Pete's id to Rita's follow set makes Rita one of Pete's fans on the server.
        StubServer.store().followsOf(fan.id).add(me.id);
        Activity fans = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), com.galmeto.meshow.main.FansOrFollows.class)
                .putExtra("functionTag", 40050004).putExtra("userid", me.id)); // the me tab's fans
        android.widget.ListView rows = ((android.app.ListActivity) fans).getListView();
        // The fan list loads asynchronously, so the test waits for a non-empty adapter before
        // clicking row 0 with a freshly built row view.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Activity card = AppHost.follow(fans);
        android.widget.ListView list = (android.widget.ListView) card.findViewById(R.id.name_card_list);
        // A one-element array lets the polling lambda hand back the header view it built, since a
        // lambda can only capture an effectively final local.
        View[] header = {null};
        assertTrue(AppHost.waitFor(() -> card.getString(R.string.follow).equals(headerText(header, list))));
        AppHost.tap(header[0].findViewById(R.id.phone_text)); // the header's Follow
        // Tapping Follow must add Rita to Pete's follow set on the server. The header must then
        // switch to the followed text.
        assertTrue(AppHost.waitFor(() -> StubServer.store().followsOf(me.id).contains(fan.id)));
        assertTrue(AppHost.waitFor(() -> card.getString(R.string.followed).equals(headerText(header, list))));
    }

    /** The card's header row as the list shows it now, and its Follow / Followed text. */
    private static String headerText(View[] header, android.widget.ListView list) {
        // Returns null while the list is empty, so waitFor keeps polling. Each call builds a new
        // view for position 0 without a convert view, so the text reflects the adapter's current
        // data, and the view is stored in header[0] for the tap.
        if (list.getAdapter() == null || list.getAdapter().getCount() == 0) return null;
        header[0] = list.getAdapter().getView(0, null, list);
        TextView t = (TextView) header[0].findViewById(R.id.phone_text);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void theFollowListTellsApartIdsThatShareDigits() {
        // Ids 15 and 5 share the digit 5, so these checks fail if containsId or removeId match
        // part of another id instead of the whole id.
        com.galmeto.meshow.model.SessionInfo profile = new com.galmeto.meshow.model.SessionInfo();
        profile.addId(15);
        assertFalse(profile.containsId(5)); // 5 was never followed
        profile.addId(5);
        profile.removeId(5); // unfollowing 5 keeps 15
        assertTrue(profile.containsId(15));
        assertFalse(profile.containsId(5));
    }

    @Test
    public void feedbackReachesTheServer() {
        Store.User u = AppHost.loggedIn("dora01", 0);
        Activity a = open(FeedBack.class);
        AppHost.type(a, R.id.edittext, "More songs please");
        AppHost.click(a, R.id.right_bt_text);
        String ok = a.getString(R.string.more_setting_feedback_commit_success);
        // The failure message joins the current toast and dialog texts, so a failed run shows
        // which message appeared instead of the success toast.
        assertTrue(AppHost.toast() + AppHost.dialogTexts(), AppHost.waitFor(() -> ok.equals(AppHost.toast())));
        boolean sent = false;
        // ORs over every feedback record, so the check passes if any one of them has this user's
        // id and the typed text.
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
        // Turning the switch off must set otoState 0 on the server and then clear both
        // UserManager's flag and the switch.
        AppHost.click(a, R.id.onlineSwitch);
        assertTrue(AppHost.waitFor(() -> u.extra.optInt("otoState", 2) == 0));
        assertTrue(AppHost.waitFor(() -> !UserManager.getInstance().isOne2OneEnabled() && !on.isChecked()));
        AppHost.tap(a.findViewById(R.id.priceTextView)); // the price, from the server's list
        // The price dialog labels each item with the amount followed by the price-unit string.
        // Clicking "200" plus that unit must set otoPrice to 200 on the server.
        assertTrue(AppHost.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "200" + a.getString(R.string.kk_one2one_priceunit)));
        assertTrue(AppHost.waitFor(() -> u.extra.optInt("otoPrice") == 200));
    }

    @Test
    public void aSavedAccountLogsInAgainWithoutItsPassword() {
        AppHost.startServer();
        Store.User u = StubServer.store().addUser("gina01", "pass123", "Gina");
        Activity first = login("gina01", "pass123");
        assertTrue(AppHost.waitFor(first::isFinishing));
        String firstToken = um().getToken();
        Activity again = open(UserLogin.class);
        // The reopened login screen fills in the last account. Its password field shows twelve
        // asterisks rather than the password.
        assertTrue(AppHost.waitFor(() -> "gina01".equals(text(again, R.id.edit_account))));
        assertEquals("************", text(again, R.id.edit_pwd));
        // No password is typed, so this login uses what was saved from the first one.
        AppHost.click(again, R.id.login_btn);
        assertTrue(AppHost.waitFor(again::isFinishing));
        assertEquals(u.id, um().getUserId());
        assertEquals(u.token, um().getToken());
        // The server issued a new token for the second login, and the app keeps that one rather
        // than the first.
        assertFalse(u.token.equals(firstToken));
    }

    @Test
    public void aSavedAccountStillUsesItsTokenAfterTheFocusMovesToThePassword() {
        AppHost.startServer();
        Store.User u = StubServer.store().addUser("hugo01", "pass123", "Hugo");
        Activity first = login("hugo01", "pass123");
        assertTrue(AppHost.waitFor(first::isFinishing));
        Activity again = open(UserLogin.class);
        assertTrue(AppHost.waitFor(() -> "hugo01".equals(text(again, R.id.edit_account))));
        again.findViewById(R.id.edit_account).requestFocus();
        // The focus moves from the account field to the password field. Login must still succeed
        // with nothing typed, so the focus change does not drop the saved account's login.
        again.findViewById(R.id.edit_pwd).requestFocus(); // the finger moves on to the password field
        AppHost.click(again, R.id.login_btn);
        assertTrue(AppHost.waitFor(again::isFinishing));
        assertEquals(u.id, um().getUserId());
    }

    @Test
    public void theLoginScreenTurnsWhileItsAccountListIsOpen() {
        AppHost.startServer();
        // Saves one account in the login log first, so the dropdown has an entry to show.
        LoginLogDatabase.getInstance(RuntimeEnvironment.getApplication()).saveLogin("rita01", "up-rita", -2);
        // The screen is built directly with Robolectric's controller rather than AppHost.launch,
        // so that recreate can rotate it. It is also taken down by hand at the end.
        org.robolectric.android.controller.ActivityController<UserLogin> c = org.robolectric.Robolectric.buildActivity(UserLogin.class).setup();
        AppHost.click(c.get(), R.id.dropdown_button);
        // popView is the UserLogin field holding the account dropdown, which must be showing
        // before the recreate.
        assertTrue(c.get().popView.isShowing());
        String shown = text(c.get(), R.id.edit_account);
        c.recreate(); // the phone is turned
        // The account text must be the same after the recreate as before it.
        assertEquals(shown, text(c.get(), R.id.edit_account));
        c.pause().stop().destroy();
    }

    @Test
    public void theSavedAccountsAreReadWhileALoginIsBeingSaved() {
        LoginLogDatabase log = LoginLogDatabase.getInstance(RuntimeEnvironment.getApplication());
        log.saveLogin("pia01", "up-pia", -2);
        // The 300 writes cycle through acct0 to acct6 by i % 7, so i = 8 gives acct1.
        for (int i = 0; i < 300; i++) log.enqueueLogOperation("acct" + (i % 7), "up" + i, -2, 2); // saved on the log's thread
        // Every read must see at least one account, which pia01, saved before the writes,
        // guarantees as long as reads stay consistent during them.
        for (int i = 0; i < 300; i++) assertTrue(log.getRecentAccounts().size() > 0);
    }

    /**
     * Reads a view's text as a String. A missing id gives a NullPointerException, and a view that
     * is not a TextView gives a ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void quickRegisterFromAnEventPageBySendingAnSms() throws Exception {
        AppHost.startServer();
        // A user with no account, password or nickname is created and then made the app's
        // logged-in user, as a guest would be.
        Store.User guest = StubServer.store().addUser(null, null, null);
        AppHost.loggedIn(guest);
        um().setLoginType(-1);
        Activity web = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), com.galmeto.meshow.main.ActionWebview.class)
                .putExtra(com.galmeto.meshow.main.ActionWebview.WEB_URL, "http://127.0.0.1/event"));
        Object js = pageScript(web); // the event page's link calls startCustomActivity
        // Calls the page's startCustomActivity by reflection on the test thread. Its arrays pair
        // keys with values, here roomId to "0".
        java.lang.reflect.Method m = js.getClass().getMethod("startCustomActivity", String.class, String[].class, String[].class);
        m.setAccessible(true);
        m.invoke(js, QuickRegisterActivity.class.getName(), new String[] {"roomId"}, new String[] {"0"});
        Activity quick = AppHost.follow(web);
        assertTrue(quick instanceof QuickRegisterActivity);
        AppHost.clickInDialog(R.id.dialogPositiveButton); // send the register SMS
        // Reads the last text the shadow SmsManager recorded. The check pins only its start and
        // that it ends with the guest's id in decimal.
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = org.robolectric.Shadows
                .shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertTrue(sms.getText().startsWith("kk#2") && sms.getText().endsWith(String.valueOf(guest.id)));
        // the carrier: the SMS reaches the server from the phone, the phone reports it sent
        StubServer.store().list("smsIn").add(new JSONObject().put("phone", "13900139009").put("text", sms.getText()));
        // Broadcasts the intent saved in the sent PendingIntent with RESULT_OK as the result code,
        // as the phone would after sending.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(org.robolectric.Shadows.shadowOf(sms.getSentIntent()).getSavedIntent(),
                null, null, null, Activity.RESULT_OK, null, null);
        Activity next = AppHost.follow(quick);
        assertTrue(next instanceof RegisterSuccess);
        // The server must create an account named by the sending number, and the app must now use
        // that user's id.
        Store.User u = StubServer.store().byAccount("13900139009");
        assertNotNull(u);
        assertEquals(u.id, um().getUserId());
    }

    /** The host's part when a screen started for a result finishes: its result goes back to the screen below. */
    private static void returnResult(Activity parent, Activity child) {
        // Waits for the child to finish, then delivers its result code and result intent to the
        // parent, with the child's own intent passed as the request.
        assertTrue(AppHost.waitFor(child::isFinishing));
        org.robolectric.Shadows.shadowOf(parent).receiveResult(child.getIntent(), org.robolectric.Shadows.shadowOf(child).getResultCode(),
                org.robolectric.Shadows.shadowOf(child).getResultIntent());
    }

    /**
     * Clicks a field on the profile editor, follows to its editing screen, types the text and
     * clicks right_tv. The editor is returned so returnResult can wait for it and pass its result
     * back.
     */
    private static Activity editText(Activity edit, int field, int input, String text) {
        AppHost.click(edit, field);
        Activity editor = AppHost.follow(edit);
        AppHost.type(editor, input, text);
        AppHost.click(editor, R.id.right_tv);
        return editor;
    }

    @Test
    public void myProfileIsEditedAndTheAvatarUploaded() throws Exception {
        Store.User u = AppHost.loggedIn("lena01", 0);
        Activity card = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), com.galmeto.meshow.main.mynamecard.UserNameCard.class).putExtra("userId", u.id));
        // The edit button is checked to be both present and shown, and the test waits for that
        // before clicking it.
        assertTrue(AppHost.waitFor(() -> card.findViewById(R.id.edit_card) != null && card.findViewById(R.id.edit_card).isShown()));
        AppHost.click(card, R.id.edit_card); // the own card's "edit"
        Activity edit = AppHost.follow(card);
        // The nickname is on the server as soon as its editor returns. The school and intro are
        // only checked after the editor is left, at the wait below.
        returnResult(edit, editText(edit, R.id.name_text, R.id.user_name_et, "Lena Lee"));
        assertEquals("Lena Lee", u.nickname);
        returnResult(edit, editText(edit, R.id.school_text, R.id.school_et, "River High"));
        assertTrue(AppHost.clickText(edit.getWindow().getDecorView(), "Des"));
        Activity des = AppHost.follow(edit);
        AppHost.type(des, R.id.des_et, "I sing");
        AppHost.click(des, R.id.right_tv);
        returnResult(edit, des);
        assertTrue(AppHost.clickText(edit.getWindow().getDecorView(), "Sex"));
        // Takes the latest dialog as the one "Sex" opened, picks the female image and confirms.
        android.app.Dialog sex = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sex.findViewById(R.id.female_image).performClick();
        sex.findViewById(R.id.sex_change_button).performClick();
        AppHost.click(edit, R.id.city_text);
        Activity city = AppHost.follow(edit);
        android.widget.ListView countries = (android.widget.ListView) city.findViewById(R.id.country_list);
        countries.performItemClick(countries.getAdapter().getView(0, null, countries), 0, 0); // China
        android.widget.ExpandableListView provinces = (android.widget.ExpandableListView) city.findViewById(android.R.id.list);
        provinces.expandGroup(0); // Beijing
        // Position 1 is the flat list position of the first child once the first group is
        // expanded, since that group's own row is at 0.
        provinces.performItemClick(provinces.getExpandableListAdapter().getChildView(0, 0, false, null, provinces), 1, 0);
        returnResult(edit, city);
        edit.onBackPressed();
        // Backing out of the editor is followed by a wait for the school in the extra JSON and for
        // the intro on the server.
        assertTrue(AppHost.waitFor(() -> "River High".equals(u.extra.optString("school")) && "I sing".equals(u.intro)));
        assertEquals(0, u.gender);
        // The city pick is stored on the server as the string "1101".
        assertEquals("1101", u.city);
        // the avatar, from the gallery
        Activity edit2 = open(com.galmeto.meshow.main.mynamecard.MyNameCardEdit.class);
        assertTrue(AppHost.clickText(edit2.getWindow().getDecorView(), "Avator"));
        assertTrue(AppHost.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                edit2.getString(R.string.pick_from_gallery)));
        // Choosing the gallery starts a GET_CONTENT intent. The test reads it from Robolectric
        // instead of opening a picker.
        Intent gallery = org.robolectric.Shadows.shadowOf(edit2).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        java.io.File picked = new java.io.File(com.galmeto.meshow.AppPaths.avatarDir + "tempPoster.jpg");
        picked.getParentFile().mkdirs();
        // The result passed below carries an empty intent, so the upload relies on the file the
        // test writes at this fixed path in avatarDir.
        java.nio.file.Files.write(picked.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        String before = u.portrait;
        org.robolectric.Shadows.shadowOf(edit2).receiveResult(gallery, Activity.RESULT_OK, new Intent());
        assertTrue(AppHost.waitFor(() -> u.portrait != null && !u.portrait.equals(before)));
        // The app's profile avatar URL must end with "!128" once the upload reply has been
        // handled.
        assertTrue(AppHost.waitFor(() -> String.valueOf(um().getProfile().getAvatarUrl()).endsWith("!128")));
    }

    @Test
    public void anAvatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        Store.User u = AppHost.loggedIn("lina02", 0);
        Activity edit = open(com.galmeto.meshow.main.mynamecard.MyNameCardEdit.class);
        assertTrue(AppHost.clickText(edit.getWindow().getDecorView(), "Avator"));
        assertTrue(AppHost.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                edit.getString(R.string.take_photo)));
        Intent camera = org.robolectric.Shadows.shadowOf(edit).getNextStartedActivity();
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // The camera intent names its output file through EXTRA_OUTPUT. The test writes the shot
        // to that path before returning RESULT_OK with no data.
        java.io.File shot = new java.io.File(((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        java.nio.file.Files.write(shot.toPath(), jpeg);
        org.robolectric.Shadows.shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        // The camera result makes the app start a crop, whose intent is captured as the next
        // started activity.
        Intent crop = org.robolectric.Shadows.shadowOf(edit).getNextStartedActivity();
        java.io.File cropped = new java.io.File(com.galmeto.meshow.AppPaths.avatarDir + "tempPoster.jpg");
        cropped.getParentFile().mkdirs();
        java.nio.file.Files.write(cropped.toPath(), jpeg);
        String before = u.portrait;
        // the crop wrote to its output file and, as from KitKat on, sends back no intent
        org.robolectric.Shadows.shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(AppHost.waitFor(() -> u.portrait != null && !u.portrait.equals(before)));
    }

    @Test
    public void bindingsListQqUnbindsAndBindsAgainButTheSignInIsCancelled() throws Exception {
        Store.User u = AppHost.loggedIn("mike01", 0);
        u.phone = "13500135005";
        // Putting a "qq" object with a uuid and nickname in the user's extra makes the bind screen
        // list that QQ binding.
        u.extra.put("qq", new JSONObject().put("uuid", "qq-mike").put("nickname", "MikeQ"));
        Activity set = open(SettingActivity.class);
        AppHost.click(set, R.id.count_bind);
        Activity bind = AppHost.follow(set);
        assertTrue(AppHost.waitFor(() -> text(bind, R.id.qq_name).startsWith("MikeQ")));
        // The phone row must end with the number's last four digits. The row's text is the failure
        // message.
        assertTrue(text(bind, R.id.phone_name), text(bind, R.id.phone_name).endsWith("5005"));
        AppHost.click(bind, R.id.qq_bind_view);
        // The QQ row opens a popup whose unbind button asks for confirmation, and the OK button in
        // that dialog completes it.
        popup().findViewById(R.id.disbind_btn).performClick();
        AppHost.clickInDialog(R.id.dialog_button_ok);
        assertTrue(AppHost.waitFor(() -> !u.extra.has("qq")));
        String none = bind.getString(R.string.more_count_bind_account_none);
        assertTrue(AppHost.waitFor(() -> none.equals(text(bind, R.id.qq_name))));
        // The latest popup is closed with its cancel button before the QQ row is tapped again to
        // bind.
        popup().findViewById(R.id.cancel_btn).performClick();
        AppHost.click(bind, R.id.qq_bind_view);
        String cancelled = bind.getString(R.string.cancel_login);
        assertTrue(AppHost.waitFor(() -> cancelled.equals(AppHost.toast())));
        // The bind starts a QQ sign-in that comes back cancelled, so no "qq" entry returns to the
        // user's extra.
        assertFalse(u.extra.has("qq"));
    }

    @Test
    public void thePhoneIsUnboundAndBoundAgainWithAnSmsCode() throws Exception {
        Store.User u = AppHost.loggedIn("nina01", 0);
        u.phone = "13400134004";
        Activity set = open(SettingActivity.class);
        AppHost.click(set, R.id.count_bind);
        Activity bind = AppHost.follow(set);
        assertTrue(AppHost.waitFor(() -> text(bind, R.id.phone_name).endsWith("4004")));
        assertTrue(AppHost.clickText(bind.getWindow().getDecorView(), "Phone bind"));
        popup().findViewById(R.id.disbind_btn).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(R.id.phone_edit)).setText("13400134004");
        ask.findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(AppHost.waitFor(() -> u.phone == null));
        String none = bind.getString(R.string.more_count_bind_account_none);
        assertTrue(AppHost.waitFor(() -> none.equals(text(bind, R.id.phone_name))));
        popup().findViewById(R.id.cancel_btn).performClick();
        assertTrue(AppHost.clickText(bind.getWindow().getDecorView(), "Phone bind"));
        Activity phone = AppHost.follow(bind);
        AppHost.type(phone, R.id.edt_input, "13400134004");
        AppHost.click(phone, R.id.nextButton);
        Activity verify = AppHost.follow(phone);
        AppHost.type(verify, R.id.edt_input, smsCode("13400134004"));
        AppHost.click(verify, R.id.nextButton);
        assertTrue(AppHost.waitFor(() -> "13400134004".equals(u.phone)));
    }

    /**
     * Returns the content view of the latest popup window Robolectric recorded for the
     * application, whichever screen opened it.
     */
    private static View popup() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static Object pageScript(Activity web) {
        // Returns the JavaScript interface registered as "Application" on the webview.
        return org.robolectric.Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getJavascriptInterface("Application");
    }

    private static Activity openPlatformPage() {
        // Opens OpenPlatformWebview on a page under /game/, the site the open-platform tests treat
        // as the game's own.
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), com.galmeto.meshow.external.OpenPlatformWebview.class)
                .putExtra(com.galmeto.meshow.external.OpenPlatformWebview.OPEN_PLATFORM_URL, "http://127.0.0.1/game/index.html"));
    }

    /** Calls a page-script method on its own thread, as the WebView does, and lets the UI thread run. */
    private static void fromPage(Object js, String method, Class<?>[] types, Object... args) throws Exception {
        java.lang.reflect.Method m = js.getClass().getMethod(method, types);
        m.setAccessible(true);
        // Each call runs on a new thread, which is joined before the main looper is idled, so any
        // UI work the call posted runs before the test goes on.
        Thread bridge = new Thread(() -> {
            try {
                m.invoke(js, args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        bridge.start();
        bridge.join();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A game page's login link for a user without the game's code shows "authorizing"; its pay link opens the payment screen. */
    @Test
    public void anOpenPlatformPageLogsInAndPays() throws Exception {
        AppHost.loggedIn("gamer1", 0);
        Activity page = openPlatformPage();
        // The open-platform page registers its interface under "KKOpenAPI" on web_view, not under
        // the name pageScript uses.
        Object js = org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("KKOpenAPI");
        fromPage(js, "startLoginPage", new Class<?>[0]);
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains(page.getString(R.string.authorizing))));
        fromPage(js, "startPaymentPage", new Class<?>[] {String.class, int.class, String.class, String.class}, "order9", 100, "20010", "Gems");
        Intent pay = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        // The payment intent must name PaymentMethods and carry the page's order id as kk_orderId.
        assertEquals("com.galmeto.meshow.fillmoney.PaymentMethods", pay.getComponent().getClassName());
        assertEquals("order9", pay.getStringExtra("kk_orderId"));
    }

    /** A game page's pay.jsp link opens the payment screen for the order and the game's app. */
    @Test
    public void anOpenPlatformPayLinkNamesTheGamesApp() {
        AppHost.loggedIn("gamer3", 0);
        Activity page = openPlatformPage();
        android.webkit.WebView view = (android.webkit.WebView) page.findViewById(R.id.web_view);
        // Feeds the pay.jsp link straight to the WebViewClient. The order comes from the params
        // query value, and kk_appid must be "20010".
        org.robolectric.Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/game/pay.jsp?params=order8");
        Intent pay = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("order8", pay.getStringExtra("kk_orderId"));
        assertEquals("20010", pay.getStringExtra("kk_appid"));
    }

    /** A link on a game page to another site is not opened in the screen that hands out the user's code; one on the game's site is. */
    @Test
    public void anOpenPlatformPageKeepsToItsSite() {
        AppHost.loggedIn("gamer2", 0);
        Activity page = openPlatformPage();
        android.webkit.WebView view = (android.webkit.WebView) page.findViewById(R.id.web_view);
        android.webkit.WebViewClient client = org.robolectric.Shadows.shadowOf(view).getWebViewClient();
        // A false return lets the WebView load the page itself, while true keeps it from loading,
        // as the other-site link must.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://127.0.0.1/game/rules.html"));
        assertTrue(client.shouldOverrideUrlLoading(view, "http://www.news.example/today"));
    }

    @Test
    public void sharingAnEventPageToWeiboAndQqComesBackCancelled() throws Exception {
        AppHost.loggedIn("olga01", 0);
        Activity web = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), com.galmeto.meshow.main.ActionWebview.class)
                .putExtra(com.galmeto.meshow.main.ActionWebview.WEB_URL, "http://127.0.0.1/event"));
        Object js = pageScript(web); // the page's share link calls sharePage
        // sharePage takes four strings; both calls below pass the title, text, link and an empty
        // fourth value.
        Class<?>[] share = {String.class, String.class, String.class, String.class};
        fromPage(js, "sharePage", share, "Event", "Come and sing", "http://127.0.0.1/event", "");
        // Weibo is chosen from the share popup, and its cancelled share must bring the
        // callbackToast string.
        popup().findViewById(R.id.share_weibo).performClick();
        String cancelled = web.getString(R.string.callbackToast);
        assertTrue(AppHost.waitFor(() -> cancelled.equals(AppHost.toast())));
        fromPage(js, "sharePage", share, "Event", "Come and sing", "http://127.0.0.1/event", ""); // and to QQ: the page's toast for a share not made
        popup().findViewById(R.id.share_btn).performClick();
        // The expected toast is the buy_ticket string followed directly by the failed string, so
        // both resources are concatenated for the comparison.
        String notShared = web.getString(R.string.buy_ticket) + web.getString(R.string.failed);
        assertTrue(AppHost.waitFor(() -> notShared.equals(AppHost.toast())));
    }

    @Test
    public void aWeChatRegistrationSendsItsUnionId() throws Exception {
        AppHost.startServer();
        com.galmeto.meshow.model.WeChatLoginInfo w = new com.galmeto.meshow.model.WeChatLoginInfo();
        w.setOpenId("wxopen1");
        w.setUnionId("wxunion1");
        w.setNickname("Wen");
        String url = com.galmeto.meshow.http.RequestUrlBuilder.buildRegisterUrl(w);
        // Parses the JSON that starts at the first '{' of the register URL. Without one, indexOf
        // gives -1 and substring throws.
        JSONObject sent = new JSONObject(url.substring(url.indexOf('{')));
        // The unionid field must equal EncodeUserNameAndPassword applied to the whole
        // "unionid=wxunion1" pair, not to the bare id.
        assertEquals(com.galmeto.meshow.room.videoplayer.PlayerEngine.EncodeUserNameAndPassword("unionid=wxunion1"), sent.optString("unionid"));
    }
}
