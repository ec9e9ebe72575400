/*
 * Pull-to-refresh callback for the hot room list: it logs the pull and reloads the fragment's
 * adapter.
 */
package com.galmeto.meshow.main.liveroom;

import android.os.Handler;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.widget.ActionCallback;

/**
 * 下拉刷新监听
 */

final class PullRefreshListener implements ActionCallback {
    private final HotRoomListFragment fragment;
    
    PullRefreshListener (HotRoomListFragment f){
        fragment = f;
    }

    @Override
    public final void onAction() {
        LogUtil.logVerbose(fragment.tag, "PullDown Update");
        // adapter is null after onDestroy, so a late pull does nothing.
        if (fragment.adapter != null) {
            fragment.adapter.refresh();
        }
        Handler handler = fragment.handler;
    }
}
