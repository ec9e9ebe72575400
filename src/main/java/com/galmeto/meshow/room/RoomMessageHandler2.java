/*
 * Routes video playback messages to the top bar manager: messages 3 and 4 stop playback, 1 starts
 * it, and 17 shows a toast; any other message is ignored.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.room.videoplayer.VideoStreamer;
import com.galmeto.meshow.util.MeshowUtil;

final class RoomMessageHandler2 extends Handler {
    final RoomHdTopBarManager roomPage;

    RoomMessageHandler2(RoomHdTopBarManager roomHdTopBarManager) {
        super();
        this.roomPage = roomHdTopBarManager;

    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 3:
            case 4:
                // After stopping playback, and after the toast for 17, a camera event is posted
                // only when a video player exists.
                RoomHdTopBarManager.stopVideoPlayback(roomPage);
                if (roomPage.videoPlayer != null)
                    roomPage.videoPlayer.postCameraEvent();
                return;

            case 1:
                VideoStreamer videoplayer = roomPage.videoPlayer;
                RoomHdTopBarManager.startVideoPlayback(roomPage);
                return;

            case 17:
                MeshowUtil.showToast(roomPage.panelContext, R.string.iL);
                if (roomPage.videoPlayer != null)
                    roomPage.videoPlayer.postCameraEvent();
                return;
            default:
                break;
        }
    }


}
