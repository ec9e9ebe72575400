/*
 * Reloads the area room list from the retry view, using the area id currently stored in
 * UserManager.
 */
package com.galmeto.meshow.area;

import android.view.View;

import com.galmeto.meshow.UserManager;

final class RetryClickListener implements View.OnClickListener {
    final AreaDetailActivity activity;

    RetryClickListener(AreaDetailActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.requestData(UserManager.getInstance().getAreaId());
    }
}
