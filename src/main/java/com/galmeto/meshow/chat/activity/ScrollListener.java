/*
 * Keeps MessageActivity's visible range up to date for the image listeners. On each change it
 * either reloads the list for pending messages or records whether the list is at the bottom.
 */
package com.galmeto.meshow.chat.activity;

import android.widget.AbsListView;

import com.galmeto.meshow.util.LogUtil;

final class ScrollListener implements AbsListView.OnScrollListener {
    final MessageActivity activity;


    ScrollListener(MessageActivity owner) {
        activity = owner;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing below runs unless the first, visible or total count changed.
        if (activity.mFirstItem != firstVisibleItem || activity.mVisibleItem != visibleItemCount || activity.mTotalItem != totalItemCount) {
            activity.mFirstItem = firstVisibleItem;
            activity.mVisibleItem = visibleItemCount;
            activity.mTotalItem = totalItemCount;
            LogUtil.logDebug(activity.TAG, (new StringBuilder("onScroll called > ")).append(firstVisibleItem).append(" > ").append(visibleItemCount).append(" > ").append(totalItemCount).toString());
            // hasChanged is set by the handler's code 2. Here it is cleared and the list reloaded,
            // and MessageScrollRestoreListener keeps the first visible row.
            if (activity.hasChanged) {
                activity.hasChanged = false;
                int position = activity.mListView.getFirstVisiblePosition();
                activity.mListView.getViewTreeObserver().addOnPreDrawListener(new MessageScrollRestoreListener(this, position));
                activity.reflash();
            } else if (visibleItemCount + firstVisibleItem == totalItemCount) {
                // The tip is hidden only on arriving at the bottom from elsewhere, and only while
                // the unread button is visible (0 is View.VISIBLE).
                if (!activity.isButtom && activity.mBtnUnread.getVisibility() == 0) {
                    activity.hideTip();
                }
                activity.isButtom = true;
            } else {
                activity.isButtom = false;
            }
        }
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }


}
