/*
 * Robolectric tests that reach the live room as a user does: viewers enter through the hot list in
 * MainActivity, and actors open their own room from the me tab's preview and go live. Other phones
 * in the room are HostSocket, a Java-WebSocket client that enters the room's socket with a user's
 * token and ignores what it receives. Each test sets up state in the Store behind StubServer, taps
 * views, then waits through AppHost until the store and the screen agree. The actor helpers depend
 * on order: preview() needs a logged-in user, and goLive() expects the preview it returns,
 * asserting its start button is enabled. Room2JobsTest reuses room, enter, first, chatShows,
 * tapSpeaker, preview, goLive and HostSocket.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppHost;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.ui.EmoEditText;
import com.galmeto.talk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** The live room: entering from the hot list, chat and its history, HD danmaku and the landscape follow, a room password, ban and kick by the host, being forced out,
 * songs, the fan rank, the gift-win marquee, the on-live queue, the host's video closed on pause when set so; the actor's own room from the me tab (go live, rename it, stop the live from its panel),
 * its room menu (rename, next live, which its settings then show) and the room notice. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    @org.junit.After
    public void close() {
        // Runs after each test, even a failed one, so no screen from one test is still open in the
        // next.
        AppHost.closeAll();
    }

    /** A logged-in viewer and the live room of a new host. */
    static Store.Room room(String viewer, String host) {
        // The viewer starts with a zero balance.
        return room(viewer, host, 0);
    }

    static Store.Room room(String viewer, String host, long money) {
        AppHost.loggedIn(viewer, money);
        // The host's account and nickname are both the given name, and the title adds " live":
        // "chathost" gets "chathost live".
        Store.Room r = StubServer.store().addRoom(StubServer.store().addUser(host, "secret", host), host + " live");
        // Marked live; enter() then expects the room's row in the hot list.
        r.live = true;
        return r;
    }

    /** Taps the room's row in the hot list and waits until the room is entered. */
    static ChatRoom enter(Store.Room room) {
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The hot list loads from the server, so the test waits for a row tagged with this room's
        // node before tapping it.
        assertTrue(AppHost.waitFor(() -> row(main.getWindow().getDecorView(), room.id) != null));
        tapTitle(main, room);
        // Only a showing AlertDialog is answered; with none, the step is skipped.
        if (ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()) // HD off wifi: go on
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ChatRoom r = (ChatRoom) AppHost.follow(main);
        // The room counts as entered only when its holder is set and its message manager reports a
        // connected socket.
        assertTrue(AppHost.waitFor(() -> r.mRoomHolder != null && r.getMessageMgr() != null && r.getMessageMgr().isConnected()));
        return r;
    }

    /** Taps the room's title in its hot list row, where a user's finger lands. */
    static void tapTitle(Activity main, Store.Room room) {
        // The title inside the row is tapped rather than the row itself.
        AppHost.tap(row(main.getWindow().getDecorView(), room.id).findViewById(R.id.title));
    }

    /** The first of v and its descendants that matches. */
    static View first(View v, java.util.function.Predicate<View> match) {
        // v itself is tested before its children, so the search is depth-first in pre-order.
        if (match.test(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), match);
                // Children are searched left to right and the first match ends the search; null
                // comes back when nothing matches.
                if (f != null) return f;
            }
        return null;
    }

    /** The hot list row's view that holds the room (its `root`, tagged with the room). */
    static View row(View v, long roomId) {
        // Matches the view whose tag is a RoomNode with this room's id.
        return first(v, x -> x.getTag() instanceof RoomNode && ((RoomNode) x.getTag()).getRoomId() == roomId);
    }

    static void say(ChatRoom r, String text) {
        ((EmoEditText) r.findViewById(R.id.input_edit)).getEditText().setText(text);
        r.findViewById(R.id.send_button).performClick();
    }

    static boolean chatShows(ChatRoom r, String text) {
        // Matches a substring of any text in the chat layout, unlike the exact Collection.contains
        // checks elsewhere.
        return AppHost.texts(r.findViewById(R.id.chat_content_layout)).stream().anyMatch(t -> t.contains(text));
    }

    /** Drags the chat list down past its header and lets go, as a user asks for earlier lines. */
    static void pull(View list) {
        // Waits until the view has at least two children and its second child, an AdapterView,
        // holds an item; the result is not asserted.
        AppHost.waitFor(() -> ((ViewGroup) list).getChildCount() > 1 && ((android.widget.AdapterView<?>) ((ViewGroup) list).getChildAt(1)).getCount() > 0);
        // All events share one down time t, and each carries its own event time offset from it.
        long t = android.os.SystemClock.uptimeMillis();
        // The press lands at (50, 10).
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Moves go to y = 60, 110 and on to 960: (960 - 60) / 50 + 1 = 19 moves, each stamped t +
        // y.
        for (int y = 60; y <= 1000; y += 50)
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
        // The release is at y 1000, 1100 ms after the press, past the last move.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP, 50, 1000, 0));
    }

    /** A user in the room (another phone) says a line; the owner or an admin taps that speaker's avatar beside it in the chat: the member menu opens. */
    static HostSocket tapSpeaker(ChatRoom r, Store.Room room, Store.User speaker) throws Exception {
        // The speaker's socket enters the room with the speaker's token.
        HostSocket phone = new HostSocket(room, speaker);
        // A chat frame the room shows with the speaker's avatar, reading "hello from " and the
        // nickname, e.g. "hello from Fan".
        phone.send(new JSONObject().put("MsgTag", 10010212).put("chatType", 0).put("content", "hello from " + speaker.nickname));
        // The line arrives over the socket, so the test waits for its avatar before tapping.
        assertTrue(AppHost.waitFor(() -> avatar(r.findViewById(R.id.chat_content_layout), speaker.id) != null));
        avatar(r.findViewById(R.id.chat_content_layout), speaker.id).performClick();
        assertTrue(r.mRoomPoper.getLayout() instanceof com.galmeto.meshow.room.poplayout.MemberMenuPopLayout); // an owner's or admin's member menu
        return phone;
    }

    static View avatar(View v, long userId) {
        // Only a shown avatar whose ChatItem belongs to this user matches, so hidden or other
        // users' avatars are passed over.
        return first(v, x -> x.getId() == R.id.avatar && x.isShown() && x.getTag() instanceof com.galmeto.meshow.chat.model.ChatItem
                && ((com.galmeto.meshow.chat.model.ChatItem) x.getTag()).getConversation().getUserId() == userId);
    }

    static boolean dialogShows(String text) {
        // Looks at every shown dialog, not only the latest, for a text containing the given
        // string.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && AppHost.texts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text)));
    }

    @Test
    public void aChatLineReachesTheRoom() {
        Store.Room room = room("chat1", "chathost");
        ChatRoom r = enter(room);
        say(r, "hello room");
        assertTrue(AppHost.waitFor(() -> chatShows(r, "hello room")));
        // The server keeps room chat in the list "roomChat:" plus the room id, e.g. "roomChat:7";
        // the line sent must be its first entry.
        assertEquals("hello room", StubServer.store().list("roomChat:" + room.id).get(0).optString("content"));
    }

    @Test
    public void aRoomSetToStopItsVideoWhenPausedClosesTheHostsVideoOnPause() {
        Store.Room room = room("pausevideo1", "pausevideohost");
        room.mode = 1;
        ChatRoom r = enter(room);
        String host = String.valueOf(room.actorId);
        // The host's user id as a string is the key the video streamer uses for the big view.
        assertTrue(AppHost.waitFor(() -> r.roomVideoChatLayout.getVideoStreamer().isInBigView(host)));
        // The setting is turned on only after the host's video is in the big view, so onPause has
        // something to close.
        r.roomVideoChatLayout.setDisableVideoWhenPaused(true);
        // onPause is called directly on the activity, not through a lifecycle change.
        r.onPause();
        assertFalse(r.roomVideoChatLayout.getVideoStreamer().isInBigView(host)); // the host's video is closed while paused
    }

    @Test
    public void theChatHistoryShowsEarlierLines() throws Exception {
        Store.Room room = room("hist1", "histhost");
        // The line is seeded in the store before entering, stamped with the current time and sent
        // by the host, so only the history pull can show it.
        StubServer.store().list("roomChat:" + room.id).add(new JSONObject().put("MsgTag", 10010212).put("roomId", room.id)
                .put("chatType", 0).put("contentType", 0).put("content", "said before").put("i", System.currentTimeMillis())
                .put("sUserId", room.actorId).put("sNickname", "histhost").put("sIsMys", 0));
        ChatRoom r = enter(room);
        // Pulls the view with id hD.
        pull(r.findViewById(R.id.hD));
        assertTrue(AppHost.waitFor(() -> chatShows(r, "said before")));
    }

    @Test
    public void inHdLandscapeAChatLineIsADanmaku() {
        Store.Room room = room("hd1", "hdhost");
        room.mode = 1;
        ChatRoom r = enter(room);
        // Mode 1 set on the room makes the room enter HD.
        assertTrue(r.isHD());
        // The landscape views are found through the root view that holds chat_input.
        View hd = r.findViewById(R.id.chat_input).getRootView();
        ((TextView) hd.findViewById(R.id.chat_input)).setText("flying words");
        // The line is sent by tapping share_button in that layout.
        hd.findViewById(R.id.share_button).performClick();
        ListView list = (ListView) Room2JobsTest.find(r.findViewById(R.id.chat_content_layout), ListView.class);
        // Every adapter position gets a fresh view, so lines that are not laid out still count.
        assertTrue(AppHost.waitFor(() -> java.util.stream.IntStream.range(0, list.getAdapter().getCount())
                .anyMatch(i -> AppHost.texts(list.getAdapter().getView(i, null, list)).stream().anyMatch(t -> t.contains("flying words")))));
        AppHost.tap(hd.findViewById(R.id.follow_label)); // the landscape bar follows the host too
        assertTrue(AppHost.waitFor(() -> ((TextView) hd.findViewById(R.id.follow_label)).getText().toString().equals(r.getString(R.string.followed))));
    }

    @Test
    public void theSocketWaitEndsWhenTheRoomIsCreatedFirst() throws Exception {
        ChatRoom r = enter(room("wait1", "waithost"));
        // The room has already signalled creation, so a wait that only ended on a later notify
        // would never end.
        assertTrue(r.isRoomCreated()); // its notify has passed before this wait begins
        ChatRoomWaitCreateTask task = new ChatRoomWaitCreateTask(r);
        // doInBackground is called on a plain thread of its own, outside any AsyncTask executor.
        Thread wait = new Thread(() -> task.doInBackground());
        // A daemon thread cannot keep the JVM alive if the wait never ends.
        wait.setDaemon(true);
        wait.start();
        // Waits at most 3000 ms for the task to return.
        wait.join(3000);
        // The result is read before the notify below, so that notify cannot make a stuck wait look
        // as if it ended.
        boolean ended = !wait.isAlive();
        synchronized (r.roomCreateLock) { r.roomCreateLock.notifyAll(); } // frees a wait that did not end
        // Asserted only after the lock was notified, so a failed test leaves no thread waiting.
        assertTrue(ended);
    }

    @Test
    public void aRoomPasswordIsAskedAndLetsIn() throws Exception {
        Store.Room room = room("pw1", "pwhost");
        // The password is set in the store before the room is listed.
        room.extra.put("password", "4321");
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(AppHost.waitFor(() -> row(main.getWindow().getDecorView(), room.id) != null));
        // enter() is not used because it waits for the room's connection, which here can only come
        // after the password dialog is answered.
        tapTitle(main, room);
        ChatRoom r = (ChatRoom) AppHost.follow(main);
        assertTrue(AppHost.waitFor(() -> dialogShows(r.getString(R.string.room_password_title))));
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.dialog_input)).setText("4321");
        AppHost.clickInDialog(R.id.dialog_positive);
        // The room holder appears once the right password was accepted.
        assertTrue(AppHost.waitFor(() -> r.mRoomHolder != null));
    }

    @Test
    public void theHostBansThenKicksAViewer() throws Exception {
        Store.Room room = room("ban1", "banhost");
        ChatRoom r = enter(room);
        // The viewer's store id, the target of the host's frames.
        long me = StubServer.store().byAccount("ban1").id;
        HostSocket host = new HostSocket(room, StubServer.store().user(room.actorId));
        // A frame naming the viewer as dUserId with type 1; the server records it in the room's
        // banned list.
        host.send(new JSONObject().put("MsgTag", 10010224).put("dUserId", me).put("type", 1));
        assertTrue(AppHost.waitFor(() -> String.valueOf(room.extra.optJSONArray("banned")).contains(String.valueOf(me))));
        say(r, "am I heard");
        // Sending while banned produces a toast; the wait's result is ignored.
        AppHost.waitFor(() -> AppHost.toast() != null);
        // The store's chat list for the room stays empty, so the line was not accepted.
        assertTrue(StubServer.store().list("roomChat:" + room.id).isEmpty());
        // A second frame with the same target; the viewer must then see the kicked-out dialog.
        host.send(new JSONObject().put("MsgTag", 10010223).put("dUserId", me).put("type", 1));
        assertTrue(AppHost.waitFor(() -> dialogShows(r.getString(R.string.you_are_kicked_out))));
        host.close();
    }

    /** Opens the user's own room in preview from the me tab. */
    static ChatRoom preview() {
        // The logged-in user's store record; rooms are keyed by their owner's user id.
        Store.User me = StubServer.store().user(UserManager.getInstance().getUserId());
        Store.Room own = StubServer.store().rooms.get(me.id);
        // A user with no room gets one with a null title that is not live.
        if (own == null) (own = StubServer.store().addRoom(me, null)).live = false;
        try { // a live arranged for now, which the own card brings
            // Setting the next start time to now lets the preview's start button work at once.
            own.extra.put("nextstarttime", System.currentTimeMillis());
        } catch (org.json.JSONException e) {
            // JSONException is checked, so it is rethrown as an AssertionError and the helper
            // needs no throws clause.
            throw new AssertionError(e);
        }
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((android.support.v4.app.FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("me");
        // Waits for the card view and for the client to have loaded a live start time above 0.
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.linear_authentication) != null && UserManager.getInstance().getLiveStartTime() > 0));
        AppHost.tap(main.findViewById(R.id.authen_state));
        ChatRoom r = (ChatRoom) AppHost.follow(main);
        assertTrue(AppHost.waitFor(() -> r.findViewById(R.id.start_live_btn) != null && r.findViewById(R.id.start_live_btn).isShown()
                && !HttpFetchThread.isRunning())); // going live skips its room fetch while the preview's still runs
        return r;
    }

    @Test
    public void anActorRenamesTheirRoomInTheSettings() {
        // The logged-in actor with a zero balance.
        Store.User me = AppHost.loggedIn("actor2", 0);
        ChatRoom r = preview();
        r.findViewById(R.id.setting_entry).performClick();
        Activity setting = AppHost.follow(r);
        // Tapping the room name opens an editor activity, which follow returns.
        AppHost.tap(setting.findViewById(R.id.channel_name));
        Activity edit = AppHost.follow(setting);
        ((TextView) edit.findViewById(R.id.channel_name_edit)).setText("Night songs");
        // right_button saves the new name.
        edit.findViewById(R.id.right_button).performClick();
        assertTrue(AppHost.waitFor(() -> StubServer.store().rooms.get(me.id) != null && "Night songs".equals(StubServer.store().rooms.get(me.id).theme)));
        // The editor finishes itself once the name is saved.
        assertTrue(AppHost.waitFor(() -> edit.isFinishing()));
    }

    @Test
    public void anActorPreviewsTheirRoomFromTheMeTabAndGoesLive() {
        Store.User me = AppHost.loggedIn("actor1", 0);
        ChatRoom r = preview();
        // Taken after the preview opens, so the live start must come at or after it.
        long before = System.currentTimeMillis();
        goLive(r);
        assertTrue(AppHost.waitFor(() -> StubServer.store().rooms.get(me.id) != null && StubServer.store().rooms.get(me.id).liveStart >= before));
    }

    /** Taps "start" in the preview, then the start button of the settings screen it opens; waits for the room's socket. */
    static void goLive(ChatRoom r) {
        assertTrue(r.findViewById(R.id.start_live_btn).isEnabled()); // within the arranged live's window
        r.findViewById(R.id.start_live_btn).performClick();
        // The settings screen is only asked for; Robolectric does not start it, so its intent is
        // taken and launched by hand.
        Intent asked = org.robolectric.Shadows.shadowOf(r).getNextStartedActivityForResult().intent;
        Activity setting = AppHost.launch(asked);
        // navigation_near_btn is the settings screen's start button.
        setting.findViewById(R.id.navigation_near_btn).performClick();
        assertTrue(setting.isFinishing());
        // The result code and intent the settings screen set are handed back to the room, as
        // Android would on its finish.
        org.robolectric.Shadows.shadowOf(r).receiveResult(asked, org.robolectric.Shadows.shadowOf(setting).getResultCode(),
                org.robolectric.Shadows.shadowOf(setting).getResultIntent());
        // Going live counts as done when the room's socket is connected and its holder is set.
        assertTrue(AppHost.waitFor(() -> r.getMessageMgr() != null && r.getMessageMgr().isConnected() && r.mRoomHolder != null));
    }

    @Test
    public void theActorMakesAViewerAnAdminFromTheMemberMenu() throws Exception {
        Store.User me = AppHost.loggedIn("actor3", 0);
        Store.User fan = StubServer.store().addUser("fan3", "secret", "Fan");
        ChatRoom r = preview();
        goLive(r);
        HostSocket phone = tapSpeaker(r, StubServer.store().rooms.get(me.id), fan);
        // member_menu_admin in the fan's member menu.
        r.mRoomPoper.getLayout().getView().findViewById(R.id.member_menu_admin).performClick();
        assertTrue(AppHost.waitFor(() -> String.valueOf(StubServer.store().rooms.get(me.id).extra.optJSONArray("admins")).contains(String.valueOf(fan.id))));
        // optJSONArray gives null when no banned list exists, so "null" shows making the fan an
        // admin did not ban anyone.
        assertTrue(String.valueOf(StubServer.store().rooms.get(me.id).extra.optJSONArray("banned")).equals("null"));
        AppHost.click(r, R.id.audience_count); // the member list marks the fan an admin
        View panel = r.mRoomPoper.getLayout().getView();
        // The row's j text must equal string hU.
        assertTrue(AppHost.waitFor(() -> memberRow(panel, fan.id) != null && r.getString(R.string.hU).equals(
                ((TextView) memberRow(panel, fan.id).findViewById(R.id.j)).getText().toString())));
        memberRow(panel, fan.id).findViewById(R.id.hd).performClick(); // and its admin control takes the mark back
        // The fan must leave the store's admins list and the row's j text must change to string
        // hV.
        assertTrue(AppHost.waitFor(() -> !String.valueOf(StubServer.store().rooms.get(me.id).extra.optJSONArray("admins")).contains(String.valueOf(fan.id))
                && memberRow(panel, fan.id) != null && r.getString(R.string.hV).equals(((TextView) memberRow(panel, fan.id).findViewById(R.id.j)).getText().toString())));
        phone.close();
    }

    /** The member list's row of a user, as shown; scrolls the list to it first. */
    static View memberRow(View panel, long userId) {
        ListView list = (ListView) panel.findViewById(R.id.member_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object m = list.getAdapter().getItem(i);
            // Items that are not a RoomMember or belong to another user are skipped.
            if (!(m instanceof com.galmeto.meshow.room.chat.RoomMember) || ((com.galmeto.meshow.room.chat.RoomMember) m).userId != userId) continue;
            // A visible row is a child at its position minus the first visible one: with position
            // 3 first visible, item 5 is child 2; its im view is returned.
            if (i >= list.getFirstVisiblePosition() && i <= list.getLastVisiblePosition()) return list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.im);
            // An item off screen is scrolled to and the scan goes on; this call then returns null
            // and a later poll finds the row laid out.
            list.setSelection(i); // shown once laid out
        }
        return null;
    }

    @Test
    public void aBigGiftRunsTheGiftWinMarquee() {
        // A balance of 50000 is enough for the 10000 gift.
        Store.Room room = room("rich1", "richhost", 50000);
        ChatRoom r = enter(room);
        assertTrue(AppHost.waitFor(() -> com.galmeto.meshow.room.gift.GiftManager.getInstance().getCategories().size() > 0));
        // Cell 2 in the gift grid.
        Room2JobsTest.sendGift(r, 2); // the 10000 car
        assertTrue(AppHost.waitFor(() -> r.findViewById(R.id.gift_win_marquee).getVisibility() == View.VISIBLE));
        // 50000 - 10000 leaves 40000 in the store.
        assertTrue(AppHost.waitFor(() -> StubServer.store().byAccount("rich1").money == 40000));
    }

    @Test
    public void enteringOnAnotherPhoneForcesThisOneOut() throws Exception {
        Store.Room room = room("twice1", "twicehost");
        ChatRoom r = enter(room);
        // A one-element array lets the polling lambda keep a count.
        int[] polls = {0};
        assertTrue(AppHost.waitFor(() -> { // the other phone enters again until this one's own entry was there first
            // The first poll and every 100th after it open a socket as the same user and close it
            // at once, until the room shows the forced-exit dialog.
            if (polls[0]++ % 100 == 0) try {
                new HostSocket(room, StubServer.store().byAccount("twice1")).close();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return dialogShows(r.getString(R.string.kk_force_exit_msg_1));
        }));
    }

    @Test
    public void aViewerBuysASongFromTheSongList() {
        // A balance of 8000; the song's price is taken from it.
        Store.Room room = room("song1", "songhost", 8000);
        enter(room);
        // The song list opens directly with the room's id while the room is still open behind it.
        Activity songs = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ChoiceSong.class).putExtra("roomId", room.id));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(songs.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Moon River"))));
        // The first song button on the screen.
        songs.findViewById(R.id.song_button).performClick();
        Room2JobsTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), songs.getString(R.string.confirm));
        // 8000 - 3000 means the song cost 5000.
        assertTrue(AppHost.waitFor(() -> StubServer.store().byAccount("song1").money == 3000));
    }

    @Test
    public void theFanRankListsWhoGaveGifts() {
        // A balance of 1000, and the rank is opened for the room's owner by actorId.
        Store.Room room = room("fan1", "fanhost", 1000);
        ChatRoom r = enter(room);
        assertTrue(AppHost.waitFor(() -> com.galmeto.meshow.room.gift.GiftManager.getInstance().getCategories().size() > 0));
        Room2JobsTest.sendFirstGift(r);
        assertTrue(AppHost.waitFor(() -> StubServer.store().byAccount("fan1").money < 1000));
        Activity rank = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), com.galmeto.meshow.main.rank.RoomRankList.class)
                .putExtra(com.galmeto.meshow.main.rank.RoomRankList.ROOM_USER_ID, room.actorId));
        // The giver appears in the rank by account name.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(rank.getWindow().getDecorView()).contains("fan1")));
    }

    @Test
    public void aViewerQueuesForTheMicIsCalledOnAndStopped() throws Exception {
        Store.Room room = room("seat1", "seathost");
        ChatRoom r = enter(room);
        // The queue button shows once the room is loaded.
        assertTrue(AppHost.waitFor(() -> r.findViewById(R.id.on_live_btn).isShown()));
        r.findViewById(R.id.on_live_btn).performClick();
        com.galmeto.meshow.widget.RoomOnLivePopupWindow queue = r.getRoomOnLivePopupWindow();
        View call = queue.getContentView().findViewById(R.id.open_live_btn);
        // The call button only works once enabled, so the test waits for that before tapping.
        assertTrue(queue.isShowing() && AppHost.waitFor(call::isEnabled));
        call.performClick();
        // The viewer's own account appears in the queue.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(queue.getContentView()).stream().anyMatch(t -> t.contains("seat1"))));
        HostSocket host = new HostSocket(room, StubServer.store().user(room.actorId));
        host.send(new JSONObject().put("MsgTag", 10010296).put("userId", 0)); // the host calls seat 0 to the mic
        // Call state 2 and a mic button in the room both follow the host's call.
        assertTrue(AppHost.waitFor(() -> queue.getCallState() == 2 && r.findViewById(R.id.micButton) != null));
        host.send(new JSONObject().put("MsgTag", 10010297).put("userId", 0)); // and stops it
        assertTrue(AppHost.waitFor(() -> dialogShows(r.getString(R.string.kk_hostannouncer_invite_dis))));
        // Stopping the call leaves the queue empty and removes the mic button.
        assertTrue(queue.getUsers().isEmpty() && r.findViewById(R.id.micButton) == null);
        host.close();
    }

    @Test
    public void anActorsLivePanelShowsAndStopsTheShow() {
        Store.User me = AppHost.loggedIn("actor4", 0);
        ChatRoom r = preview();
        goLive(r);
        View back = r.findViewById(R.id.choose_machine); // on the actor's live panel (its camera toolbar)
        // The panel's button is tapped only after the store marks the room live and the button is
        // shown.
        assertTrue(AppHost.waitFor(() -> StubServer.store().rooms.get(me.id).live && back.isShown()));
        back.performClick(); // back to the preview, once confirmed
        // The confirm dialog must offer a confirm_ok button.
        assertTrue(AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), r.getString(R.string.confirm_ok)));
        // Stopping clears live in the store and shows the preview's start button again.
        assertTrue(AppHost.waitFor(() -> !StubServer.store().rooms.get(me.id).live && r.findViewById(R.id.start_live_btn).isShown()));
    }

    @Test
    public void theActorRenamesTheRoomAndSetsTheNextLiveFromTheRoomMenu() {
        Store.User me = AppHost.loggedIn("actor5", 0);
        ChatRoom r = preview();
        goLive(r);
        r.onSettingClick(null);
        r.mRoomPoper.getLayout().getView().findViewById(R.id.renameRoom).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input)).setText("Late songs");
        AppHost.clickInDialog(R.id.dialog_positive);
        assertTrue(AppHost.waitFor(() -> "Late songs".equals(StubServer.store().rooms.get(me.id).theme)));
        r.onSettingClick(null);
        r.mRoomPoper.getLayout().getView().findViewById(R.id.timeSetting).performClick();
        // The time dialog is confirmed with its preset choice.
        assertTrue(AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), r.getString(R.string.ok)));
        // The preset lies in the future, past the "now" that preview() stored.
        assertTrue(AppHost.waitFor(() -> StubServer.store().rooms.get(me.id).extra.optLong("nextstarttime") > System.currentTimeMillis()));
        assertTrue(AppHost.waitFor(() -> r.getString(R.string.time_set_success).equals(AppHost.toast())));
        // Launched fresh with isStart false, the settings screen must load both the new name and
        // the time.
        Activity setting = AppHost.launch(new Intent(r, ChannelSetting.class).putExtra("isStart", false)); // the settings show both
        assertEquals("Late songs", ((TextView) setting.findViewById(R.id.channel_name)).getText().toString());
        assertTrue(setting.findViewById(R.id.channel_time).isShown());
        r.onSettingClick(null); // and renaming again starts from the new name
        r.mRoomPoper.getLayout().getView().findViewById(R.id.renameRoom).performClick();
        // The rename dialog opens with the current name "Late songs" in its input.
        assertEquals("Late songs", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input)).getText().toString());
    }

    @Test
    public void theActorChangesTheRoomNoticeOnItsScreen() {
        Store.User me = AppHost.loggedIn("notice2", 0);
        ChatRoom r = preview();
        goLive(r);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RoomAnnouncementActivity.class); // as a page's startCustomActivity opens it
        Activity notice = AppHost.launch(open);
        ((TextView) Room2JobsTest.find(notice.getWindow().getDecorView(), android.widget.EditText.class)).setText("Songs at nine");
        assertTrue(AppHost.clickText(notice.getWindow().getDecorView(), notice.getString(R.string.confirm)));
        // Both the store and the open room must hold the new notice.
        assertTrue(AppHost.waitFor(() -> "Songs at nine".equals(StubServer.store().rooms.get(me.id).extra.optString("notice"))
                && "Songs at nine".equals(r.getAnnouncent())));
        // A second launch of the same screen must show the saved notice.
        assertTrue(AppHost.texts(AppHost.launch(open).getWindow().getDecorView()).contains("Songs at nine"));
    }

    /** The room socket connected again while open (as a visitor who logged in comes back to the room): the old socket's
     * close reports no network error and leaves the new socket connected. */
    @Test
    public void aSecondConnectKeepsTheNewRoomSocket() throws Exception {
        Store.Room room = room("again1", "again2");
        // Codes passed to onError are collected so the test can look for one after reconnecting.
        java.util.List<Integer> errors = new java.util.ArrayList<>();
        // A dynamic proxy stands in for the listener: it records each Integer first argument of
        // onError and answers false to methods returning boolean, null to the rest.
        com.galmeto.meshow.net.socket.ChatMessageListener l = (com.galmeto.meshow.net.socket.ChatMessageListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {com.galmeto.meshow.net.socket.ChatMessageListener.class}, (p, m, a) -> {
                    if (m.getName().equals("onError") && a[0] instanceof Integer) errors.add((Integer) a[0]);
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        // The sender gets the listener, the room's id and 0.
        com.galmeto.meshow.net.socket.ChatSender sender = new com.galmeto.meshow.net.socket.ChatSender(l, room.id, 0);
        // The socket address comes from the server's answer for this room's id.
        String ws = StubServer.answer(new JSONObject().put("roomId", room.id)).getString("ws");
        sender.connect(ws);
        assertTrue(AppHost.waitFor(sender::isConnected));
        // The second connect uses the same address while the first socket is still open.
        sender.connect(ws);
        assertTrue(AppHost.waitFor(sender::isConnected));
        // For 2000 ms the main looper is run idle every 20 ms, so anything the old socket's close
        // posts to it gets run.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) // the old socket's close comes in
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Error code 201 must not be among those reported and the sender must still be connected;
        // the recorded codes form the failure message.
        assertTrue(errors.toString(), !errors.contains(201) && sender.isConnected());
        sender.destroy();
    }

    /** Another phone in the room (the host's, or the same user's): a plain socket client that enters with its token. */
    static final class HostSocket extends org.java_websocket.client.WebSocketClient {
        HostSocket(Store.Room room, Store.User host) throws Exception {
            // The socket address is asked from the server for this room, as the app's ChatSender
            // test does.
            super(new java.net.URI(StubServer.answer(new JSONObject().put("roomId", room.id)).getString("ws")));
            // connectBlocking returns once the handshake is done, so the entry frame below goes
            // out on an open socket.
            connectBlocking();
            // The entry frame carries the room id and the user's token; a new Store.User carries
            // no token.
            send(new JSONObject().put("MsgTag", 10010201).put("roomId", room.id).put("token", host.token));
        }

        /**
         * Sends a JSON frame as its text form.
         */
        void send(JSONObject f) { send(f.toString()); }
        /**
         * Callbacks do nothing: tests check results through the store and the app's screens, not
         * this socket.
         */
        @Override public void onOpen(org.java_websocket.handshake.ServerHandshake h) { }
        @Override public void onMessage(String m) { }
        @Override public void onClose(int c, String r, boolean b) { }
        @Override public void onError(Exception e) { }
    }
}
