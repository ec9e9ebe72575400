/*
 * Load listener that playNotificationSound registers. When a sound finishes loading, it posts
 * MSG_PLAY_SOUND with the sound id in arg1 and the pool in obj. RoomModeHandler then plays the
 * sound and shows the notice toast on the handler's thread.
 */
package com.galmeto.meshow.room.mode;

import android.media.SoundPool;
import android.os.Message;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final RoomVideoChatMode controller;

    SoundLoadListener(RoomVideoChatMode controller) {
        this.controller = controller;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int soundID, int status) {
        Message msg = controller.handler
                .obtainMessage(RoomVideoChatMode.MSG_PLAY_SOUND);
        msg.arg1 = soundID;
        msg.obj = soundPool;
        controller.handler.sendMessage(msg);
    }
}
