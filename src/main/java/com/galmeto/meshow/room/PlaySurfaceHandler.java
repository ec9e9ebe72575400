/*
 * Handles messages for a PlaySurface. On message 1 it makes sure the surface is visible, asks it
 * to draw a frame, and then logs the surface's layout height and width. Other messages are
 * ignored.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class PlaySurfaceHandler extends Handler {

final PlaySurface surface;

PlaySurfaceHandler(PlaySurface playSurface) {
    surface = playSurface;
}

@Override
public final void handleMessage(Message message) {
    // Message 1 makes the surface visible before drawing a frame.
    if (message.what == 1) {
        if (surface.getVisibility() != View.VISIBLE)
            surface.setVisibility(View.VISIBLE);
        surface.drawFrame();
        Log.v("PlaySurface", (new StringBuilder()).append(">>surfaceChanged MSG_DRAW end> ").append(
                surface.getLayoutParams().height).append(" > ").append(
                surface.getLayoutParams().width).toString());
    }
}

}
