package com.galmeto.meshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The host's part in the tests: the stand-in server, the activities the app starts, waiting for answers. */
public final class AppHost {
    private AppHost() {
    }

    /** Starts the stand-in server (once) and points the app at it. */
    public static void startServer() {
        try {
            StubServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user of the stand-in server, logged in on the app's side (what a finished login leaves in UserManager). */
    public static stubserver.Store.User loggedIn(String account, long money) {
        startServer();
        stubserver.Store.User u = StubServer.store().addUser(account, "secret", account);
        u.money = money;
        UserManager.init(org.robolectric.RuntimeEnvironment.getApplication());
        UserManager.getInstance().setUserId(u.id);
        UserManager.getInstance().setToken(u.token);
        UserManager.getInstance().setLoginType(1);
        UserManager.getInstance().setMoney(money);
        UserManager.getInstance().getProfile().setSign("sig" + u.id); // the video-SDK signature a login leaves (40020007)
        return u;
    }

    /** Logs an existing stand-in user in on the app's side. */
    public static void loggedIn(stubserver.Store.User u) {
        UserManager.init(org.robolectric.RuntimeEnvironment.getApplication());
        UserManager.getInstance().setUserId(u.id);
        UserManager.getInstance().setToken(u.token);
        UserManager.getInstance().setLoginType(1);
    }

    /** The stand-in server's orders of one user. */
    public static List<org.json.JSONObject> orders(stubserver.Store.User u) {
        List<org.json.JSONObject> out = new ArrayList<org.json.JSONObject>();
        synchronized (StubServer.store().list("orders")) {
            for (org.json.JSONObject o : StubServer.store().list("orders"))
                if (o.optLong("userId") == u.id) out.add(o);
        }
        return out;
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Lets the main looper run while background threads answer, until the condition holds or 30 s pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }

    /** Creates, starts and resumes the activity that the intent names, as the host does. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, intent).setup();
            open.add(ctl);
            return ctl.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final List<ActivityController<? extends Activity>> open = new ArrayList<ActivityController<? extends Activity>>();

    /** Leaves every screen launched so far (pause, stop, destroy), so none of them listens on after its test. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> c : open)
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) { // one left from an earlier test class, whose environment is gone
            }
        open.clear();
    }

    /** Waits for the activity to start another one, and launches that one. */
    public static Activity follow(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (next[0] == null) throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        return launch(next[0]);
    }

    /** The texts of the latest dialog that is showing, or an empty list. */
    public static List<String> dialogTexts() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<String>() : texts(d.getWindow().getDecorView());
    }

    /** Taps the view of the latest dialog that has this id. */
    public static void clickInDialog(int id) {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the edit field with this id, as a user does. */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the view with this id. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view as a finger does: the touch goes to the nearest of it and its ancestors that takes clicks. */
    public static void tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown text view under root that shows this text, or its clickable row or item; false if there is none. */
    public static boolean clickText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            View v = root;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
