/*
 * Robolectric tests that drive the app's main screens against the stub server. Each test seeds
 * StubServer's store with users, rooms or list entries, mostly through the room and mediaNews
 * helpers. It then launches a screen through AppHost and polls with AppHost.waitFor until the
 * expected text, row, intent, dialog or stored record appears. Rows are found by walking view
 * trees for a tag (tagged, roomRow) and by asking the hot list's adapter for every row view
 * (inHotList), so rows not yet laid out still count. Tests run in ascending name order, and
 * AppHost.closeAll runs after each one.
 */
package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galmeto.meshow.AppHost;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.area.AreaSelectActivity;
import com.galmeto.meshow.main.liveroom.StarLevelActivity;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.viewed.ViewedActivity;
import com.galmeto.talk.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** The main screens' jobs: start, the hot list and its banner, rooms viewed, areas, star levels, popular stars, hot media, parts, the update check, the real-name application. */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class MainJobsTest {
    /**
     * Builds an explicit intent for class c on the Robolectric application context. Callers add
     * extras before launching it.
     */
    private static Intent screen(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /**
     * True when the texts that AppHost.texts collects from the activity's whole decor view contain
     * text.
     */
    private static boolean shows(Activity a, String text) {
        return AppHost.texts(a.getWindow().getDecorView()).contains(text);
    }

    /** A live room of a new actor in this city, with this many watchers. */
    private static Store.Room room(String nick, String city, int online) {
        // The server is started before the store is touched, so the user and room exist before any
        // screen loads. The account is the lower-cased nick, e.g. Firststar becomes firststar.
        AppHost.startServer();
        Store.User u = StubServer.store().addUser(nick.toLowerCase(), "pw1234", nick);
        u.city = city;
        Store.Room r = StubServer.store().addRoom(u, nick + " live");
        // Sets the watcher count. The popular stars test passes 200 - i, so Popstara gets 200 and
        // Popstary gets 176.
        r.online = online;
        return r;
    }

    /** A hot media tag with one news item of a new user, whose title and content are title. */
    private static void mediaNews(String account, int tagId, String tagName, int newsId, String title) throws Exception {
        AppHost.startServer();
        // The nick is the account with its first letter upper-cased, e.g. mediaone gives Mediaone.
        // substring(0, 1) needs a non-empty account.
        Store.User u = StubServer.store().addUser(account, "pw1234", account.substring(0, 1).toUpperCase() + account.substring(1));
        // Adds the tag to mediaTags. The news item then refers to it by tagId and to the new user
        // by userId, and both content and mediaTitle carry title.
        StubServer.store().list("mediaTags").add(new JSONObject().put("tagId", tagId).put("tagName", tagName));
        StubServer.store().list("news").add(new JSONObject().put("newsId", newsId).put("tagId", tagId).put("userId", u.id)
                .put("content", title).put("mediaTitle", title));
    }

    /** The push service hands the app a "playing" push for the room of nick. */
    private static void pushLive(Store.Room r, String nick) throws Exception {
        android.os.Bundle b = new android.os.Bundle();
        // The bundle holds action 10001 and a UTF-8 JSON payload of type playing, with the room
        // id, the title "<nick> is live" and msg set to nick.
        b.putInt("action", 10001);
        b.putByteArray("payload", new JSONObject().put("type", "playing").put("roomId", r.id).put("title", nick + " is live")
                .put("msg", nick).toString().getBytes("UTF-8"));
        // onReceive is called directly with the application context, so the push is handled at
        // once, without a broadcast being sent.
        new GexinSdkMsgReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtras(b));
    }

    /** The first view under root whose tag is of this class. */
    private static View tagged(View root, Class<?> c) {
        // Searches depth-first with the root checked before its children, and children in index
        // order. The first view whose tag is an instance of c wins, and null means none.
        if (c.isInstance(root.getTag())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = tagged(((ViewGroup) root).getChildAt(i), c);
                if (v != null) return v;
            }
        return null;
    }

    /** The hot list row that carries this room. */
    private static View roomRow(View root, long roomId) {
        Object t = root.getTag();
        // Matches a view whose tag is a RoomNode with this id, otherwise recurses into children in
        // order. Returns null when no view carries the room.
        if (t instanceof com.galmeto.meshow.model.RoomNode && ((com.galmeto.meshow.model.RoomNode) t).getRoomId() == roomId) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = roomRow(((ViewGroup) root).getChildAt(i), roomId);
                if (v != null) return v;
            }
        return null;
    }

    /** The hot list's row views as its adapter makes them, searched with find (the screen may show only the first rows). */
    private static View inHotList(Activity main, java.util.function.Function<View, View> find) {
        // A missing list or adapter (screen not ready) gives null, so a waitFor predicate that
        // calls this just retries.
        ListView list = (ListView) main.findViewById(android.R.id.list);
        if (list == null || list.getAdapter() == null) return null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh row for every position, including
            // ones the ListView never laid out. The first non-null result of find is returned.
            View v = find.apply(list.getAdapter().getView(i, null, list));
            if (v != null) return v;
        }
        return null;
    }

    @org.junit.After
    public void close() {
        // Closes every screen AppHost opened, so the next test starts with none open.
        AppHost.closeAll();
    }

    @Test
    public void startGoesThroughTheIntroToTheTabsAndTheHotList() {
        // The room is seeded before launch so the hot list has a row for it once loaded.
        Store.Room r = room("Firststar", "Beijing", 95);
        // On this start, following Loading must lead to WelcomeActivity.
        Activity welcome = AppHost.follow(AppHost.launch(screen(Loading.class)));
        assertEquals(WelcomeActivity.class, welcome.getClass());
        ((WelcomeActivity) welcome).mViewList.get(2).performClick();
        Activity main = AppHost.follow(welcome);
        assertEquals(MainActivity.class, main.getClass());
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // The main tab is current straight away. Its fragment attaches later, so the fragment
        // checks poll.
        assertEquals("main", tabs.getCurrentTabTag());
        android.support.v4.app.FragmentManager fm = ((MainActivity) main).getSupportFragmentManager();
        assertTrue(AppHost.waitFor(() -> fm.findFragmentByTag("main") instanceof com.galmeto.meshow.main.liveroom.HotRoomListFragment));
        // The seeded room's row must turn up among the hot list adapter's rows.
        assertTrue(AppHost.waitFor(() -> inHotList(main, v -> roomRow(v, r.id)) != null));
        // Switching tabs by tag must attach MeFragment under the me tag.
        tabs.setCurrentTabByTag("me");
        assertTrue(AppHost.waitFor(() -> fm.findFragmentByTag("me") instanceof MeFragment));
    }

    @Test
    public void hotListShowsTheLiveRoomsAndOpensOne() {
        Store.Room r = room("Hotstar", "Beijing", 90);
        AppHost.loggedIn("viewer1", 0);
        Activity main = AppHost.launch(screen(MainActivity.class));
        assertTrue(AppHost.waitFor(() -> inHotList(main, v -> roomRow(v, r.id)) != null));
        // a tap on the room's title in its row
        View row = inHotList(main, v -> roomRow(v, r.id) != null ? v : null);
        AppHost.tap(row.findViewById(R.id.title));
        // getNextStartedActivity is null when the tap started nothing. Otherwise the intent must
        // target ChatRoom with the room id as roomId.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertTrue("the title opens the room", opened != null);
        assertEquals(ChatRoom.class.getName(), opened.getComponent().getClassName());
        assertEquals(r.id, opened.getLongExtra("roomId", 0));
    }

    @Test
    public void bannerOpensItsEvent() throws Exception {
        room("Bannerstar", "Beijing", 5);
        // The banner entry's activityURL and activityTitle must arrive as ActionWebview's WEB_URL
        // and WEB_TITLE extras when the banner is clicked.
        StubServer.store().list("banners").add(new JSONObject().put("activityId", 7).put("topURL", "/banner7.png")
                .put("activityURL", "http://events.example/7").put("activityTitle", "Summer Show").put("imgURL", "/share7.png"));
        Activity main = AppHost.launch(screen(MainActivity.class));
        // The banner is the first hot list row holding a view tagged with a MessageDraft, and that
        // tagged view is what gets clicked.
        assertTrue(AppHost.waitFor(() -> inHotList(main, v -> tagged(v, com.galmeto.meshow.model.MessageDraft.class)) != null));
        inHotList(main, v -> tagged(v, com.galmeto.meshow.model.MessageDraft.class)).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActionWebview.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://events.example/7", opened.getStringExtra(ActionWebview.WEB_URL));
        assertEquals("Summer Show", opened.getStringExtra(ActionWebview.WEB_TITLE));
    }

    @Test
    public void roomsViewedBeforeAreListed() {
        Store.Room r = room("Seenbefore", "Beijing", 3);
        AppHost.loggedIn("viewer2", 0);
        // The room is stored as the user's last room before ViewedActivity opens, and the screen
        // must then show its actor's nick.
        UserManager.getInstance().setLastRoomId(r.id);
        Activity viewed = AppHost.launch(screen(ViewedActivity.class));
        assertTrue(AppHost.waitFor(() -> shows(viewed, "Seenbefore")));
    }

    @Test
    public void pickingAnAreaListsItsRooms() {
        // Two rooms in different cities. Picking Xian must list Citytwo and leave out Cityone.
        room("Cityone", "Chengdu", 4);
        room("Citytwo", "Xian", 6);
        Activity select = AppHost.launch(screen(AreaSelectActivity.class));
        assertTrue(AppHost.waitFor(() -> shows(select, "Xian")));
        ListView list = (ListView) select.findViewById(R.id.citylist);
        int pos = 0;
        while (!AppHost.texts(list.getAdapter().getView(pos, null, list)).contains("Xian")) pos++;
        // The click goes to a freshly made row view, and the screen it starts is followed to get
        // the detail screen.
        list.getAdapter().getView(pos, null, list).performClick();
        Activity detail = AppHost.follow(select);
        assertTrue(AppHost.waitFor(() -> shows(detail, "Citytwo")));
        assertTrue(!shows(detail, "Cityone"));
    }

    @Test
    public void starLevelTabListsItsRooms() throws Exception {
        Store.Room r = room("Crownstar", "Beijing", 8);
        // Puts catalog 24 in the room's extra. StarLevelActivity must then show the actor's nick.
        r.extra.put("catalogs", new JSONArray().put(24));
        Activity a = AppHost.launch(screen(StarLevelActivity.class));
        assertTrue(AppHost.waitFor(() -> shows(a, "Crownstar")));
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        room("Versionstar", "Beijing", 1);
        // A stored version with code 99999 and a description. The main screen must show that
        // description in a dialog.
        StubServer.store().list("versions").add(new JSONObject().put("latestVersionCode", 99999).put("latestVersionName", "9.9")
                .put("latestVersionDesc", "Faster rooms").put("latestVersionURL", "http://127.0.0.1/app.apk"));
        AppHost.launch(screen(MainActivity.class));
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains("Faster rooms")));
    }
    @Test
    public void aPushNotificationOpensItsRoom() throws Exception {
        Store.Room r = room("Pushstar", "Beijing", 2);
        AppHost.loggedIn("viewer3", 0);
        Activity main = AppHost.launch(screen(MainActivity.class));
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // Robolectric's ActivityManager shadow is given one running task whose base activity is
        // MainActivity, before the push arrives.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.baseActivity = new android.content.ComponentName(ctx, MainActivity.class);
        shadowOf((android.app.ActivityManager) ctx.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(java.util.Arrays.asList(task));
        pushLive(r, "Pushstar");
        android.app.NotificationManager nm = (android.app.NotificationManager) ctx.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The first posted notification's content intent is launched from its saved intent. The
        // screen it opens must start MainActivity.
        android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
        Activity trans = AppHost.launch(shadowOf(n.contentIntent).getSavedIntent());
        Intent toMain = shadowOf(trans).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // the running main screen is the task's one instance (singleTask): the system hands it the intent
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, ctx.getPackageManager().getActivityInfo(toMain.getComponent(), 0).launchMode);
        // Under Robolectric, startActivity only records the intent, so onNewIntent is called on
        // the running main screen by reflection. Main must then start ChatRoom for the pushed
        // room.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(main, "onNewIntent", org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, toMain));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatRoom.class.getName(), opened.getComponent().getClassName());
        assertEquals(r.id, opened.getLongExtra("roomId", 0));
    }
    @Test
    public void statisticsAreUploadedWhenTheAppGoesToTheBackground() {
        AppHost.startServer();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // the app was created before the stand-in server listened: forget the refused config fetch
        app.getSharedPreferences("StatService", 0).edit().clear().commit();
        com.galmeto.statistics.StatService stats = com.galmeto.statistics.StatService.getInstance();
        // Initialises the statistics service against the now-listening stub server, with the
        // arguments as they stand.
        stats.init(new com.galmeto.meshow.callback.SessionEmptyCheck(), 42, app, "device1", 1, 0, "s1", "0");
        // Each poll reports event 2205, sends the service to background, resumes it and checks the
        // store. This repeats until the stats list's text contains 2205.
        assertTrue(AppHost.waitFor(() -> {
            com.galmeto.meshow.util.StatHelper.reportEvent("2", "2205");
            stats.onBackground(null, null);
            stats.resume();
            return StubServer.store().list("stats").toString().contains("2205");
        }));
    }
    @Test
    public void aSectionListsTheRoomsOfItsCategory() throws Exception {
        // The room is in catalog 501. Catalogs 501 and 502 have parentCataId 500, so opening
        // section 500 must show the child name Singers, the title Talents and the room's actor.
        Store.Room r = room("Singerstar", "Beijing", 7);
        r.extra.put("catalogs", new JSONArray().put(501));
        StubServer.store().list("catalogs").add(new JSONObject().put("cataId", 500).put("cataName", "Talents").put("parentCataId", 0));
        StubServer.store().list("catalogs").add(new JSONObject().put("cataId", 501).put("cataName", "Singers").put("parentCataId", 500));
        StubServer.store().list("catalogs").add(new JSONObject().put("cataId", 502).put("cataName", "Dancers").put("parentCataId", 500));
        Activity a = AppHost.launch(screen(com.galmeto.meshow.main.liveroom.section.SectionActivity.class)
                .putExtra(com.galmeto.meshow.main.liveroom.section.SectionActivity.CATA_ID, 500));
        assertTrue(AppHost.waitFor(() -> shows(a, "Singers")));
        assertTrue(shows(a, "Talents")); // the section's own name is its title
        assertTrue(AppHost.waitFor(() -> shows(a, "Singerstar")));
    }

    @Test
    public void popularStarsListTheRoomsAfterTheFirst24() throws Exception {
        // 25 rooms in catalog 17 with 200 down to 176 watchers. Popstary (i = 24, the 25th and
        // least watched) is the one past the first 24 that the screen must show.
        for (int i = 0; i < 25; i++) room("Popstar" + (char) ('a' + i), "Beijing", 200 - i).extra.put("catalogs", new JSONArray().put(17));
        Activity a = AppHost.launch(screen(com.galmeto.meshow.main.liveroom.PopularStarsAreaActivity.class));
        assertTrue(AppHost.waitFor(() -> shows(a, "Popstary")));
    }

    @Test
    public void hotMediaListsTheNewsOfATag() throws Exception {
        mediaNews("mediaone", 31, "Dance", 301, "Night dance");
        Activity hot = AppHost.launch(screen(com.galmeto.meshow.main.hotmedia.HotMediaActivity.class));
        String moreTab = hot.getString(R.string.kk_namecard_toolbar_more);
        // All three texts must show before the grid is touched: the tag name, the more tab and the
        // news title.
        assertTrue(AppHost.waitFor(() -> shows(hot, "Dance") && shows(hot, moreTab) && shows(hot, "Night dance")));
        android.widget.GridView tabs = (android.widget.GridView) hot.findViewById(R.id.hotmedia_gv_tab);
        // Position 1 is the cell after the single Dance tag. The screen it starts lists tags, and
        // clicking Dance there opens that tag's news.
        tabs.performItemClick(tabs.getChildAt(1), 1, 0); // the "more" cell, below the first row of tags
        Activity more = AppHost.follow(hot);
        assertTrue(AppHost.waitFor(() -> shows(more, "Dance")));
        AppHost.clickText(more.getWindow().getDecorView(), "Dance");
        Activity tab = AppHost.follow(more);
        assertTrue(AppHost.waitFor(() -> shows(tab, "Night dance")));
    }

    @Test
    public void aPartListsItsLiveRooms() throws Exception {
        Store.Room r = room("Partstar", "Beijing", 9);
        // Puts the room in part 77. LiveRoomActivity opened with partId 77 must show both its
        // title extra and the room's actor.
        r.extra.put("parts", new JSONArray().put(77));
        Activity a = AppHost.launch(screen(com.galmeto.meshow.main.liveroom.LiveRoomActivity.class).putExtra("partId", 77).putExtra("title", "Night show"));
        assertTrue(AppHost.waitFor(() -> shows(a, "Night show") && shows(a, "Partstar")));
    }

    @Test
    public void aRealNameApplicationIsSent() throws Exception {
        Store.User me = AppHost.loggedIn("applicant1", 0);
        AppHost.launch(screen(MainActivity.class));
        // The application screen is launched on top of a running main screen.
        Activity a = AppHost.launch(screen(ApplyLiveActivity.class));
        // A small file in the cache dir is returned to the screen as the picked photo, through a
        // file Uri.
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "id.jpg");
        java.nio.file.Files.write(photo.toPath(), "photo".getBytes());
        // External storage reports mounted before the photo layout is clicked.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AppHost.click(a, R.id.photo_layout);
        // The photo layout opens a dialog. Its album entry starts an activity for result, which is
        // then answered with RESULT_OK and the file's Uri.
        AppHost.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.user_album));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        AppHost.type(a, R.id.edit_name, "Li Lei");
        AppHost.type(a, R.id.edit_identity, "11010119900101123X");
        AppHost.type(a, R.id.edit_phone, "13800000000");
        // The commit button is polled until enabled, after a photo, name, 18-character identity
        // number and phone are all set.
        assertTrue(AppHost.waitFor(() -> a.findViewById(R.id.commit).isEnabled()));
        AppHost.click(a, R.id.commit);
        assertTrue(AppHost.waitFor(() -> a.getString(R.string.kk_apply_live_succeed).equals(AppHost.toast())));
        // The newest entry in realNameApplies must carry this user's id and the identity number
        // typed.
        java.util.List<JSONObject> sent = StubServer.store().list("realNameApplies");
        assertEquals(me.id, sent.get(sent.size() - 1).getLong("userId"));
        assertEquals("11010119900101123X", sent.get(sent.size() - 1).getString("identityId"));
    }

    @Test
    public void aStealthUsersLoginTitlesTheMeTabStealth() throws Exception {
        AppHost.startServer();
        // The account gets mysType 2 in extra before logging in through UserLogin.
        StubServer.store().addUser("hid01", "pass123", "Hidden").extra.put("mysType", 2);
        Activity main = AppHost.launch(screen(MainActivity.class));
        Activity login = AppHost.launch(screen(com.galmeto.meshow.account.UserLogin.class));
        AppHost.type(login, R.id.edit_account, "hid01");
        AppHost.type(login, R.id.edit_pwd, "pass123");
        AppHost.click(login, R.id.login_btn);
        // The main screen, launched before the login, must show the kk_stealth text once the login
        // completes.
        assertTrue(AppHost.waitFor(() -> shows(main, main.getString(R.string.kk_stealth))));
    }

    @Test
    public void aReturningGuestIsSignedInToTheVideoSdk() {
        AppHost.startServer();
        // The welcome version is saved before the first start, and that start is followed one
        // screen on.
        UserManager.getInstance().saveWelcomeVersion();
        AppHost.follow(AppHost.launch(screen(Loading.class)));
        // Polls until UserManager holds a user id above 0, which is kept as the guest's id.
        assertTrue(AppHost.waitFor(() -> UserManager.getInstance().getUserId() > 0));
        long guest = UserManager.getInstance().getUserId();
        AppHost.closeAll();
        // With every screen closed and UserManager initialised again, Loading starts afresh. The
        // video SDK login must then report the same id as a string, e.g. 123 as "123".
        UserManager.init(RuntimeEnvironment.getApplication()); // the next start
        AppHost.launch(screen(Loading.class));
        com.galmeto.video.VideoLogin av = com.galmeto.meshow.application.AppComponentHolder.getInstance().getUserLogin();
        assertTrue(AppHost.waitFor(() -> String.valueOf(guest).equals(av.getUserId())));
    }

    @Test
    public void aGuestWhoseSettingsAreReadStaysLoggedOut() {
        // Only init and a read of the settings happen, and the user must still count as logged
        // out.
        UserManager.init(RuntimeEnvironment.getApplication());
        UserManager.getInstance().getSettings();
        assertTrue(UserManager.getInstance().isLoggedOut());
    }

    @Test
    public void aLoginFromElsewhereShowsTheInvalidTokenDialog() {
        Store.User u = AppHost.loggedIn("tok01", 0);
        // After the store issues this user a new token, opening the me tab must bring a dialog
        // with the invalid token text.
        StubServer.store().newToken(u); // the same account logged in on another phone
        Activity main = AppHost.launch(screen(MainActivity.class));
        ((com.galmeto.meshow.tab.NavigationTabBar) main.findViewById(R.id.tablayout)).findTab("me").performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains(main.getString(R.string.kk_error_http_invalid_token))));
    }

    @Test
    public void anEventLinkToARoomWithMoreParametersOpensTheRoom() {
        // The link carries roomid=123, mode=1 and a from parameter. The web screen must start
        // ChatRoom at launch with roomId 123 and roomMode 1.
        Activity web = AppHost.launch(screen(ActionWebview.class)
                .putExtra(ActionWebview.WEB_URL, "http://www.live1.example/m/?roomid=123&mode=1&from=banner"));
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(ChatRoom.class.getName(), opened.getComponent().getClassName());
        assertEquals(123, opened.getLongExtra("roomId", 0));
        assertEquals(1, opened.getIntExtra("roomMode", -1));
    }

    @Test
    public void anEventPageWithoutALinkClosesOnBack() {
        // Launched without WEB_URL, a back press must leave the screen finishing.
        Activity web = AppHost.launch(screen(ActionWebview.class));
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aPushArrivingWhileTheAppHasNoTaskPostsItsNotification() throws Exception {
        Store.Room r = room("Pushtwo", "Beijing", 2);
        AppHost.loggedIn("viewer5", 0);
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // No running task is faked here and no screen is launched. The push alone must post
        // exactly one notification.
        pushLive(r, "Pushtwo");
        android.app.NotificationManager nm = (android.app.NotificationManager) ctx.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void anIdNumberTypedBeforeAFullFieldIsKeptAtEighteen() {
        AppHost.loggedIn("applicant2", 0);
        Activity a = AppHost.launch(screen(ApplyLiveActivity.class));
        android.widget.EditText id = (android.widget.EditText) a.findViewById(R.id.edit_identity);
        // Fills the field with 18 characters, then inserts a 5 at the start. The text must stay
        // the original 18 characters, so the insert is dropped rather than the tail being cut.
        id.setText("11010119900101123X");
        id.getText().insert(0, "5");
        assertEquals("11010119900101123X", id.getText().toString());
    }

    @Test
    public void reloadingAHotTabLeavesNoRowItCannotDraw() throws Exception {
        mediaNews("mediatwo", 32, "Songs", 302, "Night song");
        // The NamedId matches the tag mediaNews stored (id 32, name Songs) and is passed as
        // HOT_TAB.
        com.galmeto.meshow.model.NamedId songs = new com.galmeto.meshow.model.NamedId();
        songs.setId(32);
        songs.setName("Songs");
        Activity tab = AppHost.launch(screen(com.galmeto.meshow.main.hotmedia.HotTabActivity.class)
                .putExtra(com.galmeto.meshow.main.hotmedia.HotTabActivity.HOT_TAB, songs));
        assertTrue(AppHost.waitFor(() -> shows(tab, "Night song")));
        Object pull = tab.findViewById(R.id.pulltorefresh);
        ((com.galmeto.meshow.widget.ActionCallback) org.robolectric.util.ReflectionHelpers.getField(pull, "callback")).onAction();
        ListView list = (ListView) tab.findViewById(R.id.hotmedia);
        // The rows are made while the reload is pending, and the news title must still show once
        // the reply lands.
        for (int i = 0; i < list.getAdapter().getCount(); i++) list.getAdapter().getView(i, null, list); // the list redraws before the reply
        assertTrue(AppHost.waitFor(() -> shows(tab, "Night song")));
    }
}
