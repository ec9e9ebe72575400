/*
 * Opens the family page for the family id held in the clicked view's tag, passing first through
 * ChatRoom.showStopLiveDlg. The page opens here only when that call returns false; otherwise
 * FamilyInfoCallback opens it.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class FamilyInfoClickListener implements View.OnClickListener {
    final ChatRoom chatRoom;

    FamilyInfoClickListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onClick(View view) {
        // A view without a tag is ignored; a tag that is not an Integer makes the cast throw
        // ClassCastException.
        if (view.getTag() != null) {
            final int familyId = (Integer) view.getTag();

            // When showStopLiveDlg returns true, nothing opens here, and navigation is left to
            // FamilyInfoCallback.onResult.
            boolean canJump = this.chatRoom.showStopLiveDlg(new FamilyInfoCallback(this, familyId));
            if (!canJump) {
                try {
                    Intent it = new Intent(this.chatRoom, Class.forName("com.galmeto.meshow.family.FamilyInfoActivity"));
                    Bundle bdl = new Bundle();
                    bdl.putInt("familyId", familyId);
                    it.putExtras(bdl);
                    this.chatRoom.startActivity(it);

                    this.chatRoom.roomVideoChatLayout.stopVideo(true);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
