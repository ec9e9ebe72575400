/*
 * Closes the area selection screen and opens AreaDetailActivity, whose list then loads the area
 * just saved in UserManager.
 */
package com.galmeto.meshow.area;

import android.content.Intent;
import android.view.View;

final class AreaSelectDetailListener implements View.OnClickListener {
    final AreaSelectActivity activity;

    AreaSelectDetailListener(AreaSelectActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        Intent detailIntent = new Intent(activity, AreaDetailActivity.class);
        activity.startActivity(detailIntent);
    }
}
