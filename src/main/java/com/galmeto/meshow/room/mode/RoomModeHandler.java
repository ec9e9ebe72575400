/*
 * Handler that runs RoomVideoChatMode's UI steps on the looper of the thread that built the
 * controller. Its what codes are the controller's MSG_* constants plus a literal 5, which
 * onStateChanged posts. Each case reads or writes the controller's package-private fields and
 * views directly.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.videoplayer.CountdownOverlay;

final class RoomModeHandler extends Handler {
    final RoomVideoChatMode controller;

    RoomModeHandler(RoomVideoChatMode controller) {
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case RoomVideoChatMode.MSG_HIDE:
                controller.release2();
                break;
            case RoomVideoChatMode.MSG_UPDATE:
                // arg1 equal to 1 means visible; any other value hides the button. The stored flag
                // is also read later by showVideoMode and initViews.
                controller.cameraVisible = message.arg1 == 1;

                if (controller.cameraVisible) {
                    controller.cameraButton.setVisibility(View.VISIBLE);
                } else {
                    controller.cameraButton.setVisibility(View.GONE);
                }
                break;
            case RoomVideoChatMode.MSG_PLAY_SOUND:
                // obj must be the SoundPool that SoundLoadListener put there. play uses full
                // volume on both channels, priority 0, no loop and normal rate, so the sound plays
                // once.
                SoundPool soundPool = (SoundPool) message.obj;
                soundPool.play(message.arg1, 1, 1, 0, 0, 1);

                Toast.makeText(controller.context,
                        R.string.soundNotice,
                        Toast.LENGTH_LONG).show();
                break;
            case RoomVideoChatMode.MSG_TO_MOBILE_LIVE:
                controller.videoChatRoot.setVisibility(View.VISIBLE);
                break;
            // Sent by onStateChanged once buffering ends; it opens the non-cancelable exit dialog.
            case 5:
                controller.showExitDialog();
                break;
            // The countdown starts only while the player is still set, so it
            // has no effect after release2.
            case RoomVideoChatMode.MSG_HIDE_COUNTDOWN: {
                if (controller.videoPlayer != null) {
                    CountdownOverlay audioAnimManager = ((ChatRoom) controller.context)
                            .getAudioAnimManager();
                    if (audioAnimManager != null) {
                        audioAnimManager.startLongCountdown();
                    }
                }
                break;
            }
        }
    }
}
