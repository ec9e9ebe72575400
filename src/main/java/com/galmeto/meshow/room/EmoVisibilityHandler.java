/*
 * Shows or hides the emo view from posted messages: what 1 makes it visible, what 2 hides it, and
 * other values are ignored. The handler uses the looper of the thread that creates it, so the
 * changes run on that thread.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class EmoVisibilityHandler extends Handler {
    final RoomEmoView emoView;

    EmoVisibilityHandler(RoomEmoView emoview) {
        super();
        emoView = emoview;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                emoView.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                emoView.setVisibility(View.GONE);
                break;
            }
            default: {
                break;
            }
        }
    }
}
