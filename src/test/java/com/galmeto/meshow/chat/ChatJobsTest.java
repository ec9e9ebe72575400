/*
 * Drives the app's private chat and one-to-one call screens under Robolectric against StubServer
 * and its ChatServer, with Peer acting as the other user's chat client over a raw socket. Each
 * test starts the server, adds users to the store, signs the app in through chatLogin or the login
 * screen, then acts on views and waits through AppHost.waitFor until the app, the peer socket or
 * the store shows the expected state. Call tests pair an actor and a fan, send applies through
 * StubServer.answer and read the resulting notices with Peer.notice. AppHost.closeAll runs after
 * every test, and the time zone test restores the default zone itself.
 */
package com.galmeto.meshow.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.xmpp.message.TextBody;
import com.galmeto.xmpp.message.xmpp.AuthIq;
import com.galmeto.xmpp.message.xmpp.ChatMessage;
import com.galmeto.meshow.AppHost;
import com.galmeto.meshow.R;
import com.galmeto.meshow.call.CallExtra;
import com.galmeto.meshow.call.CallReceiveView;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.chat.activity.ContactActivity;
import com.galmeto.meshow.chat.activity.MessageActivity;
import com.galmeto.meshow.chat.manager.ChatManager;
import com.galmeto.meshow.chat.manager.ContactManager;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.main.Loading;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.more.NotifySettingActivity;
import com.galmeto.meshow.main.more.SettingActivity;
import com.galmeto.meshow.chat.task.ChatInitThread;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.room.chat.one.OTOChatRoom;
import com.galmeto.meshow.room.chat.one.ReceiveCallActivity;
import com.galmeto.meshow.ui.EmoEditText;
import com.galmeto.meshow.xmpp.XmppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.ChatServer;
import stubserver.StubServer;
import stubserver.Store;

/** Private messages and one-to-one calls, against the stand-in chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /** Another user's chat client, speaking the stanzas over the socket. */
    static final class Peer {
        /**
         * Both streams belong to the one socket opened in the constructor; every send and read of
         * this Peer goes through them.
         */
        final OutputStream out;
        final InputStream in;

        Peer(Store.User u) throws Exception {
            // The port comes from the system property meshow.chatport; Integer.getInteger yields
            // null when it is unset, and the unboxing then throws.
            Socket s = new Socket("127.0.0.1", Integer.getInteger("meshow.chatport"));
            s.setSoTimeout(30000); // as long as AppHost.waitFor
            out = s.getOutputStream();
            in = s.getInputStream();
            // The stream header goes first and its reply is read before authenticating; the auth
            // IQ then carries the user's id and token, and its reply is read too, so neither
            // answer is mistaken for a later one.
            send("<stream:stream to='127.0.0.1' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>");
            read();
            AuthIq a = new AuthIq(String.valueOf(u.id), u.token);
            a.setId("auth");
            send(a.toXml());
            read();
        }

        /**
         * Encodes as UTF-8 and flushes, so the server gets each stanza at once rather than when a
         * buffer fills.
         */
        void send(String xml) throws Exception {
            out.write(xml.getBytes("UTF-8"));
            out.flush();
        }

        String read() throws Exception {
            // Returning true on an IOException ends the wait at once and leaves the failure to the
            // read that follows.
            AppHost.waitFor(() -> { // the app's main looper runs while this peer waits
                try {
                    return in.available() > 0;
                } catch (java.io.IOException e) {
                    return true;
                }
            });
            // One read returns whatever bytes have arrived, up to 8192, so a stanza can come split
            // over several calls or several stanzas can come in one; readUntil handles the split
            // case.
            byte[] b = new byte[8192];
            int n = in.read(b);
            return new String(b, 0, n, "UTF-8");
        }

        /** The next call notice's JSON (Base64 in the notify stanza). */
        String notice() throws Exception {
            // The gathered text may hold more than one stanza; only the first escaped json element
            // in it is taken.
            String x = readUntil("&lt;/json&gt;");
            // The escaped start tag is 12 characters long, four each for &lt;, json and &gt;, so
            // adding 12 to its index lands on the first Base64 character.
            x = x.substring(x.indexOf("&lt;json&gt;") + 12, x.indexOf("&lt;/json&gt;"));
            return new String(java.util.Base64.getDecoder().decode(x), "UTF-8");
        }

        /**
         * Appends each read until the part appears anywhere in the gathered text, so the result
         * can run past the stanza that holds it.
         */
        String readUntil(String part) throws Exception {
            String got = "";
            while (!got.contains(part)) got += read();
            return got;
        }

        /** This user blocks u; the server's answer is read. */
        void block(Store.User u) throws Exception {
            // The request's id is blk, and waiting for that id in the reply means any later
            // message is sent only after the server has answered the block.
            send("<iq id=\"blk\" type=\"set\"><blacklist xmlns=\"blacklist-manage\" action=\"add\"><item>" + u.id + "</item></blacklist></iq>");
            readUntil("blk");
        }

        /**
         * The text body's id is the message id with a t in front, e.g. off0 gives toff0. The
         * server's reply is not read here; callers read it themselves.
         */
        void text(String id, Store.User to, String text) throws Exception {
            ChatMessage m = new ChatMessage();
            m.setId(id);
            TextBody t = new TextBody();
            t.setId("t" + id);
            t.appendText(text);
            m.setBody(t);
            m.setTo(String.valueOf(to.id));
            send(m.toXml());
        }
    }

    /** The chat login that a finished account login starts. */
    private static void chatLogin(Store.User u) {
        // The profile with the user's id and nickname is set before ChatInitThread starts, since
        // that thread runs the chat sign-in on its own.
        AppHost.loggedIn(u);
        SessionInfo si = new SessionInfo();
        si.setUserId(u.id);
        si.setNickname(u.nickname);
        UserManager.getInstance().setProfile(si);
        Object last = XmppManager.getInstance().connection; // signed in already: the new sign-in ends it first
        new ChatInitThread().start();
        // The wait needs a different connection object as well as a connected state and the
        // server's online flag, so an earlier session that is still connected cannot satisfy it.
        assertTrue(AppHost.waitFor(() -> XmppManager.getInstance().connection != last && XmppManager.getInstance().isConnected() && ChatServer.isOnline(u.id)));
    }

    @After
    public void leave() {
        AppHost.closeAll();
    }

    @Test
    public void messagesKeptWhileAwayThenAConversation() throws Exception {
        AppHost.startServer();
        Store.User alice = StubServer.store().addUser("alice", "pass123", "Alice"), bob = StubServer.store().addUser("bob", "p", "Bob");
        Peer bobClient = new Peer(bob);
        // Each text is followed by a read of the server's answer, so the three messages reach the
        // store one after another before alice has signed in.
        for (int i = 0; i < 3; i++) {
            bobClient.text("off" + i, alice, "away " + i);
            bobClient.read();
        }
        UserManager.getInstance().saveWelcomeVersion(); // a later start: the app signs in as a guest, then the user logs in from the me tab
        Activity main = AppHost.follow(AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Loading.class)));
        ((android.support.v4.app.FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("me");
        com.galmeto.video.VideoLogin av = com.galmeto.meshow.application.AppComponentHolder.getInstance().getUserLogin();
        // The guest start counts as done once the user row exists, the user is a guest, and its id
        // matches the one the video login holds.
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.linear_user_info) != null && UserManager.getInstance().isGuest()
                && String.valueOf(UserManager.getInstance().getUserId()).equals(av.getUserId()))); // the guest start is done
        AppHost.tap(main.findViewById(R.id.linear_user_info).findViewById(R.id.name)); // the me tab's user row
        Activity login = AppHost.follow(main);
        AppHost.type(login, R.id.edit_account, "alice");
        AppHost.type(login, R.id.edit_pwd, "pass123");
        AppHost.click(login, R.id.login_btn);
        // Logging in through the screen must also bring up the chat connection for alice.
        assertTrue(AppHost.waitFor(() -> XmppManager.getInstance().isConnected() && ChatServer.isOnline(alice.id)));
        TextView unread = (TextView) main.findViewById(R.id.text_chat_unread);
        // The badge shows the three messages sent while alice was away.
        assertTrue(AppHost.waitFor(() -> unread.isShown() && "3".equals(unread.getText().toString())));
        Activity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list.getWindow().getDecorView()).contains("Bob")));
        assertTrue(AppHost.texts(list.getWindow().getDecorView()).contains("3"));
        chatLogin(alice); // the next login, before the conversation is read: the same three are not counted again
        bobClient.text("off3", alice, "away 3");
        bobClient.read();
        // Three earlier messages plus off3 make 4; had the earlier three been counted again, the
        // row would read 7.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("away 3", "4"))));
        ListView contacts = (ListView) list.findViewById(R.id.contact_list);
        // Bob is the only conversation, so the first row opens his messages.
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        Activity conv = AppHost.follow(list);
        assertTrue(conv instanceof MessageActivity);
        ListView l = (ListView) conv.findViewById(R.id.list_message);
        assertTrue(AppHost.waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 4)); // the stored two and the history before them
        // The bar starts in voice mode; the mode icon switches it to the text field before typing.
        conv.findViewById(R.id.mode_icon).performClick();
        ((EmoEditText) conv.findViewById(R.id.input_edit)).getEditText().setText("hi bob");
        // A condition that is already true still gives the main looper its turn inside waitFor, so
        // the typed text is in place before the send button is pressed.
        AppHost.waitFor(() -> true);
        conv.findViewById(R.id.send_button).performClick();
        assertTrue(bobClient.readUntil("hi bob").contains("hi bob"));
        // The newest row is the list's last child; the wait ends when it holds the sent text and
        // its voiceIcon is hidden.
        assertTrue(AppHost.waitFor(() -> { // the receipt: the row no longer shows the sending icon
            View row = l.getChildAt(l.getChildCount() - 1);
            return AppHost.texts(row).contains("hi bob") && !row.findViewById(R.id.voiceIcon).isShown();
        }));
        bobClient.text("r1", alice, "fine thanks");
        assertTrue(AppHost.waitFor(() -> AppHost.texts(conv.getWindow().getDecorView()).contains("fine thanks")));
        // Each character is three bytes in UTF-8, so 800 characters make 2400 bytes of text, more
        // than two 1024-byte reads; a read boundary falls inside a character unless the bytes
        // before it are a multiple of three.
        String zh = "\u4f60\u597d".repeat(400); // Chinese longer than one 1024-byte read: a character falls across two
        bobClient.text("r2", alice, zh);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(conv.getWindow().getDecorView()).contains(zh)));
    }

    /** Alice's open conversation with bob. */
    private static Activity conversation(Store.User bob) {
        // The roomId extra is bob's id, which selects the conversation to open.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("roomId", bob.id);
        return AppHost.launch(i);
    }

    /**
     * Opens the more button's dialog, gives the looper a turn so it shows, then clicks the entry
     * whose text is the given string; the assert fails when the newest dialog has no such text.
     */
    private static void menu(Activity a, int item) {
        a.findViewById(R.id.btn_more).performClick();
        AppHost.waitFor(() -> true);
        assertTrue(AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(item)));
    }

    @Test
    public void aReadEndingInsideTheStreamTagWaitsForTheRest() {
        // Each add asserts fewer than 100 entries, so a split that keeps producing pieces fails
        // instead of running on.
        java.util.List<String> pieces = new java.util.ArrayList<String>() { // a split that never ends stops here
            @Override public boolean add(String s) { assertTrue(size() < 100); return super.add(s); }
        };
        // The input ends before the start tag's closing bracket, and splitStanzas must return
        // false for it.
        assertFalse(com.galmeto.xmpp.parser.MessageParser.splitStanzas("<stream:stream xmlns='jabber:client' id='s1'", pieces));
    }

    @Test
    public void theConversationListClearsUnreadAndDeletes() throws Exception {
        AppHost.startServer();
        // Bob's nickname holds an ampersand, which XML stanzas must escape, and the list has to
        // show it as typed.
        Store.User alice = StubServer.store().addUser("carol", "p", "Carol"), bob = StubServer.store().addUser("dan", "p", "Tom & Jerry");
        Peer bobClient = new Peer(bob);
        bobClient.text("u1", alice, "are you there");
        bobClient.read();
        chatLogin(alice);
        Activity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list.getWindow().getDecorView()).containsAll(java.util.List.of("1", "Tom & Jerry"))));
        // The right button and its confirm dialog clear the unread count, so the row's 1 goes
        // away.
        AppHost.click(list, R.id.right_button);
        AppHost.clickInDialog(R.id.dialogPositiveButton);
        assertTrue(AppHost.waitFor(() -> !AppHost.texts(list.getWindow().getDecorView()).contains("1")));
        ListView contacts = (ListView) list.findViewById(R.id.contact_list);
        // Calls the long-click listener directly on the first row, then picks delete and confirms;
        // the empty layout shows once the only conversation is gone.
        contacts.getOnItemLongClickListener().onItemLongClick(contacts, contacts.getChildAt(0), 0, 0);
        AppHost.click(list, R.id.delete_layout);
        AppHost.clickInDialog(R.id.dialogPositiveButton);
        assertTrue(AppHost.waitFor(() -> list.findViewById(R.id.no_msg_layout).isShown()));
    }

    @Test
    public void yesterdaysMessageAcrossASpringClockChangeShowsAsYesterday() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.Calendar day = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        // The zone rule uses yesterday's month and day: a day-of-week of 0 makes the start an
        // exact date, 7200000 ms is 2:00, the raw offset of -3600000 ms is UTC-1, and (month + 6)
        // % 12 keeps the end month in 0 to 11, e.g. September (8) gives March (2), ending on the
        // 1st.
        day.add(java.util.Calendar.DAY_OF_MONTH, -1);
        // the phone's zone (UTC-1) put its clocks forward an hour at 2:00 yesterday: today's midnight is 23 hours after yesterday's
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone(-3600000, "Spring", day.get(java.util.Calendar.MONTH),
                day.get(java.util.Calendar.DAY_OF_MONTH), 0, 7200000, (day.get(java.util.Calendar.MONTH) + 6) % 12, 1, 0, 7200000));
        // The default zone is process-wide, so the finally block puts it back even when an
        // assertion fails.
        try {
            AppHost.startServer();
            Store.User alice = StubServer.store().addUser("pia", "p", "Pia"), bob = StubServer.store().addUser("quinn", "p", "Quinn");
            Peer bobClient = new Peer(bob);
            bobClient.text("y1", alice, "see you");
            bobClient.read();
            // Calendar.getInstance now uses the changed default zone, so this is noon yesterday on
            // the phone's clock.
            java.util.Calendar sent = java.util.Calendar.getInstance();
            sent.add(java.util.Calendar.DAY_OF_MONTH, -1);
            sent.set(java.util.Calendar.HOUR_OF_DAY, 12);
            // Every stored chat message gets the stamp, so quinn's one message is dated yesterday
            // noon before pia signs in and fetches it.
            for (JSONObject m : StubServer.store().list("chat.messages")) m.put("stamp", sent.getTimeInMillis()); // sent at noon yesterday
            chatLogin(alice);
            Activity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class));
            assertTrue(AppHost.waitFor(() -> AppHost.texts(list.getWindow().getDecorView()).contains("Quinn")));
            // The list must label it with the yesterday string even though that day lasted only 23
            // hours.
            assertTrue(AppHost.texts(list.getWindow().getDecorView()).contains(list.getString(R.string.contact_time_yesterday)));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theVoiceModeOfAConversationLeavesTheKeyboardHidden() {
        AppHost.startServer();
        Store.User alice = StubServer.store().addUser("nina", "p", "Nina"), bob = StubServer.store().addUser("omar", "p", "Omar");
        // Only the account login is set up here; the conversation screen is opened without a chat
        // sign-in.
        AppHost.loggedIn(alice);
        Activity conv = conversation(bob); // its bar starts in voice mode
        org.robolectric.shadows.ShadowInputMethodManager keyboard = shadowOf(conv.getSystemService(android.view.inputmethod.InputMethodManager.class));
        // idleFor advances the main looper's clock by a second and runs the tasks due in it, so a
        // delayed keyboard show or hide has happened before the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(keyboard.isSoftInputVisible());
        AppHost.click(conv, R.id.mode_icon); // to the keyboard
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(keyboard.isSoftInputVisible());
        AppHost.click(conv, R.id.mode_icon); // back to voice
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(keyboard.isSoftInputVisible());
    }

    /** The user's swipe down on the conversation, from its top row. */
    private static void pullDown(Activity a) {
        ListView l = (ListView) a.findViewById(R.id.list_message);
        assertTrue(AppHost.waitFor(() -> { // again each time: a late message scrolls the list to its end
            // Top means the first position is visible and its row sits flush with the list's upper
            // edge; otherwise the list is moved to position 0 and the check runs again.
            boolean top = l.getFirstVisiblePosition() == 0 && l.getChildAt(0) != null && l.getChildAt(0).getTop() == 0;
            if (!top) l.setSelection(0);
            return top;
        }));
        View p = a.findViewById(R.id.pull_refresh);
        // The events share the uptime clock as their down time.
        long t = android.os.SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Twenty moves, 10 ms apart and each 30 px lower, end 600 px below the start at y 650
        // after 200 ms; the up comes 10 ms later at the same point.
        for (int i = 1; i <= 20; i++) p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, 50 + 30 * i, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 50, 650, 0));
    }

    @Test
    public void messagesWhileTheConversationIsClosedThenOlderPages() throws Exception {
        AppHost.startServer();
        Store.User alice = StubServer.store().addUser("kim", "p", "Kim"), bob = StubServer.store().addUser("leo", "p", "Leo");
        Peer bobClient = new Peer(bob);
        chatLogin(alice);
        // The 25 messages arrive while kim is signed in but has no conversation open.
        for (int i = 0; i < 25; i++) {
            bobClient.text("pg" + i, alice, "page " + i);
            bobClient.read();
        }
        Activity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class));
        // 25 is the unread count beside Leo.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Leo", "25"))));
        Thread next = new ChatInitThread(); // the next login: the stored contacts, each with its newest message only
        next.start();
        // join makes the second sign-in finish before the conversation opens.
        next.join();
        Activity conv = conversation(bob);
        ListView l = (ListView) conv.findViewById(R.id.list_message);
        assertTrue(AppHost.waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 21)); // a stored page of 20 before it
        pullDown(conv);
        // Of the 25 messages, 21 are already shown, so the older page adds the remaining 4 to make
        // 25.
        assertTrue(AppHost.waitFor(() -> l.getAdapter().getCount() == 25));
    }

    @Test
    public void blacklistFromAConversationAndPushSetting() throws Exception {
        AppHost.startServer();
        Store.User alice = StubServer.store().addUser("erin", "p", "Erin"), bob = StubServer.store().addUser("frank", "p", "Frank");
        chatLogin(alice);
        Activity conv = conversation(bob);
        // Each toggle is checked through ContactManager.isRecentContact on bob's contact, which
        // must read true, false and true in turn.
        menu(conv, R.string.add_blocking);
        assertTrue(AppHost.waitFor(() -> ContactManager.getInstance().isRecentContact(ContactManager.getInstance().findContact(bob.id))));
        menu(conv, R.string.remove_blocking);
        assertTrue(AppHost.waitFor(() -> !ContactManager.getInstance().isRecentContact(ContactManager.getInstance().findContact(bob.id))));
        menu(conv, R.string.add_blocking);
        assertTrue(AppHost.waitFor(() -> ContactManager.getInstance().isRecentContact(ContactManager.getInstance().findContact(bob.id))));
        Activity settings = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        AppHost.click(settings, R.id.blacklist_view);
        // The settings blacklist opens as a popup; its action text and the confirm dialog take bob
        // off the list.
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppHost.waitFor(() -> list.findViewById(R.id.action_text) != null && list.findViewById(R.id.action_text).isShown()));
        AppHost.tap(list.findViewById(R.id.action_text));
        AppHost.clickInDialog(R.id.dialogPositiveButton);
        assertTrue(AppHost.waitFor(() -> !ContactManager.getInstance().isRecentContact(ContactManager.getInstance().findContact(bob.id))));
        Activity push = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), NotifySettingActivity.class));
        // Tapping chat_choice turns chat push off.
        AppHost.click(push, R.id.chat_choice);
        assertTrue(AppHost.waitFor(() -> !UserManager.getInstance().isChatNotifyEnabled()));
        chatLogin(alice); // the next chat sign-in asks for the push setting again; the user turns chat push back on
        AppHost.click(push, R.id.chat_choice);
        assertTrue(AppHost.waitFor(() -> UserManager.getInstance().isChatNotifyEnabled()));
        // After the second sign-in, the switch must be on with no failure toast shown.
        assertTrue(((android.widget.CompoundButton) push.findViewById(R.id.chat_choice)).isChecked());
        assertFalse(org.robolectric.shadows.ShadowToast.showedToast(push.getString(R.string.chat_push_set_failed)));
    }

    @Test
    public void anImageIsSentAndViewedFullSize() throws Exception {
        AppHost.startServer();
        Store.User alice = StubServer.store().addUser("gina", "p", "Gina"), bob = StubServer.store().addUser("hank", "p", "Hank");
        Peer bobClient = new Peer(bob);
        chatLogin(alice);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
        try (FileOutputStream o = new FileOutputStream(f)) {
            // A 40 by 30 JPEG in the cache dir is what the gallery pick returns.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // External storage is reported as mounted before the picture is sent.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity conv = conversation(bob);
        AppHost.click(conv, R.id.mode_icon);
        sendPicture(conv, f);
        // Bob's client reads until a stanza holding originalurl arrives, which shows the picture
        // went out as a message.
        assertTrue(bobClient.readUntil("originalurl").contains("originalurl"));
        ListView l = (ListView) conv.findViewById(R.id.list_message);
        assertTrue(AppHost.waitFor(() -> l.getChildCount() > 0));
        // Tapping alice's own newest row must open the full-size viewer.
        l.getChildAt(l.getChildCount() - 1).findViewById(R.id.selfContentLayout).performClick();
        assertTrue(AppHost.follow(conv) instanceof NewPhotoViewer);
        // Once bob has blocked alice the next send fails, leaving the sent picture and the failed
        // one in the contact's list.
        bobClient.block(alice);
        sendPicture(conv, f); // this one fails, and its menu deletes it
        deleteFailed(conv, ContactManager.getInstance().findContact(bob.id).getMessages(), R.string.chat_menu_delete);
    }

    /** A picture from the gallery, confirmed. */
    private static void sendPicture(Activity conv, File f) {
        // The photo button opens a chooser dialog whose gallery entry starts an activity for a
        // result.
        AppHost.click(conv, R.id.photo_button);
        assertTrue(AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), conv.getString(R.string.pick_from_gallery)));
        // The activity started for a result is answered with RESULT_OK and the file's Uri, as a
        // gallery would.
        shadowOf(conv).receiveResult(shadowOf(conv).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // The right button of the confirm dialog sends the picture.
        AppHost.clickInDialog(R.id.choice_right_button);
    }

    @Test
    public void aVoiceMessageIsRecordedSentAndPlayed() throws Exception {
        AppHost.startServer();
        Store.User alice = StubServer.store().addUser("ivy", "p", "Ivy"), bob = StubServer.store().addUser("jack", "p", "Jack");
        Peer bobClient = new Peer(bob);
        chatLogin(alice);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity conv = conversation(bob);
        record(conv);
        assertTrue(bobClient.readUntil("audiourl").contains("audiourl"));
        ListView l = (ListView) conv.findViewById(R.id.list_message);
        assertTrue(AppHost.waitFor(() -> l.getChildCount() > 0));
        // Bob's contact's message list; its newest entry is the voice message just sent, and
        // deleteFailed later checks the same list.
        java.util.List<com.galmeto.meshow.chat.model.ChatItem> items = ContactManager.getInstance().findContact(bob.id).getMessages();
        com.galmeto.meshow.chat.model.ChatMessage voice = (com.galmeto.meshow.chat.model.ChatMessage) items.get(items.size() - 1);
        // The shadow media player plays a source only once media info is registered for it: here
        // 3000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getContent()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        l.getChildAt(l.getChildCount() - 1).findViewById(R.id.selfContentLayout).performClick();
        AppHost.waitFor(() -> true);
        assertTrue(voice.isRetrying()); // playing
        bobClient.block(alice);
        record(conv); // this one fails, and its menu deletes it
        deleteFailed(conv, items, R.string.delete);
    }

    /** Long-presses the newest of two rows, a message that failed, and deletes it from its menu. */
    private static void deleteFailed(Activity conv, java.util.List<com.galmeto.meshow.chat.model.ChatItem> items, int delete) {
        ListView l = (ListView) conv.findViewById(R.id.list_message);
        // The wait needs exactly two items, the newest with status 3, and two rows in the adapter.
        assertTrue(AppHost.waitFor(() -> items.size() == 2 && items.get(1).getStatus() == 3 && l.getAdapter().getCount() == 2));
        // Selecting row 1 and waiting until it is the last visible one makes the newest message
        // the list's last child.
        l.setSelection(1);
        assertTrue(AppHost.waitFor(() -> l.getLastVisiblePosition() == 1));
        l.getChildAt(l.getChildCount() - 1).findViewById(R.id.selfContentLayout).performLongClick();
        // The long press opens a popup; its delete entry's text differs by message type, hence the
        // string parameter.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppHost.clickText(menu, conv.getString(delete)));
        assertTrue(AppHost.waitFor(() -> items.size() == 1 && l.getAdapter().getCount() == 1));
    }

    /** A voice message held down for 2.5 s (the record timer runs on its own thread). */
    private static void record(Activity conv) {
        View record = conv.findViewById(R.id.record_button);
        // Down and up go straight to the record button with a zero event time.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        long t = System.currentTimeMillis();
        // The wait runs on wall-clock time, so a full 2.5 s passes for the record timer's thread.
        AppHost.waitFor(() -> System.currentTimeMillis() > t + 2500);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Depth-first, it returns the first TextView whose whole text equals the given string, or null
     * when none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The incoming-call overlay that the actor's app shows. */
    private static View incomingCall() throws Exception {
        // callDialog is a private field, read by reflection from the manager that getOtoManager
        // returns.
        java.lang.reflect.Field f = com.galmeto.meshow.call.CallManager.class.getDeclaredField("callDialog");
        f.setAccessible(true);
        // The one-element array lets the lambda hand the found view back out.
        View[] v = new View[1];
        assertTrue(AppHost.waitFor(() -> {
            try {
                return (v[0] = (View) f.get(ChatManager.getInstance().getOtoManager())) != null && v[0].isShown();
            } catch (Exception e) {
                // An exception counts as not yet shown, so the wait keeps going.
                return false;
            }
        }));
        return v[0];
    }

    private static long apply(Store.User fan, Store.User actor) throws Exception {
        // FuncTag 40008001 goes out as the fan with the fan's token; the answer's applyId names
        // this call in later answers.
        JSONObject apply = new JSONObject().put("FuncTag", 40008001).put("userId", fan.id).put("actorId", actor.id).put("token", fan.token);
        return StubServer.answer(apply).getLong("applyId");
    }

    /** An actor with a room and a fan with 1000 on the stand-in server. */
    private static Store.User[] actorAndFan(String actorAccount, String actorName, String fanAccount, String fanName) {
        AppHost.startServer();
        Store.User actor = StubServer.store().addUser(actorAccount, "p", actorName), fan = StubServer.store().addUser(fanAccount, "p", fanName);
        // The actor gets level 3 and a room, the fan 1000; the array holds the actor first, then
        // the fan.
        actor.actorLevel = 3;
        fan.money = 1000;
        StubServer.store().addRoom(actor, null);
        return new Store.User[] {actor, fan};
    }

    @Test
    public void anActorAnswersIncomingCalls() throws Exception {
        Store.User[] pair = actorAndFan("actor", "Actress", "fan", "Fan");
        Store.User actor = pair[0], fan = pair[1];
        Peer fanClient = new Peer(fan);
        chatLogin(actor);
        // The first apply is cancelled by the fan, which must show the cancelled toast.
        long id = apply(fan, actor);
        incomingCall();
        answer(fan, 40008003, id);
        assertTrue(AppHost.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.oto_call_cancelled).equals(AppHost.toast())));
        apply(fan, actor);
        // The second is refused, and the fan's notice must say activeDenyOTO.
        incomingCall().findViewById(R.id.oto_call_refuse).performClick();
        assertTrue(fanClient.notice().contains("activeDenyOTO"));
        id = apply(fan, actor);
        // The third is accepted; its id is the one the fan cancels below.
        incomingCall().findViewById(R.id.oto_call_accept).performClick();
        assertTrue(fanClient.notice().contains("agreeOTO"));
        Activity room = AppHost.launch(next()); // the actor's call room
        answer(fan, 40008003, id); // the caller hangs up before the call starts
        assertTrue(AppHost.waitFor(room::isFinishing));
        // Restricted input mode set on the keyguard stands for the locked screen.
        shadowOf(((android.app.KeyguardManager) room.getSystemService(android.content.Context.KEYGUARD_SERVICE))).setinRestrictedInputMode(true);
        apply(fan, actor); // with the screen locked the call screen opens instead of the overlay
        Activity screen = AppHost.launch(next());
        assertTrue(screen instanceof ReceiveCallActivity);
        screen.findViewById(R.id.oto_call_accept).performClick();
        assertTrue(fanClient.notice().contains("agreeOTO"));
        // Accepting on that screen must start OTOChatRoom.
        assertTrue(next().getComponent().getClassName().endsWith(".OTOChatRoom"));
    }

    /** The caller's phone in the actor's room: a room socket that enters with its token and keeps what it hears. */
    static final class CallerSocket extends org.java_websocket.client.WebSocketClient {
        /**
         * onMessage runs on the socket client's own thread while the test thread reads, hence a
         * copy-on-write list.
         */
        final java.util.List<JSONObject> heard = new java.util.concurrent.CopyOnWriteArrayList<>();

        CallerSocket(Store.User actor, Store.User caller) throws Exception {
            // The socket address is the ws value from StubServer's answer for the actor's room.
            super(new java.net.URI(StubServer.answer(new JSONObject().put("roomId", actor.id)).getString("ws")));
            // connectBlocking waits for the handshake, so the enter frame is sent on an open
            // socket.
            connectBlocking();
            // The enter frame names the actor's room and carries the caller's token.
            send(new JSONObject().put("MsgTag", 10010201).put("roomId", actor.id).put("token", caller.token).toString());
        }

        @Override public void onOpen(org.java_websocket.handshake.ServerHandshake h) { }
        /**
         * Frames that are not JSON are dropped.
         */
        @Override public void onMessage(String m) { try { heard.add(new JSONObject(m)); } catch (org.json.JSONException e) { } }
        @Override public void onClose(int c, String r, boolean b) { }
        @Override public void onError(Exception e) { }
    }

    @Test
    public void anAcceptedCallRunsAndEndsWithTheIncome() throws Exception {
        Store.User[] pair = actorAndFan("harpist", "Harpist", "fan5", "Fan5");
        Store.User actor = pair[0], fan = pair[1];
        Peer fanClient = new Peer(fan);
        chatLogin(actor);
        UserManager.getInstance().getProfile().setSign("sig" + actor.id); // the video-SDK signature a login leaves (40020007)
        apply(fan, actor);
        incomingCall().findViewById(R.id.oto_call_accept).performClick();
        assertTrue(fanClient.notice().contains("agreeOTO"));
        CallerSocket caller = new CallerSocket(actor, fan);
        Activity room = AppHost.launch(next()); // the actor's call room
        // Waits for a frame with MsgTag 10010206 whose userInfo has the actor's id.
        assertTrue(AppHost.waitFor(() -> caller.heard.stream().anyMatch(f -> f.optInt("MsgTag") == 10010206
                && f.optJSONObject("userInfo") != null && f.optJSONObject("userInfo").optLong("userId") == actor.id)));
        caller.send(ChatMessageFactory.createUserLiveCmd(2)); // the caller's stream starts, as its call room sends it
        TextView timer = (TextView) room.findViewById(R.id.count_time);
        // A running timer shows text starting with 00:.
        assertTrue(AppHost.waitFor(() -> timer.isShown() && timer.getText().toString().startsWith("00:")));
        caller.closeBlocking(); // the caller hangs up
        // The expected dialog text is the income_detail string formatted with 100,
        // formatPercent(0) and 100.
        String income = room.getString(R.string.income_detail, 100, com.galmeto.xmpp.parser.NumberParser.formatPercent(0), 100);
        assertTrue(AppHost.waitFor(() -> AppHost.dialogTexts().contains(income)));
    }

    @Test
    public void anActorOpeningTheAppGetsThePendingCall() throws Exception {
        Store.User[] pair = actorAndFan("violist", "Violist", "fan4", "Fan4");
        Store.User actor = pair[0], fan = pair[1];
        Peer fanClient = new Peer(fan);
        chatLogin(actor);
        // The room source is set before the apply.
        UserManager.getInstance().getOtoInfo().setRoomSource(1); // an actor's one-to-one status
        long id = apply(fan, actor);
        // The overlay's first child is the call view.
        CallReceiveView call = (CallReceiveView) ((ViewGroup) incomingCall()).getChildAt(0);
        // The extra from the push is kept so its replacement can be detected.
        CallExtra pushed = call.getCallExtra();
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)); // the start asks for the pending apply
        // The comparison is by reference: the start must set a new CallExtra object.
        assertTrue(AppHost.waitFor(() -> call.getCallExtra() != pushed));
        // The new extra must carry the same applyId as the apply sent above.
        assertTrue(call.getCallExtra().applyId == id);
        call.findViewById(R.id.oto_call_accept).performClick();
        assertTrue(fanClient.notice().contains("agreeOTO"));
    }

    /** The activity that the app started last. */
    private static Intent next() {
        // peek waits without removing; getNextStartedActivity then removes it, so each call
        // returns the next activity started.
        assertTrue(AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** What the other side does through the API: cancel (40008003), refuse (40008005), accept (40008006). */
    private static void answer(Store.User u, int funcTag, long applyId) throws Exception {
        // The request carries the given user as both userId and actorId, with that user's token.
        StubServer.answer(new JSONObject().put("FuncTag", funcTag).put("userId", u.id).put("actorId", u.id).put("applyId", applyId).put("token", u.token));
    }

    @Test
    public void aCallerWaitsInTheCallRoom() throws Exception {
        Store.User[] pair = actorAndFan("cellist", "Cellist", "fan3", "Fan3");
        Store.User actor = pair[0], fan = pair[1];
        Peer actorClient = new Peer(actor);
        chatLogin(fan);
        long id = apply(fan, actor);
        // Consumes the apply notice, so the later notice call reads the next one.
        actorClient.notice();
        // The applyId is passed as an int.
        RoomUtil.startOtoChatRoom(RuntimeEnvironment.getApplication(), actor.id, (int) id); // as the one-to-one tab does after an apply
        OTOChatRoom room = (OTOChatRoom) AppHost.launch(next());
        answer(actor, 40008005, id); // the actor refuses: the room closes
        assertTrue(AppHost.waitFor(room::isFinishing));
        // Closes the first round's screens before the second apply.
        AppHost.closeAll();
        id = apply(fan, actor);
        actorClient.notice();
        RoomUtil.startOtoChatRoom(RuntimeEnvironment.getApplication(), actor.id, (int) id);
        // A controller is used so the room's lifecycle can be driven step by step below.
        org.robolectric.android.controller.ActivityController<OTOChatRoom> c = org.robolectric.Robolectric.buildActivity(OTOChatRoom.class, next()).setup();
        answer(actor, 40008006, id);
        assertTrue(AppHost.waitFor(() -> c.get().getPrepareStage() == 4)); // accepted
        c.get().findViewById(R.id.hang_up).performClick();
        assertTrue(c.get().isFinishing());
        // Pausing, stopping and destroying runs the room's end of life after the hang-up.
        c.pause().stop().destroy();
        // id is assigned twice, so the lambda needs this copy, which is effectively final.
        long cancelled = id; // the cancel and the call's end go out together; the server passes the cancel on
        // The wait's result is not asserted; the notice check below decides the outcome.
        AppHost.waitFor(() -> StubServer.store().list("oto.applies").stream().anyMatch(a -> a.optLong("applyId") == cancelled && a.optInt("applyState") == 4));
        assertTrue(actorClient.notice().contains("cancleOTO"));
    }

    @Test
    public void aFanCallsAnActorFromTheOtoTab() throws Exception {
        AppHost.startServer();
        Store.User actor = StubServer.store().addUser("singer", "p", "Singer"), fan = StubServer.store().addUser("fan2", "p", "Fan2");
        // Unlike actorAndFan, no room is added for the actor.
        actor.actorLevel = 3;
        fan.money = 1000;
        Peer actorClient = new Peer(actor);
        chatLogin(fan);
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(AppHost.clickText(main.getWindow().getDecorView(), main.getString(R.string.tab_oto_title)));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main.getWindow().getDecorView()).contains("Singer")));
        ((View) find(main.getWindow().getDecorView(), "Singer").getParent()).findViewById(R.id.layout_oto_list_main).performClick();
        AppHost.clickInDialog(R.id.button_ok_oto_detail);
        AppHost.clickInDialog(R.id.dialogPositiveButton); // the first paid call is confirmed once
        assertTrue(actorClient.notice().contains("applyOTO"));
        assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        // getNextStartedActivity also removes the room from main's queue.
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(".OTOChatRoom"));
        ((View) find(main.getWindow().getDecorView(), "Singer").getParent()).findViewById(R.id.layout_oto_list_main).performClick();
        AppHost.clickInDialog(R.id.button_ok_oto_detail); // confirmed once: the apply goes out at once (and the call is still pending)
        String calling = main.getString(R.string.kk_one2one_apply_code_calling);
        assertTrue(AppHost.waitFor(() -> calling.equals(AppHost.toast())));
    }
}
