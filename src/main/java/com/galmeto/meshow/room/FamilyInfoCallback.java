/*
 * Result callback that FamilyInfoClickListener passes to ChatRoom.showStopLiveDlg: when onResult
 * gets true, it opens FamilyInfoActivity for the stored familyId and stops the room's video.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.os.Bundle;

import com.galmeto.meshow.room.mode.ResultCallback;

final class FamilyInfoCallback implements ResultCallback {
    final FamilyInfoClickListener clickListener;
    final int familyId;

    FamilyInfoCallback(FamilyInfoClickListener familyInfoClickListener, int familyId) {
        this.clickListener = familyInfoClickListener;
        this.familyId = familyId;
    }

    @Override
    public void onResult(boolean canJump) {
        if (canJump) {
            try {
                // The activity class is looked up by name at runtime; if it is missing, the stack
                // trace is printed, nothing opens and the video keeps running.
                Intent it = new Intent(this.clickListener.chatRoom,
                        Class.forName("com.galmeto.meshow.family.FamilyInfoActivity"));
                Bundle bdl = new Bundle();
                bdl.putInt("familyId", this.familyId);
                it.putExtras(bdl);
                this.clickListener.chatRoom.startActivity(it);

                // The video is stopped only after startActivity returns, and the argument true is
                // passed on to stopVideo.
                this.clickListener.chatRoom.roomVideoChatLayout.stopVideo(true);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
