/*
 * Posted by ChatItemView to redraw it later; it invalidates only while the view is shown and
 * otherwise just logs.
 */
package com.galmeto.meshow.chat.view;

import android.util.Log;

final class RefreshTask implements Runnable {
    final ChatItemView owner;

    RefreshTask(ChatItemView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Log.i(owner.tag, "emos reflashed  CreateDrawable >>> " + owner.isShown());
        if (owner.isShown())
            owner.invalidate();
    }
}
