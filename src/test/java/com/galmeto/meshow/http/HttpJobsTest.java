package com.galmeto.meshow.http;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.AppHost;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.talk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The request path: a request that cannot reach the server still answers its screen (error 90), so none waits for ever. */
@RunWith(RobolectricTestRunner.class)
public class HttpJobsTest {
    @After
    public void serverBack() {
        AppHost.startServer();
    }

    /** Whether a shown text view under root has this text. */
    private static boolean shows(View root, String text) {
        return AppHost.texts(root).contains(text);
    }

    @Test
    public void anUnreachableServerStillAnswersTheHotListWithLoadFailed() {
        AppHost.loggedIn("offline1", 0);
        StubServer.useServer("127.0.0.1:1"); // nothing listens there
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(AppHost.waitFor(() -> shows(main.getWindow().getDecorView(), main.getString(R.string.kk_load_failed))));
    }
}
