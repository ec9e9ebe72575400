/*
 * Animates the top bar in and out and applies the room title. Message 1 shows the bar when it is
 * not visible. Message 2 hides a visible bar. Message 6 sets the title, shows the bar and restarts
 * the 5-second auto-hide. It reposts through topBar.animHandler, which is this same instance when
 * RoomTopBar creates it.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;


final class TopBarHandler extends Handler {
    final RoomTopBar topBar;

    TopBarHandler(RoomTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (topBar.topBarView.getVisibility() != View.VISIBLE) {
                    Animation topAnim = AnimationUtils.loadAnimation(topBar.context,
                            R.anim.panel_show);
                    topBar.topBarView.setVisibility(View.VISIBLE);
                    topBar.topBarView.startAnimation(topAnim);
                }
                break;
            case 2:
                if (topBar.topBarView.getVisibility() == View.VISIBLE) {
                    Animation topAnim = AnimationUtils.loadAnimation(topBar.context,
                            R.anim.panel_hide);
                    // The bar becomes INVISIBLE, not GONE; message 1 tests for anything but
                    // VISIBLE, so it can show the bar from either state.
                    topBar.topBarView.setVisibility(View.INVISIBLE);
                    topBar.topBarView.startAnimation(topAnim);
                }
                break;
            case 6:
                topBar.titleView.setText(topBar.title);
                // Pending hides are removed before the show is posted, so a stale delayed hide
                // cannot fire right after the title update.
                topBar.animHandler.removeMessages(2);
                if (!topBar.topBarView.isShown()) {
                    Message showMsg = topBar.animHandler.obtainMessage(1);
                    topBar.animHandler.sendMessageDelayed(showMsg, 0);
                }
                topBar.animHandler.removeMessages(2);
                Message hideMsg = topBar.animHandler.obtainMessage(2);
                hideMsg.arg1 = 0;
                topBar.animHandler.sendMessageDelayed(hideMsg, 5000);
                break;
            default:
                break;
        }
    }
}
