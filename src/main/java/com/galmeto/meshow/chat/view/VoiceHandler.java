/*
 * Applies voice playback UI changes to a VoiceMessageView on this handler's thread. Message 1
 * starts the playing animation, 2 stops it, and 3 shows a hint toast.
 */
package com.galmeto.meshow.chat.view;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

final class VoiceHandler extends Handler {
    final VoiceMessageView owner;

    /**
     * The implicit no-argument Handler constructor binds this handler to the looper of the thread
     * that creates it.
     */
    VoiceHandler(VoiceMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                MeshowUtil.showToast(owner.getContext(),
                        R.string.voice_toast_hint);
                break;
            case 1:
                LogUtil.logDebug(owner.tag, "record item MESSAGE_START_PLAY");
                owner.startAnimation();
                break;
            case 2:
                LogUtil.logDebug(owner.tag, "record item MESSAGE_END_PLAY > ");
                owner.stopAnimation();
                break;
            default:
                break;
        }
    }
}
