/*
 * Closes the NotifyTimeSetActivity it holds by calling finish whenever the view it is set on is
 * clicked.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class NotifyTimeSetFinishListener implements View.OnClickListener {
    final NotifyTimeSetActivity activity;

    NotifyTimeSetFinishListener(final NotifyTimeSetActivity notifyTimeSetActivity) {
        this.activity = notifyTimeSetActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
