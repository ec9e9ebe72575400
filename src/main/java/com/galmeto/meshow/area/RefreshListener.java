/*
 * Reloads the area room list on a pull-to-refresh, and does nothing while the activity has no
 * adapter yet.
 */
package com.galmeto.meshow.area;

import com.galmeto.meshow.widget.ActionCallback;

final class RefreshListener implements ActionCallback {
    final AreaDetailActivity activity;

    RefreshListener(AreaDetailActivity a) {
        activity = a;
    }

    @Override
    public final void onAction() {
        if (activity.areaAdapter != null) {
            activity.areaAdapter.refresh();
        }
    }
}
