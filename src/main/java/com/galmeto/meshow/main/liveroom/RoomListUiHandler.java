/*
 * Applies the hot room list's view changes for codes 1 to 4, which must stay equal to
 * HotRoomListFragment's msg constants: start loading with the current time, show the list, show an
 * error with a retry, and refresh while resumed. Because dispatchMessage is overridden, both
 * queued messages and direct dispatchMessage calls end up here. Codes outside 1 to 4 are ignored
 * without logging.
 */
package com.galmeto.meshow.main.liveroom;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.talk.R;

import java.text.SimpleDateFormat;

/**
 * 房间列表加载UI处理器（显示进度条，错误提示等）
 */

final class RoomListUiHandler extends Handler {
    private final HotRoomListFragment fragment;
    
    RoomListUiHandler(HotRoomListFragment f){
        super();
        fragment = f;
    }
    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
        case 1:
            fragment.loadingView.setVisibility(View.VISIBLE);
            fragment.loadingProgress.startLoading();
            // 显示最新一次刷新的时间
            SimpleDateFormat format = new SimpleDateFormat("HH:mm"); 
            String date = format.format(System.currentTimeMillis());
            // The time is formatted as 24-hour HH:mm, so a load at 09:30 shows 09:30.
            fragment.pullToRefresh.setLastUpdateText(fragment.getString(R.string.last_update, date));
            break;
        case 2:
            fragment.loadingView.setVisibility(View.GONE);
            fragment.loadingProgress.stopLoading();
            fragment.listView.setVisibility(View.VISIBLE);
            break;
        case 3:
            fragment.loadingView.setVisibility(View.VISIBLE);
            // arg1 must hold a string resource id, which is resolved here.
            fragment.loadingProgress.setErrorText(fragment.getString(msg.arg1));
            // Tapping the error view runs loadHotRooms again.
            fragment.loadingProgress.setOnClickListener(fragment.retryClickListener);
            fragment.listView.setVisibility(View.GONE);
            break;
        case 4:
            // Skips the refresh while paused or after onDestroy has released the adapter.
            if (fragment.resumed && fragment.adapter != null) {
                fragment.pullToRefresh.showRefreshing();
                fragment.adapter.refresh();
            }
            break;
        }
    }
}
