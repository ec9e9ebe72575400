/*
 * Drives hold-to-record voice capture on the preview's record button. A press stores the record
 * area's screen bounds, checks storage, creates a RoomRecorder and shows a recording popup. Moves
 * switch the popup between recording and warning depending on whether the finger is still inside
 * the area. A release inside submits the clip or rejects one that is too short, while a release
 * outside cancels and deletes it. State is shared through the preview's x, y, isSend, duration,
 * mRecorder and mPopupWindow.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

final class VoiceRecordTouchListener implements View.OnTouchListener {
    final RoomPhotoPreView preview;

    VoiceRecordTouchListener(RoomPhotoPreView preview) {
        this.preview = preview;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Holds the recorder's duration at release; values below 1000 count as too short.
        long duration;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int[] location = new int[2];
                // The record area's screen position is taken at press time; later raw event
                // coordinates are checked against this box.
                preview.playAudiolayoutR.getLocationOnScreen(location);
                preview.x = location[0];
                preview.y = location[1];
                // isSend is reset so this gesture's release is handled.
                preview.isSend = false;
                // Without mounted storage the press is logged and toasted and no recording starts.
                if (!MeshowUtil.isSdCardMounted()) {
                    LogUtil.logError(RoomPhotoPreView.TAG, "no_sdcard");
                    MeshowUtil.showToast(preview, R.string.no_sdcard);
                    break;
                }
                LogUtil.logDebug("", "MotionEvent.ACTION_DOWN" + event.getY());
                // Duration is zeroed and the listener told recording starts before resetRecorder
                // runs, so a new clip never inherits an old length.
                preview.duration = 0;
                preview.sendDataListener.onRecordStart();
                preview.resetRecorder();
                // A recorder and popup are created only when resetRecorder leaves mRecorder null;
                // any leftover popup is dismissed first so the old one does not stay on screen.
                if (preview.mRecorder == null) {
                    if (preview.mPopupWindow != null) {
                        preview.mPopupWindow.dismiss();
                        preview.mPopupWindow = null;
                    }
                    preview.mRecorder = new RoomRecorder(preview);
                    View layout = ((LayoutInflater) preview
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.record_popup, null);
                    preview.mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The offset is two fifths of the screen's short side plus 44dp; integer
                    // division comes first, so a short side of 1082 gives 216 * 2 = 432 before the
                    // 44dp are added.
                    preview.mPopupWindow.showAtLocation((View) preview.findViewById(R.id.record_popup_anchor),
                            Gravity.TOP, 0, AppPaths.screenShortSide / 5
                                    * 2 + MeshowUtil.dpToPx(preview, 44.0F));
                    // The recorder takes the popup and the listener so it can update the popup and
                    // report the clip.
                    preview.mRecorder.startRecord(preview.mPopupWindow, preview.sendDataListener);
                }
                preview.photoAudio.setBackgroundResource(R.drawable.record_pressed_bg);
                preview.audioTpis.setText(R.string.recording_audio_hint);
                preview.audioTpis.setBackgroundResource(R.drawable.audio_tips_bg);
                break;
            case MotionEvent.ACTION_UP:
                preview.photoAudio.setBackgroundResource(R.drawable.record_normal_bg);
                // When isSend is already true, the release only restores the button background.
                if (!preview.isSend) {
                    if (preview.mRecorder != null) {
                        preview.mRecorder.stopRecord();
                        duration = preview.mRecorder.getDuration();
                        LogUtil.logInfo(RoomPhotoPreView.TAG, "duration->" + duration);
                        // Only a release strictly inside the box stored on press keeps the clip;
                        // on or past an edge it is cancelled.
                        if (event.getRawX() > (float) preview.x
                                && event.getRawX() < (float) (preview.x + preview.playAudiolayoutR
                                        .getWidth())
                                && event.getRawY() > (float) preview.y
                                && event.getRawY() < (float) (preview.y + preview.playAudiolayoutR
                                        .getHeight())) {
                            // Clips shorter than 1000 are rejected: the too-short notice is shown,
                            // the file deleted and the hint restored.
                            if (duration < 1000) {
                                LogUtil.logInfo(RoomPhotoPreView.TAG, "duration to small");
                                preview.mRecorder.showTooShort();
                                preview.mRecorder.deleteFile();
                                preview.audioTpis.setText(R.string.record_audio_hint);
                            } else if (!preview.mRecorder.isStopRequested()) {
                                preview.mRecorder.finishRecord();
                                preview.mRecorder.submitRecord();
                                preview.mRecorder.onDestroy();
                                break;
                            }
                            preview.mRecorder.onDestroy();
                            break;
                        }
                        LogUtil.logDebug(RoomPhotoPreView.TAG, "====================CANCEL  recorder");
                        // A release outside the area cancels the recording, restores the hint and
                        // deletes the file before destroying the recorder.
                        preview.mRecorder.cancelRecord();
                        if (!preview.isSend) {
                            preview.audioTpis.setText(R.string.record_audio_hint);
                        }
                        preview.mRecorder.deleteFile();
                        preview.mRecorder.onDestroy();
                        break;
                    }
                    // With no recorder, a leftover popup is dismissed and cleared.
                    if (preview.mPopupWindow != null) {
                        preview.mPopupWindow.dismiss();
                        preview.mPopupWindow = null;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While recording goes on, the popup shows a warning when the finger is on or past
                // the box edges and the recording state otherwise; these bounds are the exact
                // opposite of the release test.
                if (preview.mRecorder != null && !preview.mRecorder.isStopRequested()) {
                    if (event.getRawX() <= (float) preview.x
                            || event.getRawX() >= (float) (preview.x + preview.playAudiolayoutR.getWidth())
                            || event.getRawY() <= (float) preview.y
                            || event.getRawY() >= (float) (preview.y + preview.playAudiolayoutR.getHeight())) {
                        preview.mRecorder.showWarning();
                        preview.photoAudio.setBackgroundResource(R.drawable.record_pressed_bg);
                        break;
                    }
                    preview.mRecorder.showRecording();
                    preview.photoAudio.setBackgroundResource(R.drawable.record_pressed_bg);
                    break;
                } else if (preview.mPopupWindow != null) {
                    preview.mPopupWindow.dismiss();
                    preview.mPopupWindow = null;
                    break;
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the button keeps getting the move and up events
        // of the gesture.
        return true;
    }
}
