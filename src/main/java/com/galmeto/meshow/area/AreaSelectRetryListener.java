/*
 * Reruns AreaSelectActivity.requestData when the retry view is tapped.
 */
package com.galmeto.meshow.area;

import android.view.View;

final class AreaSelectRetryListener implements View.OnClickListener {
    final AreaSelectActivity activity;

    AreaSelectRetryListener(AreaSelectActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.requestData();
    }
}
