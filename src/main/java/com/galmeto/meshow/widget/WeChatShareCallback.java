/*
 * Completes a deferred WeChat share. On success, if the installed WeChat reports a supported API
 * level of at least 553779201, it notifies the share callback, calls backToChooseMachine, then
 * stops and shares with true. A lower level shows a toast, and failure does nothing.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.mode.ResultCallback;
import com.galmeto.meshow.util.MeshowUtil;

final class WeChatShareCallback implements ResultCallback {
    final ShareLayout layout;

    final View view;
    final ChatRoom room;

    WeChatShareCallback(ShareLayout shareLayout, View view, ChatRoom chatRoom) {
    	this.layout = shareLayout;
        this.view = view;
        this.room = chatRoom;
    }

    @Override
    public void onResult(boolean success) {
        if(success) {
            if (layout.wxApi.getWXAppSupportAPI() >= 553779201) {
                layout.shareCallback.onShareSelected(view);

                room.backToChooseMachine();
                layout.stopShareLive(true);
                layout.shareToWeChat(true);
            } else {
                MeshowUtil.showToast(layout.context, R.string.wechat_not_available);
            }
        }
    }
}
