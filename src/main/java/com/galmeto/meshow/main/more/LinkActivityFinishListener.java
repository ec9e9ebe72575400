/*
 * Closes the LinkActivity it holds by calling finish whenever the view it is set on is clicked.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

final class LinkActivityFinishListener implements View.OnClickListener {
    final LinkActivity activity;

    LinkActivityFinishListener(final LinkActivity linkActivity) {
        this.activity = linkActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
