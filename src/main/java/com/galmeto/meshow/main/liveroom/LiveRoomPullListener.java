/*
 * Pull-to-refresh callback for LiveRoomActivity that reloads the activity's adapter; mAdapter must
 * be set before the user can pull.
 */
package com.galmeto.meshow.main.liveroom;

import com.galmeto.meshow.widget.ActionCallback;

/**
 * 下拉刷新监听器
 */

final class LiveRoomPullListener implements ActionCallback {
    private final LiveRoomActivity activity;
    
    LiveRoomPullListener(LiveRoomActivity a){
        activity = a;
    }
    @Override
    public final void onAction() {
        activity.mAdapter.refresh();
    }
    
}
