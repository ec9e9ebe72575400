/*
 * Does the same clamped one-shot restore as MessageRestorePositionListener, but ScrollListener
 * creates it when a reload was triggered by hasChanged.
 */
package com.galmeto.meshow.chat.activity;

import android.view.ViewTreeObserver;

final class MessageScrollRestoreListener implements ViewTreeObserver.OnPreDrawListener {
    final ScrollListener scrollListener;
    final int position;


    MessageScrollRestoreListener(ScrollListener owner, int selection) {
        scrollListener = owner;
        position = selection;
    }

    public final boolean onPreDraw() {
        scrollListener.activity.mListView.getViewTreeObserver().removeOnPreDrawListener(this);
        int p = position;
        // A saved position of 7 with 5 rows becomes 4, the last index.
        if (p > scrollListener.activity.mAdapter.getCount() - 1) {
            p = scrollListener.activity.mAdapter.getCount() - 1;
        }
        scrollListener.activity.mListView.setSelection(p);
        // Returning false skips this draw pass, so the list is next drawn with the selection
        // applied.
        return false;
    }
}
