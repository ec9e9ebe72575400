/*
 * Discards the recorded voice clip on the photo preview. It stops playback, deletes the local
 * file, and clears the stored path and duration. It then returns the controls to the
 * ready-to-record state.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.util.LogUtil;

import java.io.File;

final class DeleteAudioListener implements View.OnClickListener {
    final RoomPhotoPreView preview;

    DeleteAudioListener(RoomPhotoPreView preview) {
        this.preview = preview;
    }

    @Override
    public final void onClick(View v) {
        // Playback is stopped before deletion so the player is not left playing the clip being
        // removed.
        if (preview.mediaPlayer.isPlaying()) {
            preview.mediaPlayer.stop();
        }
        if (!TextUtils.isEmpty(preview.localFileUrl)) {
            File file = new File(preview.localFileUrl);
            if (file.exists()) {
                // Path and duration are cleared only when the delete succeeds; a failed delete
                // keeps them, yet the controls below are reset anyway.
                if (file.delete()) {
                    preview.localFileUrl = null;
                    preview.duration = 0;
                    LogUtil.logInfo(RoomPhotoPreView.TAG, "delete redio succeed");
                }
            } else {
                LogUtil.logInfo("TAG", "redio is not exist");
            }
        }
        // onclickPlayBtn true makes the next play tap a start. Nulling mRecorder lets the next
        // press on the record button create a fresh recorder.
        preview.onclickPlayBtn = true;
        preview.playAudiolayoutR.setVisibility(View.VISIBLE);
        preview.photoAudioPlayLayout.setVisibility(View.GONE);
        preview.audioTpis.setText(R.string.record_audio_hint);
        preview.audioTpis.setBackgroundResource(R.drawable.audio_tips_bg);
        preview.mRecorder = null;
    }
}
