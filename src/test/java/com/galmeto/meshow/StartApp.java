package com.galmeto.meshow;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galmeto.meshow.main.Loading;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: the stand-in server, MeshowApp from the manifest, the launcher activity, and
 * the app going on as on a first start to MainActivity and its first tab. Prints what the screen
 * shows and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void startsFromTheLauncherToTheHotRoomList() throws Exception {
        AppHost.startServer();
        stubserver.Store.User actor = stubserver.StubServer.store().addUser("actor1", "secret", "Singer One");
        stubserver.StubServer.store().addRoom(actor, "Evening songs");
        // the hot list names each room by its actor
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = AppHost.launch(launcher);
        assertTrue(screen instanceof Loading);
        screen = AppHost.follow(screen);
        if (screen instanceof WelcomeActivity) {
            // the first start shows the guide: the user pages to its end and taps it
            ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            AppHost.waitFor(() -> true);
            View page = pager.getChildAt(pager.getChildCount() - 1);
            page.performClick();
            screen = AppHost.follow(screen);
        }
        assertTrue(screen instanceof MainActivity);
        final Activity main = screen;
        boolean shown = AppHost.waitFor(() -> AppHost.texts(main.getWindow().getDecorView()).contains("Singer One"));
        List<String> texts = AppHost.texts(main.getWindow().getDecorView());
        System.out.println("On screen: " + main.getClass().getName());
        for (String t : texts) System.out.println("  " + t);
        save(main.getWindow().getDecorView(), new File("target/start.png"));
        assertTrue("the hot room list shows the stand-in's room", shown);
    }

    private static void save(View root, File file) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
