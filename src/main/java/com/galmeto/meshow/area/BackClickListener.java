/*
 * Closes the area detail screen when its back button is tapped.
 */
package com.galmeto.meshow.area;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final AreaDetailActivity activity;

    BackClickListener(AreaDetailActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
