/*
 * Closes the area selection screen when its back button is tapped.
 */
package com.galmeto.meshow.area;

import android.view.View;

final class AreaSelectBackListener implements View.OnClickListener {
    final AreaSelectActivity activity;

    AreaSelectBackListener(AreaSelectActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
