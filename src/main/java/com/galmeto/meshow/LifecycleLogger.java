/*
 * Tracks the foreground activity for MeshowUtil: resume stores it and pause clears it, so it holds
 * the current activity or null. Resuming Loading saves the current time under last.login.time.
 * Resuming any activity other than Loading or UserLogin starts the ping service. Only start and
 * resume are logged; the other callbacks do nothing.
 */
package com.galmeto.meshow;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.main.Loading;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.PrefsHelper;

final class LifecycleLogger implements Application.ActivityLifecycleCallbacks {
    final MeshowApp app;

    LifecycleLogger(MeshowApp app) {
        this.app = app;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Android pauses the old activity before the next one resumes, so this null is soon
        // replaced by the new activity.
        MeshowUtil.setActivity(null);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Log.d("MeshowApp", "activity = " + activity + ",resume");
        MeshowUtil.setActivity(activity);

        if (activity instanceof Loading) {
            PrefsHelper.putLongPref(
                    "last.login.time",
                    System.currentTimeMillis());
        } else if (!(activity instanceof UserLogin)) {
            MeshowApp.startPingService();
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Log.d("MeshowApp", "activity = " + activity + ",Started");

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
