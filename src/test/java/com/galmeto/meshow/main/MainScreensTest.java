package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galmeto.meshow.AppHost;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.main.search.SearchActivity;
import com.galmeto.talk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.Store;

/** The main screens' jobs: the me tab's balance, search, fans and follows, a name card's follow button, the hot tab's foreshow. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    private static Activity open(Intent i) {
        return AppHost.launch(i);
    }

    private static Intent screen(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    private static boolean shows(Activity a, String text) {
        return AppHost.texts(a.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void theMeTabShowsTheBalanceFromTheServer() {
        Store.User u = AppHost.loggedIn("meme01", 0);
        u.money = 8800;
        Activity main = open(screen(MainActivity.class));
        ((com.galmeto.meshow.tab.NavigationTabBar) main.findViewById(R.id.tablayout)).findTab("me").performClick();
        assertTrue(AppHost.waitFor(() -> UserManager.getInstance().getMoney() == 8800));
        TextView money = (TextView) main.findViewById(R.id.money);
        assertTrue(AppHost.waitFor(() -> money.getText().toString().replaceAll("\\D", "").equals("8800")));
    }

    @Test
    public void searchFindsAUserByNickname() {
        AppHost.startServer();
        Store.User star = StubServer.store().addUser("star01", "pw1234", "Moonlight Star");
        StubServer.store().addRoom(star, null);
        Activity a = open(screen(SearchActivity.class));
        AppHost.type(a, R.id.search_edit, "Moonlight");
        AppHost.click(a, R.id.title_search);
        assertTrue(AppHost.waitFor(() -> shows(a, "Moonlight Star")));
    }

    @Test
    public void followsAndFansListTheirUsers() {
        Store.User me = AppHost.loggedIn("fan001", 0);
        Store.User idol = StubServer.store().addUser("idol01", "pw1234", "Idol One");
        StubServer.store().followsOf(me.id).add(idol.id);
        Activity follows = open(screen(FansOrFollows.class).putExtra("functionTag", 40050003).putExtra("userid", me.id));
        assertTrue(AppHost.waitFor(() -> shows(follows, "Idol One")));
        Activity fans = open(screen(FansOrFollows.class).putExtra("functionTag", 40050004).putExtra("userid", idol.id));
        assertTrue(AppHost.waitFor(() -> shows(fans, "fan001")));
    }

    @Test
    public void theNameCardFollowsAndUnfollows() {
        Store.User me = AppHost.loggedIn("fan002", 0);
        Store.User idol = StubServer.store().addUser("idol02", "pw1234", "Idol Two");
        Activity card = open(screen(NameCard.class).putExtra("userid", idol.id));
        assertTrue(AppHost.waitFor(() -> shows(card, "Idol Two")));
        String follow = card.getString(R.string.follow), unfollow = card.getString(R.string.unfollow);
        TextView button = (TextView) card.findViewById(R.id.attention_text);
        assertEquals(follow, button.getText().toString());
        AppHost.click(card, R.id.attention_button);
        assertTrue(AppHost.waitFor(() -> StubServer.store().followsOf(me.id).contains(idol.id)));
        assertTrue(AppHost.waitFor(() -> unfollow.equals(button.getText().toString())));
        AppHost.click(card, R.id.attention_button);
        assertTrue(AppHost.toast() + AppHost.dialogTexts(), AppHost.waitFor(() -> !StubServer.store().followsOf(me.id).contains(idol.id)));
        assertTrue(AppHost.waitFor(() -> follow.equals(button.getText().toString())));
    }

    @Test
    public void theHotTabsForeshowListsAShowThatCanBeSubscribed() throws Exception {
        Store.User me = AppHost.loggedIn("viewer4", 0);
        StubServer.store().list("acts").add(new JSONObject().put("actId", 31).put("actTitle", "Midnight Concert")
                .put("startTime", System.currentTimeMillis() + 86400000L).put("endTime", System.currentTimeMillis() + 90000000L).put("actStatus", 0));
        Activity main = open(screen(MainActivity.class));
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.title_foreshow) != null));
        AppHost.click(main, R.id.title_foreshow);
        Activity a = AppHost.follow(main);
        assertEquals(ForeshowActivity.class, a.getClass());
        assertTrue(AppHost.waitFor(() -> shows(a, "Midnight Concert")));
        assertTrue(AppHost.clickText(a.getWindow().getDecorView(), a.getString(R.string.kk_foreshow_unsubed)));
        assertTrue(AppHost.waitFor(() -> StubServer.store().list("acts").get(0).toString().contains("\"" + me.id + "\"")));
        assertTrue(AppHost.waitFor(() -> shows(a, a.getString(R.string.kk_foreshow_issubed))));
    }

    @Test
    public void theRankListsTheStarsByTheGiftsTheyGot() throws Exception {
        AppHost.startServer();
        StubServer.store().addUser("rank01", "pw1234", "Rose Queen").extra.put("gifts", new JSONObject().put("1", 3));
        StubServer.store().addUser("rank02", "pw1234", "Car Queen").extra.put("gifts", new JSONObject().put("3", 1));
        Activity rank = open(screen(com.galmeto.meshow.main.rank.RankActivity.class));
        android.widget.ListView list = (android.widget.ListView) rank.findViewById(R.id.rank_list);
        assertTrue(AppHost.waitFor(() -> list.getVisibility() == android.view.View.VISIBLE && shows(rank, "Car Queen")));
        assertTrue(AppHost.texts(list).indexOf("Car Queen") < AppHost.texts(list).indexOf("Rose Queen"));
    }
}
