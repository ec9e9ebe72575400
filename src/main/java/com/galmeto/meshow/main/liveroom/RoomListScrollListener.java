/*
 * Scroll listener attached to the hot room list in onCreateView; it tests for the start of a touch
 * scroll and otherwise ignores scroll events.
 */
package com.galmeto.meshow.main.liveroom;

import android.os.Handler;
import android.widget.AbsListView;

/**
 * 滚动监听器
 */

final class RoomListScrollListener implements AbsListView.OnScrollListener {
    private final HotRoomListFragment fragment;
    
    RoomListScrollListener (HotRoomListFragment f){
        fragment = f;
    }
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            Handler handler = fragment.handler;
        }
    }

    /**
     * Scroll positions are not tracked, so this callback does nothing.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
