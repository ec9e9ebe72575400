/*
 * UI handler for LiveRoomActivity's room loading. Code 1 shows the loading animation, 2 reveals
 * the list and stops the animation, and 3 hides the list, shows the error text resource from arg1
 * and attaches a retry listener. Any other code is logged as an error.
 */
package com.galmeto.meshow.main.liveroom;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.util.LogUtil;

/**
 * 处理房间信息加载结果
 */
final class LiveRoomMessageHandler extends Handler {

    final LiveRoomActivity activity;
    
    LiveRoomMessageHandler(LiveRoomActivity a){
        super();
        activity = a;
    }
    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.mProgress.showLoading();
            break;
        case 2:
            activity.mListView.setVisibility(View.VISIBLE);
            activity.mProgress.stopLoading();
            break;
        case 3:
            activity.mListView.setVisibility(View.GONE);
            activity.mProgress.setErrorText(msg.arg1);
            activity.mProgress.setRetryListener(new RoomInfoRetryListener(this));
            break;
        default:
            LogUtil.logError(activity.TAG, "undefine msg type->" + msg.what);
        }
    }
}
