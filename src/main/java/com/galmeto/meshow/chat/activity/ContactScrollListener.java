/*
 * Copies the list's visible range into ContactActivity's mFirstItem, mVisibleItem and mTotalItem
 * fields and logs it.
 */
package com.galmeto.meshow.chat.activity;

import android.widget.AbsListView;

import com.galmeto.meshow.util.LogUtil;

final class ContactScrollListener implements AbsListView.OnScrollListener {
    final ContactActivity activity;
    
    ContactScrollListener(ContactActivity owner) {
        activity = owner;
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll can repeat the same values, so the fields and the log change only when one of
        // the three differs; going from 0,8,20 to 1,8,20 updates once.
        if (activity.mFirstItem != firstVisibleItem || activity.mVisibleItem != visibleItemCount || activity.mTotalItem != totalItemCount) {
            activity.mFirstItem = firstVisibleItem;
            activity.mVisibleItem = visibleItemCount;
            activity.mTotalItem = totalItemCount;
            LogUtil.logDebug(activity.TAG, (new StringBuilder("onScroll called > ")).append(firstVisibleItem).append(" > ").append(visibleItemCount).append(" > ").append(totalItemCount).toString());
        }
    }
}
