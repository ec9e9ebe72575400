/*
 * Drives the app's screens under Robolectric against StubServer's in-memory store, then checks
 * either the store or the screens for the result. Before each test, users logs in a fresh user,
 * adds a second user that the first follows, seeds the UserManager singleton with profile, money
 * and reward choices, and posts one dynamic by the followed user. Screens are opened through open,
 * which records their controllers so close can tear them all down after the test; next follows the
 * intent a screen started and opens it the same way. shows polls a window's texts, find searches a
 * store list, and tagged walks a view tree for a work-tagged view.
 */
package com.galmeto.meshow.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.galmeto.meshow.AppHost;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.model.VideoUploadTask;
import com.galmeto.talk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.Store;
import stubserver.StubServer;

/** Dynamics, works, matches and file transfer, each from the screen where a user starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {
    /**
     * Reset before every test: me starts with 100 money and follows singer.
     */
    Store.User me, singer;
    /**
     * Id of singer's "Good evening" dynamic, posted afresh in users.
     */
    long news;

    @Before
    public void users() throws Exception {
        // The nanoTime suffix gives each test user a name not taken by users that earlier tests
        // added to the shared store.
        me = AppHost.loggedIn("fan" + System.nanoTime(), 100);
        singer = StubServer.store().addUser("singer" + System.nanoTime(), "secret", "Singer");
        // The feed test relies on this follow to see singer's post.
        StubServer.store().followsOf(me.id).add(singer.id);
        SessionInfo profile = new SessionInfo();
        profile.setUserId(me.id);
        profile.setName(me.nickname);
        // Screens read the profile from the UserManager singleton, so it is filled in directly
        // here instead of through a login screen.
        UserManager.getInstance().setUserProfile(profile);
        UserManager.getInstance().setMoney(me.money);
        // Counts and descriptions pair by index: "5" with "a bunch", "1" with "a heart"; the
        // row-reward test expects the first, "5".
        UserManager.getInstance().setRewardCounts(new String[] {"5", "1"});
        UserManager.getInstance().setRewardDescriptions(new String[] {"a bunch", "a heart"});
        news = post(singer, "Good evening");
    }

    /**
     * Appends a row straight into the store's "news" list with a fresh id and the current time,
     * and returns the id so tests can find or open it. mediaSource is stored as a JSON string, not
     * a nested object.
     */
    static long post(Store.User u, String text) throws Exception {
        long id = StubServer.store().nextId();
        StubServer.store().list("news").add(new JSONObject().put("newsId", id).put("userId", u.id).put("content", text)
                .put("publishedTime", System.currentTimeMillis()).put("mediaSource", new JSONObject().put("mediaType", 1).toString()));
        return id;
    }

    /**
     * Static and shared across tests; close empties it after each test.
     */
    static final List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() runs the screen through create, start and resume, so its views are laid out
        // before the test touches them.
        org.robolectric.android.controller.ActivityController<T> ctl = Robolectric.buildActivity(c, i).setup();
        opened.add(ctl);
        return ctl.get();
    }

    /** The screen that from started, opened as the host does. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws Exception {
        // A one-slot array lets the lambda keep the intent it polled.
        Intent[] i = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the poll keeps the first one
        // seen; the assertion fails if none arrives within waitFor's wait.
        assertTrue(AppHost.waitFor(() -> (i[0] = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null));
        // getComponent() is null for an implicit intent, which would throw here, so this follows
        // explicit screen starts only.
        return open((Class<Activity>) Class.forName(i[0].getComponent().getClassName()), i[0]);
    }

    /** Screens of one test leave the message bus before the next test. */
    @After
    public void close() {
        // Pause, stop, destroy follows the lifecycle order; a RuntimeException from one screen,
        // such as one already finished, is swallowed so the rest are still torn down.
        for (org.robolectric.android.controller.ActivityController<?> c : opened) {
            try { c.pause().stop().destroy(); } catch (RuntimeException e) { }
        }
        // Emptied so the next test does not tear these controllers down again.
        opened.clear();
    }

    static boolean shows(Activity a, String text) {
        // contains on the text list matches a whole text exactly, not a substring.
        return AppHost.waitFor(() -> AppHost.texts(a.getWindow().getDecorView()).contains(text));
    }

    static JSONObject find(String list, String key, Object value) {
        // Compares string forms so a long id matches a stored int or string: value 42L and a
        // stored 42 both give "42". Returns the first match, or null.
        for (JSONObject o : StubServer.store().list(list)) if (String.valueOf(value).equals(o.opt(key) + "")) return o;
        return null;
    }

    /**
     * Depth-first: the view itself is checked before its children, and the first view carrying a
     * tag_work tag wins; null if none does.
     */
    static View tagged(View v) {
        if (v.getTag(R.string.tag_work) != null) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = tagged(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    /**
     * Opens the dynamic detail screen with an AnimPlayer extra: count carries the dynamic id,
     * narrowed to int, roomId the owner's id and url the owner's nickname.
     */
    Activity detail(long newsId, Store.User owner) {
        AnimPlayer d = new AnimPlayer();
        d.setCount((int) newsId);
        d.setRoomId(owner.id);
        d.setUrl(owner.nickname);
        return open(com.galmeto.meshow.dynamic.MessageDetailedImage.class, new Intent().putExtra("userDynamic", d).putExtra("positionDetailed", 0));
    }

    @Test
    public void theFeedShowsFollowedDynamicsAndRewardsOne() {
        Activity feed = open(com.galmeto.meshow.discovery.DynamicActivity.class, new Intent());
        assertTrue(shows(feed, "Good evening"));
        SessionInfo mine = new SessionInfo();
        mine.setUserId(me.id);
        open(com.galmeto.meshow.dynamic.UserDynamicList.class, new Intent().putExtra("userinfo", mine)); // my empty list hears the reward too
        AppHost.tap(feed.findViewById(R.id.reward_num));
        AppHost.clickInDialog(R.id.pickerConfirm);
        // Polls the store until the server has recorded a reward on the post.
        assertTrue(AppHost.waitFor(() -> find("news", "newsId", news).optInt("rewardCount") > 0));
        // The reward's cost equals its count: a rewardCount of 5 leaves me.money at 95.
        assertEquals(100 - find("news", "newsId", news).optInt("rewardCount"), me.money);
    }

    @Test
    public void theDetailTakesACommentAndARewardAndListsTheRewarders() throws Exception {
        Activity a = detail(news, singer);
        AppHost.type(a, R.id.comment_edit, "Lovely song");
        AppHost.click(a, R.id.submit);
        ListView comments = (ListView) a.findViewById(R.id.list);
        // Row 2 is read only once the adapter has more than two rows, so getView cannot index past
        // the end.
        assertTrue(AppHost.waitFor(() -> comments.getAdapter().getCount() > 2
                && AppHost.texts(comments.getAdapter().getView(2, null, comments)).contains("Lovely song")));
        AppHost.click(a, R.id.reward);
        AppHost.clickInDialog(R.id.pickerConfirm);
        assertTrue(AppHost.waitFor(() -> find("news", "newsId", news).optInt("rewardCount") > 0));
        // The rewarders screen opened from the detail must list me, who has just rewarded.
        AppHost.click(a, R.id.reward_top);
        Activity top = next(a);
        assertTrue(shows(top, me.nickname));
    }

    @Test
    public void theOwnerDeletesADynamicFromItsDetail() throws Exception {
        // A post owned by me, so the detail opens with the owner's options.
        long mine = post(me, "To be deleted");
        Activity a = detail(mine, me);
        AppHost.click(a, R.id.right_bt);
        ListView sheet = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.actionSheetList);
        // The second entry of the owner's action sheet, then the confirm dialog.
        sheet.getAdapter().getView(1, null, sheet).performClick();
        AppHost.clickInDialog(R.id.dialogPositiveButton);
        // Deletion must both remove the store row and close the detail screen.
        assertTrue(AppHost.waitFor(() -> find("news", "newsId", mine) == null && a.isFinishing()));
    }

    @Test
    public void oneUsersDynamicsAreListed() {
        SessionInfo s = new SessionInfo();
        s.setUserId(singer.id);
        s.setName(singer.nickname);
        // The listed user is singer, so the list holds the "Good evening" post from users.
        Activity a = open(com.galmeto.meshow.dynamic.UserDynamicList.class, new Intent().putExtra("userinfo", s));
        assertTrue(shows(a, "Good evening"));
        // a reward from the row shows on that row (the row's position travels with its reward)
        AppHost.click(a, R.id.btn_delete);
        AppHost.clickInDialog(R.id.pickerConfirm);
        // "5" is the first reward count seeded in users.
        assertTrue(AppHost.waitFor(() -> "5".equals(((android.widget.TextView) a.findViewById(R.id.item_views_count)).getText().toString())));
    }

    @Test
    public void aPhotoDynamicIsUploadedAndPublished() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // A real 40 by 40 JPEG is written so the picked file decodes as an image.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity feed = open(com.galmeto.meshow.discovery.DynamicActivity.class, new Intent());
        AppHost.click(feed, R.id.right_bt);
        // the album option of the publish dialog, tapped on its title
        assertTrue(AppHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), feed.getString(R.string.publish_option_two)));
        Intent pick = org.robolectric.Shadows.shadowOf(feed).getNextStartedActivity();
        assertTrue("the album option asks for a picture", pick != null && Intent.ACTION_GET_CONTENT.equals(pick.getAction()));
        // Answers the album request as the picker would, with the photo's file uri.
        org.robolectric.Shadows.shadowOf(feed).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // The publish screen the feed opens after the picture comes back.
        Activity a = next(feed);
        AppHost.type(a, R.id.content_edit, "My new photo");
        AppHost.click(a, R.id.right_text);
        AppHost.clickInDialog(R.id.dialogPositiveButton);
        assertTrue(AppHost.waitFor(() -> find("news", "content", "My new photo") != null));
        // The published row's mediaSource must contain "upyun-bucket" in its text.
        assertTrue(find("news", "content", "My new photo").getString("mediaSource").contains("upyun-bucket"));
        // After publishing, the screen that lists the new dynamic opens.
        Activity mine = next(a);
        assertTrue(shows(mine, "My new photo"));
    }

    /** 138 characters, two short of a dynamic's 140. */
    static final String FULL = "abcdefghijklmnopqrstuvwxyz".repeat(6).substring(0, 138);

    @Test
    public void textPastedAtTheStartOfANearlyFullPhotoDynamicKeepsTheOldText() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // Same real JPEG as the upload test, since the screen is given a path to it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity a = open(com.galmeto.meshow.dynamic.UserDynamicNew.class, new Intent().putExtra("imgpath", photo.getAbsolutePath()));
        // FULL is 26 letters times 6, 156 characters, cut to 138.
        AppHost.type(a, R.id.content_edit, FULL);
        ((android.widget.EditText) a.findViewById(R.id.content_edit)).getText().insert(0, "ABCDE");
        // With 138 characters typed only 2 of the 5 pasted ones fit under 140, so "AB" is kept in
        // front and the old text stays whole.
        assertEquals("AB" + FULL, ((android.widget.EditText) a.findViewById(R.id.content_edit)).getText().toString());
    }

    @Test
    public void textPastedAtTheStartOfANearlyFullVideoDynamicKeepsTheOldText() {
        // The video path need not exist; only the text limit is exercised.
        Activity a = open(com.galmeto.meshow.dynamic.UserDynamicNewMV.class, new Intent().putExtra("videoPath", "/sdcard/work.mp4"));
        AppHost.type(a, R.id.content_edit, FULL);
        ((android.widget.EditText) a.findViewById(R.id.content_edit)).getText().insert(0, "ABCDE");
        // Same limit and expected text as the photo screen: 138 plus 2 is 140.
        assertEquals("AB" + FULL, ((android.widget.EditText) a.findViewById(R.id.content_edit)).getText().toString());
    }

    @Test
    public void aWorkIsUploadedListedPlayedAndDeleted() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "work.mp4");
        // 4096 zero bytes serve as the video file's content.
        try (FileOutputStream out = new FileOutputStream(video)) { out.write(new byte[4096]); }
        Activity card = open(com.galmeto.meshow.main.mynamecard.UserNameCard.class, new Intent().putExtra("userId", me.id));
        VideoUploadTask work = new VideoUploadTask();
        work.setLocalVideoPath(video.getAbsolutePath());
        work.setTitle("First song");
        work.setLocalImgPath(video.getAbsolutePath() + ".jpg");
        // The extra NewWorksActivity would return, built by hand.
        Intent picked = new Intent().putExtra("worksInfo", work);
        // a tap on the own card's "add a work", and NewWorksActivity's answer to its request (25)
        assertTrue(AppHost.waitFor(() -> card.findViewById(R.id.new_works) != null && card.findViewById(R.id.new_works).isShown()));
        AppHost.click(card, R.id.new_works);
        // The request the card started; its intent is checked and then answered.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = org.robolectric.Shadows.shadowOf(card).getNextStartedActivityForResult();
        assertEquals(com.galmeto.meshow.main.mynamecard.NewWorksActivity.class.getName(), asked.intent.getComponent().getClassName());
        org.robolectric.Shadows.shadowOf(card).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        assertTrue(AppHost.waitFor(() -> find("works", "userId", me.id) != null));
        // Asks StubServer directly for me's works list, apart from any screen.
        JSONObject listed = StubServer.answer(new JSONObject().put("FuncTag", 10002052).put("userId", me.id));
        assertEquals(1, listed.getJSONArray("videoList").length());
        assertEquals("First song", listed.getJSONArray("videoList").getJSONObject(0).getString("title"));
        // play: a tap on the uploaded work's picture in its row of the card
        ListView rows = (ListView) card.findViewById(R.id.name_card_list);
        // A one-slot array lets the polling lambda hand the found row out.
        View[] row = {null};
        assertTrue(AppHost.waitFor(() -> {
            // Each poll rebuilds the rows from the adapter, so the search starts empty.
            row[0] = null;
            for (int i = 0; i < rows.getAdapter().getCount() && row[0] == null; i++) {
                View v = rows.getAdapter().getView(i, null, rows);
                if (tagged(v) != null) row[0] = v;
            }
            // Also waits until the picture has a click listener, as the work may be listed before
            // the row can play it.
            return row[0] != null && row[0].findViewById(R.id.thumb_image).hasOnClickListeners();
        }));
        row[0].findViewById(R.id.thumb_image).performClick();
        // The player screen opens; playing must raise the work's viewTimes to 1.
        next(card);
        assertTrue(AppHost.waitFor(() -> find("works", "userId", me.id).optInt("viewTimes") == 1));
        // a card opened afresh lists the server's row beside the local one, both in review as the upload left it
        Activity again = open(com.galmeto.meshow.main.mynamecard.UserNameCard.class, new Intent().putExtra("userId", me.id));
        ListView works = (ListView) again.findViewById(R.id.name_card_list);
        List<List<String>> shown = new java.util.ArrayList<>();
        assertTrue(AppHost.waitFor(() -> {
            shown.clear();
            for (int i = 0; i < works.getAdapter().getCount(); i++) {
                List<String> t = AppHost.texts(works.getAdapter().getView(i, null, works));
                if (t.contains("First song")) shown.add(t);
            }
            // Exactly two rows carry the title: the server's and the local one.
            return shown.size() == 2;
        }));
        for (List<String> t : shown) assertTrue(t.toString(), t.contains(again.getString(R.string.work_stage_1_text)));
        // delete: a long press on the work's row of the card, "delete", confirm
        tagged(row[0]).performLongClick();
        ListView sheet = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.actionSheetList);
        // The first entry of the sheet, then the confirm dialog.
        sheet.getAdapter().getView(0, null, sheet).performClick();
        AppHost.clickInDialog(R.id.dialogPositiveButton);
        assertTrue(AppHost.waitFor(() -> find("works", "userId", me.id) == null));
    }

    @Test
    public void aPickedVideoWhosePathHasNoSuffixIsRefused() {
        Activity card = open(com.galmeto.meshow.main.mynamecard.UserNameCard.class, new Intent().putExtra("userId", me.id));
        assertTrue(AppHost.waitFor(() -> card.findViewById(R.id.new_works) != null && card.findViewById(R.id.new_works).isShown()));
        AppHost.click(card, R.id.new_works);
        // NewWorksActivity is opened with the card's own request intent instead of answering with
        // a made-up result.
        Activity works = open(com.galmeto.meshow.main.mynamecard.NewWorksActivity.class, org.robolectric.Shadows.shadowOf(card).getNextStartedActivityForResult().intent);
        AppHost.click(works, R.id.works_add);
        Intent pick = org.robolectric.Shadows.shadowOf(works).getNextStartedActivity();
        // A file uri whose last segment has no dot or suffix.
        org.robolectric.Shadows.shadowOf(works).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("file:///sdcard/DCIM/recording")));
        assertEquals(works.getString(R.string.unsupported_video_format), AppHost.toast());
        // The refused pick must leave the title bar's right button disabled.
        assertTrue(!works.findViewById(R.id.title_right_text).isEnabled());
    }

    @Test
    public void aUserSignsUpForAMatchAndIsRanked() throws Exception {
        Activity list = open(com.galmeto.meshow.match.MatchActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> list.findViewById(R.id.match_status) != null));
        AppHost.tap(list.findViewById(R.id.match_status));
        Activity info = next(list);
        assertTrue(shows(info, "Star singer"));
        // The first round's row must contain "Preliminary".
        ListView rounds = (ListView) info.findViewById(R.id.listview); // the match's rounds, the first with its ranking
        assertTrue(AppHost.waitFor(() -> rounds.getAdapter().getCount() > 0
                && AppHost.texts(rounds.getAdapter().getView(0, null, rounds)).contains("Preliminary")));
        // matchId 1, the same match the ranking test's players join.
        Activity form = open(com.galmeto.meshow.match.MatchSignUpActivity.class, new Intent().putExtra("matchId", 1L));
        ((android.widget.EditText) form.findViewById(R.id.phoneEditText).findViewById(R.id.editText)).setText("13800138000");
        ((android.widget.EditText) form.findViewById(R.id.qqEditText).findViewById(R.id.editText)).setText("123456");
        AppHost.click(form, R.id.signUpBtn);
        assertTrue(AppHost.waitFor(() -> find("match.players", "userId", me.id) != null));
        // Edits the stored player row in place; the scores dialog must then show a text starting
        // "3.0".
        find("match.players", "userId", me.id).put("tickets", 3);
        com.galmeto.meshow.model.ScheduleItem round = new com.galmeto.meshow.model.ScheduleItem();
        round.setUpdateTime(101);
        Activity rank = open(com.galmeto.meshow.match.MatchRankActivity.class, new Intent().putExtra("matchPlayInfo", round));
        ListView ranks = (ListView) rank.findViewById(android.R.id.list);
        assertTrue(AppHost.waitFor(() -> ranks.getAdapter() != null && ranks.getAdapter().getCount() > 0
                && AppHost.texts(ranks.getAdapter().getView(0, null, ranks)).contains(me.nickname)));
        ranks.getAdapter().getView(0, null, ranks).findViewById(R.id.more).performClick(); // the row's scores
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().stream().anyMatch(t -> t.startsWith("3.0")));
    }

    @Test
    public void theLastRankOfAPageIsShownAboveTheLoadMoreRow() throws Exception {
        List<JSONObject> players = StubServer.store().list("match.players");
        List<JSONObject> added = new java.util.ArrayList<>();
        // Tickets run 1000 to 1024, so Ranked24 ranks first and Ranked5 ranks 24 minus 5 plus 1,
        // twentieth, at index 19.
        for (int i = 0; i < 25; i++) // ranked by their tickets: Ranked24 first, Ranked5 20th
            added.add(new JSONObject().put("matchId", 1).put("tickets", 1000 + i)
                    .put("userId", StubServer.store().addUser("ranked" + i + "_" + System.nanoTime(), "secret", "Ranked" + i).id));
        players.addAll(added);
        // The finally removes the added players so later tests see the list as before.
        try {
            Activity list = open(com.galmeto.meshow.match.MatchActivity.class, new Intent());
            assertTrue(AppHost.waitFor(() -> list.findViewById(R.id.match_status) != null));
            AppHost.tap(list.findViewById(R.id.match_status));
            Activity info = next(list);
            ListView rounds = (ListView) info.findViewById(R.id.listview);
            assertTrue(AppHost.waitFor(() -> rounds.getAdapter().getCount() > 0));
            AppHost.tap(rounds.getAdapter().getView(rounds.getAdapter().getCount() - 2, null, rounds).findViewById(R.id.title_root)); // view more
            ListView ranks = (ListView) next(info).findViewById(android.R.id.list);
            // Waits for at least 20 rows before reading index 19.
            assertTrue(AppHost.waitFor(() -> ranks.getAdapter() != null && ranks.getAdapter().getCount() >= 20));
            assertTrue(AppHost.texts(ranks.getAdapter().getView(19, null, ranks)).contains("Ranked5"));
        } finally {
            players.removeAll(added);
        }
    }

    @Test
    public void anAgeTooLongForANumberStillSignsUp() throws Exception {
        Activity form = open(com.galmeto.meshow.match.MatchSignUpActivity.class, new Intent().putExtra("matchId", 1L));
        ((android.widget.EditText) form.findViewById(R.id.phoneEditText).findViewById(R.id.editText)).setText("13800138000");
        ((android.widget.EditText) form.findViewById(R.id.qqEditText).findViewById(R.id.editText)).setText("123456");
        ((android.widget.EditText) form.findViewById(R.id.ageEditText).findViewById(R.id.editText)).setText("12345678901");
        AppHost.click(form, R.id.signUpBtn);
        assertTrue(AppHost.waitFor(() -> find("match.players", "userId", me.id) != null));
    }

    @Test
    public void theNextPageOfMatchesIsAskedForOnce() throws Exception {
        List<JSONObject> matches = StubServer.store().list("matches");
        List<JSONObject> added = new java.util.ArrayList<>();
        // Each copy is made by reparsing the first match's text, so changing its matchId leaves
        // the first row as it was.
        for (int i = 0; i < 11; i++) added.add(new JSONObject(matches.get(0).toString()).put("matchId", 1000 + i));
        matches.addAll(added);
        try {
            Activity list = open(com.galmeto.meshow.match.MatchActivity.class, new Intent());
            ListView rows = (ListView) list.findViewById(android.R.id.list);
            assertTrue(AppHost.waitFor(() -> rows.getAdapter().getCount() == 11)); // ten cards and the load-more row
            // Taken once the first page is shown, before the load-more row is bound.
            int total = matches.size();
            rows.getAdapter().getView(10, null, rows); // the load-more row bound twice before its page comes
            rows.getAdapter().getView(10, null, rows);
            // First the next page must arrive.
            assertTrue(AppHost.waitFor(() -> rows.getAdapter().getCount() >= total));
            long until = System.currentTimeMillis() + 2000;
            // Then waits up to 2 seconds for any extra rows; this wait's result is ignored because
            // timing out is the expected outcome.
            AppHost.waitFor(() -> System.currentTimeMillis() > until || rows.getAdapter().getCount() > total);
            // A count still equal to the total shows that the second binding asked for no further
            // page.
            assertEquals(total, rows.getAdapter().getCount());
        } finally {
            // Restores the matches list for later tests.
            matches.removeAll(added);
        }
    }

    @Test
    public void aFileIsUploadedAndDownloadedBack() throws Exception {
        // External storage is reported as mounted before the transfer starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up.txt");
        try (FileOutputStream out = new FileOutputStream(file)) { out.write("hello file".getBytes()); }
        // -1 marks a message not yet received; each slot takes the rc of its message.
        int[] done = {-1, -1};
        com.galmeto.meshow.util.MessageBus.getInstance().addListener(m -> {
            // The rc carried by message type 204 is treated as the upload's result.
            if (m.getMessageType() == 204) done[0] = m.getRc();
            if (m.getMessageType() == 202) done[1] = m.getRc(); // 201 is its start, 202 its end
        });
        com.galmeto.meshow.transfer.UploadManager2.getInstance().startUpload(new com.galmeto.meshow.transfer.UploadTask(file.getAbsolutePath(), 2));
        assertTrue(AppHost.waitFor(() -> done[0] == 0));
        List<JSONObject> pictures = StubServer.store().list("pictures");
        // Downloads from the server the url path of the last stored picture row, on localhost at
        // StubServer's port.
        String url = "http://127.0.0.1:" + StubServer.port() + pictures.get(pictures.size() - 1).getString("url");
        File back = new File(RuntimeEnvironment.getApplication().getCacheDir(), "down.txt");
        com.galmeto.meshow.transfer.DownloadManager2.getInstance().startDownload(new com.galmeto.meshow.transfer.DownloadTask(url, back.getAbsolutePath()));
        assertTrue(AppHost.waitFor(() -> done[1] == 0));
        // The downloaded bytes must equal the text written at the start.
        assertEquals("hello file", new String(java.nio.file.Files.readAllBytes(back.toPath())));
    }
}
