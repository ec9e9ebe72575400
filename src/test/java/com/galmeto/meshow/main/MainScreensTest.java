/*
 * Robolectric tests of the main screens against the stub server. Each test seeds StubServer's
 * store, opens a screen with AppHost, acts on it with taps, clicks, typing, scrolling or drags,
 * then polls with AppHost.waitFor for the expected texts, adapter items, started intents or stored
 * records. Touch mode is switched on before each test and every screen is closed after it. Helpers
 * find rows by RoomNode tags (roomRow, listed), upload a file to the server (stored) and build
 * touch drags (drag).
 */
package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppHost;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.main.search.SearchActivity;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.talk.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.Store;

/** The main screens' jobs: the me tab's balance, the hot list's paging and pull, search and opening a room found, the splash, fans and follows, a name card's follow button, the hot tab's foreshow. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    private static Activity open(Intent i) {
        // Launches the screen through AppHost.launch.
        return AppHost.launch(i);
    }

    private static Intent screen(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    private static boolean shows(Activity a, String text) {
        return AppHost.texts(a.getWindow().getDecorView()).contains(text);
    }

    /** A phone is used by touch: no list keeps a selected row (Robolectric's windows start out of touch mode). */
    @Before
    public void touch() {
        // Runs before each test, so it takes effect before any screen is launched.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    @After
    public void close() {
        AppHost.closeAll();
    }

    /** A live room of a new actor with this many watchers. */
    private static Store.Room room(String nick, int online) {
        AppHost.startServer();
        // Adds the room with a null title. The account is the lower-cased nick.
        Store.Room r = StubServer.store().addRoom(StubServer.store().addUser(nick.toLowerCase(), "pw1234", nick), null);
        r.online = online;
        return r;
    }

    /** The row under root that carries this room. */
    private static View roomRow(View root, long roomId) {
        if (root.getTag() instanceof RoomNode && ((RoomNode) root.getTag()).getRoomId() == roomId) return root;
        // The loop condition tests for ViewGroup before the cast, so a leaf view falls through to
        // null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = roomRow(((ViewGroup) root).getChildAt(i), roomId);
            if (v != null) return v;
        }
        return null;
    }

    /** Whether the hot list's adapter holds this room. */
    private static boolean listed(ListView list, long roomId) {
        // Checks the adapter's items rather than row views, so rows not laid out count too. A null
        // adapter gives false.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof RoomNode && ((RoomNode) list.getAdapter().getItem(i)).getRoomId() == roomId) return true;
        return false;
    }

    /** The address of a file put on the stand-in server through its upload form (as an operator puts the splash picture). */
    private static String stored(byte[] file) throws Exception {
        // Sends a multipart form by hand to the stub server's /upload/file with boundary xx. Its
        // one part is named inputFile with filename f.png.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + StubServer.port() + "/upload/file").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xx");
        c.getOutputStream().write("--xx\r\nContent-Disposition: form-data; name=\"inputFile\"; filename=\"f.png\"\r\n\r\n".getBytes("UTF-8"));
        c.getOutputStream().write(file);
        c.getOutputStream().write("\r\n--xx--\r\n".getBytes("UTF-8"));
        // The reply's body field is itself a JSON string, and fileUrl is read from that inner
        // object.
        return new JSONObject(new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getString("body")).getString("fileUrl");
    }

    /** A finger's drag over the view from y0 to y1. */
    private static void drag(View v, int y0, int y1) {
        // One timestamp advances 10 ms per event, and moves step y by 10 toward y1. y1 - y0 must
        // be a multiple of 10 for the loop to stop. For example, 20 to 600 sends 59 moves, at 20,
        // 30 and so on up to 590, then an up at 600.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int y = y0; y != y1; y += Integer.signum(y1 - y0) * 10)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    @Test
    public void theMeTabShowsTheBalanceFromTheServer() throws Exception {
        Store.User u = AppHost.loggedIn("meme01", 0);
        // Gives the user a server balance of 8800 and one work in the store's works list.
        u.money = 8800;
        StubServer.store().list("works").add(new JSONObject().put("newsId", 501).put("userId", u.id).put("title", "First work"));
        Activity main = open(screen(MainActivity.class));
        com.galmeto.meshow.tab.NavigationTabBar tabs = (com.galmeto.meshow.tab.NavigationTabBar) main.findViewById(R.id.tablayout);
        tabs.findTab("me").performClick();
        // The balance must reach UserManager first, then the money view.
        assertTrue(AppHost.waitFor(() -> UserManager.getInstance().getMoney() == 8800));
        TextView money = (TextView) main.findViewById(R.id.money);
        // Every non-digit is stripped, so a formatted 8,800 or a currency mark still compares as
        // 8800.
        assertTrue(AppHost.waitFor(() -> money.getText().toString().replaceAll("\\D", "").equals("8800")));
        tabs.findTab("main").performClick(); // back on the me tab, it shows the profile the server answered
        tabs.findTab("me").performClick();
        // After switching tabs away and back, the works count must read 1 for the single stored
        // work.
        assertTrue(AppHost.waitFor(() -> "1".equals(((TextView) main.findViewById(R.id.works_num)).getText().toString())));
    }

    @Test
    public void chatMessagesKeptWhileAwayShowOnTheMeTab() throws Exception {
        Store.User me = AppHost.loggedIn("away01", 0);
        UserManager.getInstance().getProfile().setUserId(me.id); // as a login leaves it
        Store.User pal = StubServer.store().addUser("pal01", "pw1234", "Pal One");
        com.galmeto.xmpp.message.TextBody text = new com.galmeto.xmpp.message.TextBody();
        text.setId("t1");
        text.appendText("are you there"); // kept on the chat server while away01 was not signed in
        // The kept message has the TextBody's XML as body, is stamped now, and goes from pal to me
        // in chat.messages.
        StubServer.store().list("chat.messages").add(new JSONObject().put("id", "m1").put("from", pal.id).put("to", me.id)
                .put("stamp", System.currentTimeMillis()).put("body", text.toXml()));
        Activity main = open(screen(MainActivity.class));
        com.galmeto.meshow.tab.NavigationTabBar tabs = (com.galmeto.meshow.tab.NavigationTabBar) main.findViewById(R.id.tablayout);
        tabs.findTab("me").performClick();
        java.util.function.Supplier<TextView> unread = () -> (TextView) main.findViewById(R.id.text_chat_unread);
        // Before the chat sign-in, the unread counter must exist but be hidden.
        assertTrue(AppHost.waitFor(() -> unread.get() != null && !unread.get().isShown()));
        com.galmeto.meshow.xmpp.XmppManager.getInstance().clearConnection(); // an earlier user's chat connection ends with his logout
        new com.galmeto.meshow.chat.task.ChatInitThread().start(); // the chat sign-in a login starts: the messages kept come in one batch
        // Once the batch arrives, the counter shows 1 while the me tab's badge count stays -1.
        assertTrue(AppHost.waitFor(() -> unread.get().isShown() && "1".equals(unread.get().getText().toString())));
        assertEquals(-1, tabs.findTab("me").getBadgeCount());
    }

    @Test
    public void searchFromTheHotTabFindsARoomAndOpensIt() throws Exception {
        AppHost.startServer();
        Store.User star = StubServer.store().addUser("star01", "pw1234", "Moonlight Star");
        StubServer.store().addRoom(star, null);
        Store.User resting = StubServer.store().addUser("star02", "pw1234", "Moonlight Rest");
        // The second actor's room is not live and his extra has otoState 2. The search must still
        // list him, with the one-to-one label.
        StubServer.store().addRoom(resting, null).live = false;
        resting.extra.put("otoState", 2);
        Activity main = open(screen(MainActivity.class));
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.title_search) != null));
        AppHost.click(main, R.id.title_search);
        Activity a = AppHost.follow(main);
        assertEquals(SearchActivity.class, a.getClass());
        assertTrue(a.findViewById(R.id.search_view).isShown() && !a.findViewById(R.id.error_info).isShown()); // no result view before a search
        AppHost.type(a, R.id.search_edit, "Moonlight");
        AppHost.click(a, R.id.title_search);
        assertTrue(AppHost.waitFor(() -> shows(a, "Moonlight Star")));
        assertTrue(!a.findViewById(R.id.search_history_layout).isShown()); // the history (now "Moonlight") goes with the search panel
        // an actor who is not live is listed with his room, as open to one-to-one calls
        View restingRow = (View) roomRow(a.findViewById(R.id.search_result_list), resting.id).getParent();
        assertTrue(AppHost.texts(restingRow).contains(a.getString(R.string.kk_one2one_search_live)));
        AppHost.tap(((View) roomRow(a.findViewById(R.id.search_result_list), star.id).getParent()).findViewById(R.id.name));
        // Tapping the live actor's name must start ChatRoom with his room id.
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(com.galmeto.meshow.room.ChatRoom.class.getName(), opened.getComponent().getClassName());
        assertEquals(star.id, opened.getLongExtra("roomId", 0));
    }

    @Test
    public void followsAndFansListTheirUsers() {
        Store.User me = AppHost.loggedIn("fan001", 0);
        Store.User idol = StubServer.store().addUser("idol01", "pw1234", "Idol One");
        // me follows idol. Tag 40050003 with me's id lists follows, and 40050004 with idol's id
        // lists fans.
        StubServer.store().followsOf(me.id).add(idol.id);
        Activity follows = open(screen(FansOrFollows.class).putExtra("functionTag", 40050003).putExtra("userid", me.id));
        assertTrue(AppHost.waitFor(() -> shows(follows, "Idol One")));
        Activity fans = open(screen(FansOrFollows.class).putExtra("functionTag", 40050004).putExtra("userid", idol.id));
        assertTrue(AppHost.waitFor(() -> shows(fans, "fan001")));
    }

    @Test
    public void aLongFansListShowsEveryFanPageByPage() {
        Store.User me = AppHost.loggedIn("pager01", 0);
        // Adds 45 users who each follow me, enough for the fans list to need more than one page.
        for (int i = 0; i < 45; i++) StubServer.store().followsOf(StubServer.store().addUser("pagefan" + i, "pw1234", "Pagefan" + i).id).add(me.id);
        Activity fans = open(screen(FansOrFollows.class).putExtra("functionTag", 40050004).putExtra("userid", me.id));
        ListView rows = ((android.app.ListActivity) fans).getListView();
        assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        for (int page = 0; page < 3; page++) { // every row but the last is a fan; the last loads the next page until all are in
            int count = rows.getAdapter().getCount();
            for (int i = 0; i < count; i++)
                assertEquals(i < count - 1 || count == 45 ? View.GONE : View.VISIBLE, rows.getAdapter().getView(i, null, rows).findViewById(R.id.loadMore).getVisibility());
            // Before the next round, waits for the count to grow beyond the rows just checked.
            if (count < 45) assertTrue(AppHost.waitFor(() -> rows.getAdapter().getCount() > count));
        }
        assertEquals(45, rows.getAdapter().getCount());
    }

    @Test
    public void theNameCardFollowsAndUnfollows() {
        Store.User me = AppHost.loggedIn("fan002", 0);
        Store.User idol = StubServer.store().addUser("idol02", "pw1234", "Idol Two");
        // The follow button starts as follow. One tap must add idol to me's follows and show
        // unfollow, and a second tap must remove him and show follow again.
        Activity card = open(screen(NameCard.class).putExtra("userid", idol.id));
        assertTrue(AppHost.waitFor(() -> shows(card, "Idol Two")));
        String follow = card.getString(R.string.follow), unfollow = card.getString(R.string.unfollow);
        TextView button = (TextView) card.findViewById(R.id.attention_text);
        assertEquals(follow, button.getText().toString());
        AppHost.tap(button);
        assertTrue(AppHost.waitFor(() -> StubServer.store().followsOf(me.id).contains(idol.id)));
        assertTrue(AppHost.waitFor(() -> unfollow.equals(button.getText().toString())));
        AppHost.tap(button);
        // On failure, the message shows the latest toast and the dialog texts.
        assertTrue(AppHost.toast() + AppHost.dialogTexts(), AppHost.waitFor(() -> !StubServer.store().followsOf(me.id).contains(idol.id)));
        assertTrue(AppHost.waitFor(() -> follow.equals(button.getText().toString())));
    }

    @Test
    public void aNameCardThatFailedToLoadIgnoresItsRoomButtons() {
        AppHost.loggedIn("fan003", 0);
        // A load for this id brings a dialog with the confirm text. After it is pressed, the
        // whisper and Go char room actions must start no screen.
        Activity card = open(screen(NameCard.class).putExtra("userid", 987654321L)); // no such user on the server
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains(card.getString(R.string.confirm))));
        AppHost.clickInDialog(android.R.id.button1);
        AppHost.tap(card.findViewById(R.id.whisper_text));
        assertTrue(AppHost.clickText(card.getWindow().getDecorView(), "Go char room"));
        assertEquals(null, shadowOf(card).getNextStartedActivity());
    }

    @Test
    public void theHotTabsForeshowListsAShowThatCanBeSubscribed() throws Exception {
        Store.User me = AppHost.loggedIn("viewer4", 0);
        // Midnight Concert starts a day (86400000 ms) ahead. Encore 2 to Encore 7 start 2 to 7
        // days ahead, making 7 acts in all.
        StubServer.store().list("acts").add(new JSONObject().put("actId", 31).put("actTitle", "Midnight Concert")
                .put("startTime", System.currentTimeMillis() + 86400000L).put("endTime", System.currentTimeMillis() + 90000000L).put("actStatus", 0));
        for (int i = 2; i <= 7; i++) // later shows, one a day: a second page (from the last start) brings none of them again
            StubServer.store().list("acts").add(new JSONObject().put("actId", 30 + i).put("actTitle", "Encore " + i)
                    .put("startTime", System.currentTimeMillis() + 86400000L * i).put("endTime", System.currentTimeMillis() + 86400000L * i + 3600000L).put("actStatus", 0));
        Activity main = open(screen(MainActivity.class));
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.title_foreshow) != null));
        AppHost.click(main, R.id.title_foreshow);
        Activity a = AppHost.follow(main);
        assertEquals(ForeshowActivity.class, a.getClass());
        assertTrue(AppHost.waitFor(() -> shows(a, "Midnight Concert")));
        assertTrue(AppHost.clickText(a.getWindow().getDecorView(), a.getString(R.string.kk_foreshow_unsubed)));
        // Subscribing must write this user's id, quoted, into the first act's stored JSON.
        assertTrue(AppHost.waitFor(() -> StubServer.store().list("acts").get(0).toString().contains("\"" + me.id + "\"")));
        assertTrue(AppHost.waitFor(() -> shows(a, a.getString(R.string.kk_foreshow_issubed))));
        ListView list = (ListView) a.findViewById(R.id.list);
        // Scrolling to the last row loads further. The list must end with the no-more text and 8
        // adapter rows, one more than the 7 acts.
        list.setSelection(list.getCount() - 1);
        assertTrue(AppHost.waitFor(() -> shows(a, a.getString(R.string.kk_foreshow_no_more_activity))));
        assertEquals(7 + 1, list.getAdapter().getCount());
    }

    /** A show whose room is not set yet (actRoom "0") is listed like any other. */
    @Test
    public void aShowWithoutItsRoomYetIsListed() throws Exception {
        AppHost.loggedIn("viewer5", 0);
        JSONObject act = new JSONObject().put("actId", 41).put("actTitle", "Open Stage").put("actRoom", "0")
                .put("startTime", System.currentTimeMillis() + 86400000L).put("endTime", System.currentTimeMillis() + 90000000L).put("actStatus", 0);
        // The act is removed in finally, even when the wait fails.
        StubServer.store().list("acts").add(act);
        try {
            Activity a = open(screen(ForeshowActivity.class));
            assertTrue(AppHost.waitFor(() -> shows(a, "Open Stage")));
        } finally { // the foreshow test counts the acts
            StubServer.store().list("acts").remove(act);
        }
    }

    @Test
    public void theRankListsTheStarsByTheGiftsTheyGot() throws Exception {
        AppHost.startServer();
        // Rose Queen received 3 of gift 1 and Car Queen 1 of gift 3. Car Queen's name must come
        // first in the list's texts.
        StubServer.store().addUser("rank01", "pw1234", "Rose Queen").extra.put("gifts", new JSONObject().put("1", 3));
        StubServer.store().addUser("rank02", "pw1234", "Car Queen").extra.put("gifts", new JSONObject().put("3", 1));
        Activity rank = open(screen(com.galmeto.meshow.main.rank.RankActivity.class));
        android.widget.ListView list = (android.widget.ListView) rank.findViewById(R.id.rank_list);
        assertTrue(AppHost.waitFor(() -> list.getVisibility() == android.view.View.VISIBLE && shows(rank, "Car Queen")));
        assertTrue(AppHost.texts(list).indexOf("Car Queen") < AppHost.texts(list).indexOf("Rose Queen"));
        // the week riches, picked in the title's popup: each gift's top sender
        StubServer.store().addUser("rank03", "pw1234", "Rose Giver").extra.put("sentGifts", new JSONObject().put("1", 4));
        AppHost.click(rank, R.id.kk_click_text);
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(AppHost.clickText(pop.getContentView(), rank.getString(R.string.tab_title_weekrich)));
        assertTrue(AppHost.waitFor(() -> shows(rank, "Rose Giver")));
    }

    @Test
    public void theHotListLoadsTheNextPageAtItsEnd() {
        Store.Room later = null;
        // 21 rooms with 2000 down to 1980 watchers. Pagestar20, with the fewest, must be missing
        // from the first load and present after scrolling to the end.
        for (int i = 0; i <= 20; i++) later = room("Pagestar" + i, 2000 - i);
        long last = later.id;
        Activity main = open(screen(MainActivity.class));
        ListView list = (ListView) main.findViewById(android.R.id.list);
        assertTrue(AppHost.waitFor(() -> list.isShown() && list.getCount() > 20));
        assertTrue(!listed(list, last));
        list.setSelection(list.getCount() - 1);
        assertTrue(AppHost.waitFor(() -> listed(list, last)));
    }

    @Test
    public void pullingTheHotListDownShowsARoomAddedSince() {
        // Earlystar is listed first. Latestar, with 4000 watchers, is added afterwards and must
        // appear after a downward drag from y 20 to 600 on refresh_root.
        Store.Room first = room("Earlystar", 3000);
        Activity main = open(screen(MainActivity.class));
        ListView list = (ListView) main.findViewById(android.R.id.list);
        assertTrue(AppHost.waitFor(() -> list.isShown() && listed(list, first.id)));
        Store.Room added = room("Latestar", 4000);
        drag(main.findViewById(R.id.refresh_root), 20, 600);
        assertTrue(AppHost.waitFor(() -> listed(list, added.id)));
    }

    @Test
    public void theSplashConfiguredOnTheServerShowsOnTheNextStart() throws Exception {
        AppHost.startServer();
        // The decoded bytes are uploaded, and the returned URL is set as the splash, valid from an
        // hour ago to an hour ahead.
        String url = stored(java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        long now = System.currentTimeMillis();
        StubServer.store().list("config").add(new JSONObject().put("kk_splash_url", url).put("kk_splash_start", now - 3600000).put("kk_splash_end", now + 3600000));
        UserManager.init(RuntimeEnvironment.getApplication()); // the app's start (AppInitializer) fetches the config and the picture
        // The splash picture is expected in pictureDir, named by the URL's hashCode.
        String picture = com.galmeto.meshow.AppPaths.pictureDir + url.hashCode();
        assertTrue(AppHost.waitFor(() -> new java.io.File(picture).exists()));
        Activity loading = open(screen(Loading.class));
        ImageView back = (ImageView) loading.findViewById(R.id.backImage);
        assertEquals(ImageView.ScaleType.CENTER_CROP, back.getScaleType());
        // Loading must show that file centre-cropped, with the bitmap's source path equal to it.
        assertEquals(picture, shadowOf(((android.graphics.drawable.BitmapDrawable) back.getDrawable()).getBitmap()).getCreatedFromPath());
    }
}
