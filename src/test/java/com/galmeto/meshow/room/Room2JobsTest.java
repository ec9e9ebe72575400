/*
 * Robolectric tests that drive a live room's pop-up panels, chat and voice messages through view
 * clicks and touch events, then check the result both on screen and in the Store behind
 * StubServer. enter() logs in a viewer with a chosen balance, creates a room owned by a new user
 * whose account is the viewer's plus "-host", launches ChatRoom with that roomId and waits until
 * the room and the gift catalogue are loaded. sendGift then works the gift panel for the gift and
 * money tests. Tests that need the room's owner or a second phone borrow room, enter, preview,
 * goLive, tapSpeaker and HostSocket from RoomJobsTest.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galmeto.meshow.AppHost;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.room.poplayout.AssistantPopLayout;
import com.galmeto.meshow.room.poplayout.RoomGiftPop;
import com.galmeto.meshow.room.poplayout.SharePopLayout;
import com.galmeto.talk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.Store;
import stubserver.StubServer;

/** The live room's pop-up panels: gifts (a picked count, the HD panel, too little money), the host card, the member list and its counts and the actor's assistants, the member menu (kick), following the host, sharing, a voice message sent and one played, the star rank, the room poster, the next-live notice, the room password. */
@RunWith(RobolectricTestRunner.class)
public class Room2JobsTest {
    /**
     * JUnit runs this after each test even when an assertion failed, so the screens are closed
     * either way.
     */
    @org.junit.After
    public void close() {
        AppHost.closeAll(); // the screens a test opened stop listening
    }

    /** A logged-in viewer with the given balance, inside a stand-in room of another user. */
    static ChatRoom enter(String account, long money) {
        AppHost.loggedIn(account, money);
        // The host's account is derived from the viewer's ("gift1" becomes "gift1-host"), which
        // tests later look up with byAccount; its nickname "Singer" is what the host card and
        // member panel are expected to show.
        Store.User actor = StubServer.store().addUser(account + "-host", "secret", "Singer");
        // Unlike RoomJobsTest.room, this room's live flag is not set here, and the room is reached
        // by launching ChatRoom directly rather than through the hot list.
        Store.Room room = StubServer.store().addRoom(actor, "Evening songs");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatRoom.class).putExtra("roomId", room.id);
        ChatRoom r = (ChatRoom) AppHost.launch(i); // closed by close()
        // Both conditions are needed: the gift panel that sendGift opens lists categories from
        // GiftManager, so the test must not tap it before they arrive.
        assertTrue(AppHost.waitFor(() -> r.mRoomHolder != null && com.galmeto.meshow.room.gift.GiftManager.getInstance().getCategories().size() > 0));
        return r;
    }

    /** Opens the gift panel, taps its first gift and the send button. */
    static void sendFirstGift(ChatRoom r) {
        sendGift(r, 0);
    }

    /** Opens the gift panel, taps the gift in the given cell and the send button. */
    static void sendGift(ChatRoom r, int cell) {
        sendGift(r, cell, null);
    }

    /** The same, with the count picked from the panel's count list first (null: the count shown). */
    static void sendGift(ChatRoom r, int cell, String count) {
        // The activity's click handler is called directly with the real gift button, as a tap
        // would.
        r.onGiftBtnClick(r.findViewById(R.id.gift_btn));
        // A dialog still showing right after the panel opens is taken to be the first-time tip and
        // is confirmed by its button text; when no dialog shows, this step is skipped.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) // the first-time tip
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), r.getString(R.string.gift_tip_confirm));
        // The cast throws if some other pop layout is showing, which makes the failure point at
        // the panel.
        View panel = ((RoomGiftPop) r.mRoomPoper.getLayout()).getView();
        // The grid is filled after the panel opens, so the test waits for a GridView to appear
        // before using it.
        assertTrue(AppHost.waitFor(() -> find(panel, GridView.class) != null));
        GridView grid = (GridView) find(panel, GridView.class);
        // A fresh view is built from the adapter for the cell's position and clicked, so cell
        // counts adapter positions (1 is the second gift) whether or not that cell is laid out.
        grid.getAdapter().getView(cell, null, grid).performClick();
        if (count != null) {
            panel.findViewById(R.id.count_text).performClick();
            // The count list lives in the latest popup window opened by the count field, not in
            // the panel.
            android.widget.ListView counts = (android.widget.ListView) find(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), android.widget.ListView.class);
            int row = 0;
            while (!AppHost.texts(counts.getAdapter().getView(row, null, counts)).contains(count)) row++;
            // The row is picked by position with a null view and id 0.
            counts.performItemClick(null, row, 0);
        }
        panel.findViewById(R.id.send_button).performClick();
    }

    /**
     * Walks the tree depth-first and clicks every TextView (buttons included) whose whole text
     * equals the given text, not only the first one found.
     */
    static void click(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) v.performClick();
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) click(((ViewGroup) v).getChildAt(i), text);
    }

    /** Taps a row of the action sheet on screen. */
    static void sheetRow(int row) {
        // The sheet is looked up in the latest dialog; the row index counts adapter positions, so
        // callers pass 1 for the album and 2 for clearing the poster.
        android.widget.ListView sheet = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.actionSheetList);
        sheet.getAdapter().getView(row, null, sheet).performClick();
    }

    /**
     * Returns v itself or its first descendant in depth-first order that is an instance of c, or
     * null when none is.
     */
    static View find(View v, Class<?> c) {
        return RoomJobsTest.first(v, c::isInstance);
    }

    @Test
    public void aGiftIsSentAndPaidFromTheBalance() {
        ChatRoom r = enter("gift1", 100000);
        // Ten of the gift at cell 1 at 100 each should cost 10 * 100 = 1000.
        sendGift(r, 1, "10"); // ten kisses at 100
        // The client's balance drops first; the two checks after it compare that balance with the
        // store's.
        assertTrue(AppHost.waitFor(() -> UserManager.getInstance().getMoney() < 100000));
        assertEquals(UserManager.getInstance().getMoney(), StubServer.store().byAccount("gift1").money);
        // The store's balance must come to 100000 - 1000 = 99000.
        assertEquals(100000 - 10 * 100, StubServer.store().byAccount("gift1").money);
        // The chat line must show both the formatted count of 10 and the gift's name.
        assertTrue(AppHost.waitFor(() -> RoomJobsTest.chatShows(r, r.getString(R.string.profileCountFormat, 10)) && RoomJobsTest.chatShows(r, "Kiss")));
    }

    @Test
    public void theHdGiftPanelOffersTheCatalogue() {
        Store.Room room = RoomJobsTest.room("hdgift1", "hdgifthost");
        // Mode 1 is set before entering, as in RoomJobsTest's HD test, where it makes isHD() true.
        room.mode = 1;
        ChatRoom r = RoomJobsTest.enter(room);
        assertTrue(AppHost.waitFor(() -> com.galmeto.meshow.room.gift.GiftManager.getInstance().getCategories().size() > 0));
        r.onHdGiftBtnClick(null);
        View panel = r.mRoomPoper.getLayout().getView();
        // String.valueOf turns a missing tag into "null", so the check fails instead of throwing
        // while the image is still loading.
        assertTrue(AppHost.waitFor(() -> panel.findViewById(R.id.gift_loading).getVisibility() == View.GONE
                && String.valueOf(panel.findViewById(R.id.gift_image_1).getTag()).contains("Rose")));
    }

    @Test
    public void tooLittleMoneyOffersARecharge() {
        // A zero balance cannot pay for any gift.
        ChatRoom r = enter("gift2", 0);
        sendFirstGift(r);
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(r.getString(R.string.money_not_enough))));
        // The store's balance stays at 0, so nothing was charged.
        assertEquals(0, StubServer.store().byAccount("gift2").money);
    }

    @Test
    public void theMemberPanelListsWhoIsInTheRoom() throws Exception {
        ChatRoom r = enter("member1", 0);
        android.widget.TextView count = (android.widget.TextView) r.findViewById(R.id.audience_count);
        assertTrue(AppHost.waitFor(() -> count.getText().toString().equals("1"))); // the top bar counts the viewer in
        AppHost.click(r, R.id.audience_count); // the top bar's count opens the panel
        assertTrue(r.mRoomPoper.getLayout() instanceof AssistantPopLayout);
        View panel = r.mRoomPoper.getLayout().getView();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(panel).contains("member1")));
        // The panel's header shows the count of 1 that the top bar had when it was opened.
        assertTrue(AppHost.texts(panel).contains(r.getString(R.string.pop_count_format, 1))); // the count it was opened with
        Store.User host = StubServer.store().byAccount("member1-host");
        RoomJobsTest.HostSocket guest = new RoomJobsTest.HostSocket(StubServer.store().rooms.get(host.id), new Store.User()); // no token: a guest
        // A second socket entering with the host's own token.
        RoomJobsTest.HostSocket phone = new RoomJobsTest.HostSocket(StubServer.store().rooms.get(host.id), host);
        // The count rises from 1 to 3: the viewer, the tokenless socket and the host's socket.
        assertTrue(AppHost.waitFor(() -> count.getText().toString().equals("3") && AppHost.texts(panel).contains("Singer"))); // guests counted, the newcomer listed
        // Both sockets are closed here; close() only closes the screens AppHost opened.
        guest.close();
        phone.close();
    }

    @Test
    public void theActorSeesTheAssistantsAndCancelsOne() throws Exception {
        // The logged-in user is the actor, so the room preview() opens is theirs.
        Store.User me = AppHost.loggedIn("assist1", 0);
        Store.User helper = StubServer.store().addUser("assist1-helper", "secret", "Helper");
        ChatRoom r = RoomJobsTest.preview();
        RoomJobsTest.goLive(r);
        // Written straight into the store after going live and before the panel opens, so the list
        // the panel gets includes the helper.
        StubServer.store().rooms.get(me.id).extra.put("admins", new org.json.JSONArray().put(helper.id)); // made an assistant before
        AppHost.click(r, R.id.audience_count);
        View panel = r.mRoomPoper.getLayout().getView();
        panel.findViewById(R.id.assistant_list_tab).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(panel).contains("Helper")));
        // findViewById returns the first matching control, which is the helper's row since they
        // are the only assistant.
        panel.findViewById(R.id.assistant_action).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), r.getString(R.string.remove));
        // optJSONArray gives null once the key is gone, and String.valueOf makes that "null", so a
        // removed list passes as well as a shorter one.
        assertTrue(AppHost.waitFor(() -> !String.valueOf(StubServer.store().rooms.get(me.id).extra.optJSONArray("admins")).contains(String.valueOf(helper.id))
                && !AppHost.texts(panel).contains("Helper")));
    }

    @Test
    public void sharingToWeChatComesBackCancelled() {
        ChatRoom r = enter("share1", 0);
        r.onRoomShareClick(null);
        // The share button shows the share layout in the room's pop holder.
        assertTrue(r.mRoomPoper.getLayout() instanceof SharePopLayout);
        r.mRoomPoper.getLayout().getView().findViewById(R.id.share_friend).performClick();
        // follow returns the activity the room started, which the next line expects to be
        // WXEntryActivity with the share layout closed.
        android.app.Activity wx = AppHost.follow(r);
        assertTrue(wx instanceof com.galmeto.talk.wxapi.WXEntryActivity && !r.mRoomPoper.isShowing());
        // That activity must finish by itself after the share comes back.
        assertTrue(AppHost.waitFor(() -> wx.isFinishing()));
    }

    @Test
    public void anAdminKicksAMemberFromTheMemberMenu() throws Exception {
        Store.Room room = RoomJobsTest.room("admin1", "admin1-host");
        // The viewer is made an admin by store id before entering, so the room sees the role from
        // its first load.
        room.extra.put("admins", new org.json.JSONArray().put(StubServer.store().byAccount("admin1").id));
        Store.User fan = StubServer.store().addUser("fan1", "secret", "Fan");
        ChatRoom r = RoomJobsTest.enter(room);
        // Waits until the client has loaded the room's admin list and counts the current user in
        // it.
        assertTrue(AppHost.waitFor(() -> RoomUtil.isRoomAdmin(r, UserManager.getInstance().getUserId())));
        // The fan's socket speaks a line and the viewer taps the fan's avatar, which opens the
        // member menu.
        RoomJobsTest.HostSocket phone = RoomJobsTest.tapSpeaker(r, room, fan);
        r.mRoomPoper.getLayout().getView().findViewById(R.id.member_menu_kick).performClick();
        // The kick is checked in the store's kicked list by the fan's id.
        assertTrue(AppHost.waitFor(() -> String.valueOf(room.extra.optJSONArray("kicked")).contains(String.valueOf(fan.id))));
        assertTrue(AppHost.waitFor(() -> RoomJobsTest.chatShows(r, r.getString(R.string.luckyGiftUserMiddle) + r.getString(R.string.nameFormat, "Fan")))); // the chat tells who was kicked
        phone.close();
    }

    @Test
    public void theHostCardFollowsAndUnfollows() {
        ChatRoom r = enter("follow1", 0);
        // The viewer's and the host's store ids, used to read the follow list.
        long me = UserManager.getInstance().getUserId(), host = StubServer.store().byAccount("follow1-host").id;
        assertTrue(AppHost.waitFor(() -> ((android.widget.TextView) r.findViewById(R.id.user_card_name)).getText().toString().equals("Singer"))); // the host's card
        // The card's id field shows the host's numeric id as plain decimal.
        assertEquals(String.valueOf(host), ((android.widget.TextView) r.findViewById(R.id.user_card_id)).getText().toString());
        // The same action button toggles: this first tap follows the host.
        r.findViewById(R.id.user_card_action).performClick();
        assertTrue(AppHost.waitFor(() -> StubServer.store().followsOf(me).contains(host)
                && ((android.widget.TextView) r.findViewById(R.id.user_card_action)).getText().toString().equals(r.getString(R.string.followed))));
        // The second tap unfollows; only the store is checked this time.
        r.findViewById(R.id.user_card_action).performClick();
        assertTrue(AppHost.waitFor(() -> !StubServer.store().followsOf(me).contains(host)));
    }

    @Test
    public void theStarRankListsTheGiftsTheHostGot() {
        ChatRoom r = enter("star1", 100000);
        // Cell 0's gift is sent with the count the panel shows.
        sendFirstGift(r);
        long host = StubServer.store().byAccount("star1-host").id;
        // The store records gifts received under the host's extra data, which the rank screen
        // reads from the server.
        assertTrue(AppHost.waitFor(() -> StubServer.store().user(host).extra.has("gifts")));
        android.app.Activity rank = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), RoomStarRankActivity.class)
                .putExtra(RoomStarRankActivity.ROOM_USERID, host));
        // The rank screen, opened with the host's id, must show a line "Rose No.1".
        assertTrue(AppHost.waitFor(() -> AppHost.texts(rank.getWindow().getDecorView()).contains("Rose No.1")));
    }

    @Test
    public void anActorUploadsThenClearsTheRoomPoster() throws Exception {
        Store.User me = AppHost.loggedIn("poster1", 0);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ChatRoom r = RoomJobsTest.preview();
        r.findViewById(R.id.setting_entry).performClick();
        android.app.Activity setting = AppHost.follow(r);
        AppHost.tap(setting.findViewById(R.id.poster_image));
        // Row 1 of the photo sheet is the album, per the test's own note.
        sheetRow(1); // the album
        // The album pick is not run; its intent is taken so a result can be sent back for it.
        Intent pick = org.robolectric.Shadows.shadowOf(setting).getNextStartedActivityForResult().intent;
        // The image is written before the result is delivered, so the screen finds the cropped
        // file when it handles the result.
        android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888) // the album's crop writes poster.jpg
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new java.io.FileOutputStream(com.galmeto.meshow.AppPaths.avatarDir + "poster.jpg"));
        // An OK result with an empty intent; the screen reads the image from the file written
        // above.
        org.robolectric.Shadows.shadowOf(setting).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent());
        assertTrue(AppHost.waitFor(() -> UserManager.getInstance().getCurrentPoster() != null && setting.findViewById(R.id.poster_image).isShown()));
        assertEquals(StubServer.store().rooms.get(me.id).extra.optString("roomPoster"), UserManager.getInstance().getCurrentPoster().getPicPath().replaceFirst("^http://[^/]+/files", ""));
        AppHost.tap(setting.findViewById(R.id.poster_image));
        sheetRow(2); // clear the poster
        // Clearing must remove the key from the store and hide the poster image.
        assertTrue(AppHost.waitFor(() -> !StubServer.store().rooms.get(me.id).extra.has("roomPoster")
                && !setting.findViewById(R.id.poster_image).isShown()));
    }

    @Test
    public void anActorAnnouncesTheNextLiveInTheSettings() {
        Store.User me = AppHost.loggedIn("notice1", 0);
        ChatRoom r = RoomJobsTest.preview();
        r.findViewById(R.id.setting_entry).performClick();
        android.app.Activity setting = AppHost.follow(r);
        AppHost.tap(setting.findViewById(R.id.not_set_up_tip));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((com.galmeto.meshow.widget.pick.WheelView) find(picker, com.galmeto.meshow.widget.pick.WheelView.class)).setCurrentItem(1); // tomorrow
        click(picker, setting.getString(R.string.ok));
        // The room entry may not exist at first, so the null check comes before reading its extra
        // data.
        assertTrue(AppHost.waitFor(() -> StubServer.store().rooms.get(me.id) != null && StubServer.store().rooms.get(me.id).extra.has("nextstarttime")));
        assertTrue(AppHost.waitFor(() -> setting.findViewById(R.id.channel_time).isShown()));
        // The time stored on the server and the one the client keeps must be the same number.
        assertEquals(StubServer.store().rooms.get(me.id).extra.optLong("nextstarttime"), UserManager.getInstance().getChannelDate());
    }

    @Test
    public void theActorSetsARoomPasswordFromTheRoomSettings() {
        Store.User me = AppHost.loggedIn("lock1", 0);
        ChatRoom r = RoomJobsTest.preview();
        RoomJobsTest.goLive(r);
        // The null view is passed straight to the click handler, which opens the room menu.
        r.onSettingClick(null);
        r.mRoomPoper.getLayout().getView().findViewById(R.id.changePassword).performClick();
        ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input)).setText("2468");
        AppHost.clickInDialog(R.id.dialog_positive);
        // optString gives an empty string while no password is stored, so the check keeps failing
        // until "2468" arrives.
        assertTrue(AppHost.waitFor(() -> "2468".equals(StubServer.store().rooms.get(me.id).extra.optString("password"))));
    }

    @Test
    public void aVoiceMessageIsRecordedAndSent() {
        ChatRoom r = enter("voice1", 0);
        View button = r.findViewById(R.id.record_button);
        // Press at (5, 5) with both event times 0; recording starts on the press.
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        long end = System.currentTimeMillis() + 2500; // the record button counts real seconds
        // The wait's result is ignored; it only lets about 2.5 s of real time pass.
        AppHost.waitFor(() -> System.currentTimeMillis() > end);
        // The release is stamped 2500 ms after the press.
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 2500, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        // Either 2 or 3 seconds is accepted, since the real time between press and release is
        // about 2.5 s and may be rounded either way.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(r.findViewById(R.id.chat_content_layout)).stream()
                .anyMatch(t -> t.equals(r.getString(R.string.voice_duration, 3)) || t.equals(r.getString(R.string.voice_duration, 2)))));
        AppHost.waitFor(() -> AppHost.toast() != null); // a refused voice frame would answer with an error toast
        // After waiting for a toast, none must have appeared.
        assertEquals(null, AppHost.toast());
    }

    @Test
    public void aVoiceMessageFromTheHostIsPlayed() throws Exception {
        ChatRoom r = enter("voice2", 0);
        Store.User host = StubServer.store().byAccount("voice2-host");
        String url = "http://127.0.0.1:" + StubServer.port() + "/upyun-bucket/" + host.id + "/1.amr"; // where an uploaded clip is kept
        // A one-element array lets the create listener, a lambda, hand the player's shadow back to
        // the test.
        ShadowMediaPlayer[] played = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(3000, 0)); // a 3 s clip at any address
        // Each player the app creates overwrites the slot, so the last one created is checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = shadow);
        RoomJobsTest.HostSocket phone = new RoomJobsTest.HostSocket(StubServer.store().rooms.get(host.id), host);
        // The frame carries the clip address, its length of 3 s and a text.
        phone.send(new org.json.JSONObject().put("MsgTag", 10010213).put("voiceUrl", url).put("voiceTime", 3).put("content", "hello"));
        // The expected chat line uses the same 3 s as the frame's voiceTime.
        String line = r.getString(R.string.voice_duration, 3);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(r.findViewById(R.id.chat_content_layout)).contains(line)));
        assertTrue(AppHost.clickText(r.findViewById(R.id.chat_content_layout), line));
        assertTrue(AppHost.waitFor(() -> played[0] != null && played[0].getState() == ShadowMediaPlayer.State.STARTED));
        // The player must have been given exactly the address sent in the frame.
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(url), played[0].getDataSource());
        phone.close();
    }
}
