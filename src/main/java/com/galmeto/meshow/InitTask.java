/*
 * Runs on the thread that AppInitializer.initialize starts, loading both EmoManager instances with
 * the given Context off the caller's thread.
 */
package com.galmeto.meshow;

import android.content.Context;

import com.galmeto.meshow.room.EmoManager;

final class InitTask implements Runnable {
    final Context context;

     InitTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        EmoManager.getInstance(context);
        EmoManager.getStaticInstance(context);
    }
}
