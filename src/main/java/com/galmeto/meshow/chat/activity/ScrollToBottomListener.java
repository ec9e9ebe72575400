/*
 * One-shot pre-draw listener that removes itself and then selects the last row of the message
 * list, so the list shows the newest message after a reload.
 */
package com.galmeto.meshow.chat.activity;

import android.view.ViewTreeObserver;

final class ScrollToBottomListener implements android.view.ViewTreeObserver.OnPreDrawListener {
    final MessageActivityHolder holder;

    ScrollToBottomListener(MessageActivityHolder owner) {
        holder = owner;
    }

    public final boolean onPreDraw() {
        holder.activity.mListView.getViewTreeObserver().removeOnPreDrawListener(this);
        int position = holder.activity.mAdapter.getCount() - 1;
        holder.activity.mListView.setSelection(position);
        return false;
    }
}
