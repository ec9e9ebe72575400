/*
 * On a successful result, notifies the share callback, calls the room's backToChooseMachine, then
 * stops the live share and shares to WeChat, both with false; failure does nothing.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.mode.ResultCallback;

final class StopLiveShareCallback implements ResultCallback {
    final ShareLayout layout;

    final View view;
    final ChatRoom room;

    StopLiveShareCallback(ShareLayout shareLayout, View view, ChatRoom chatRoom) {
    	this.layout = shareLayout;
        this.view = view;
        this.room = chatRoom;
    }

    @Override
    public void onResult(boolean success) {
        if(success) {
            layout.shareCallback.onShareSelected(view);

            room.backToChooseMachine();
            layout.stopShareLive(false);
            layout.shareToWeChat(false);
        }
    }
}
