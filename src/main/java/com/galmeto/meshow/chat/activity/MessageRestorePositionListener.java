/*
 * One-shot pre-draw listener that selects a saved list position after a reload, clamped to the
 * last row.
 */
package com.galmeto.meshow.chat.activity;

import android.view.ViewTreeObserver;

final class MessageRestorePositionListener implements android.view.ViewTreeObserver.OnPreDrawListener {
    final MessageActivityHolder holder;
    final int position;

    MessageRestorePositionListener(MessageActivityHolder owner, int selection) {
        holder = owner;
        position = selection;
    }

    public final boolean onPreDraw() {
        // It removes itself first so that it acts only on the first draw after it was added.
        holder.activity.mListView.getViewTreeObserver().removeOnPreDrawListener(this);
        int p = position;
        // With a saved position of 12 and 10 rows, row 9 is selected.
        if (position > holder.activity.mAdapter.getCount() - 1)
            p = holder.activity.mAdapter.getCount() - 1;
        holder.activity.mListView.setSelection(p);
        // Returning false cancels this draw pass, and the list draws again at the new selection.
        return false;
    }
}
