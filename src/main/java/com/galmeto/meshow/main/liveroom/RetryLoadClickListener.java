/*
 * Error-view click handler that reruns loadHotRooms, which hides the list, shows loading and
 * repeats the login and setup requests.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

import com.galmeto.meshow.util.LogUtil;

/**
 * 重试加载监听器
 */

final class RetryLoadClickListener implements View.OnClickListener {
    private final HotRoomListFragment fragment;
    
    RetryLoadClickListener (HotRoomListFragment f){
        fragment = f;
    }
    @Override
    public final void onClick(View view) {
        fragment.loadHotRooms();
        LogUtil.logInfo(fragment.tag, "click to Retry (Listener)");
    }
}
