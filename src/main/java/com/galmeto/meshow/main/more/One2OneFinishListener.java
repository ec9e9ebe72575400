/*
 * Closes the One2OneSetActivity it holds by calling finish whenever the view it is set on is
 * clicked.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class One2OneFinishListener implements View.OnClickListener {
    final One2OneSetActivity activity;

    One2OneFinishListener(final One2OneSetActivity one2OneSetActivity) {
        this.activity = one2OneSetActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
