/*
 * On a click of the title arrow, turns the arrow from 0 to -180 degrees and asks the activity to
 * show the rank list for the title view, anchored at the clicked view.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.TextView;

final class RankTitleArrowClickListener implements View.OnClickListener {
    final TextView titleView;
    final RankActivity activity;

    RankTitleArrowClickListener(RankActivity activity, TextView titleView) {
        this.activity = activity;
        this.titleView = titleView;
    }

    @Override
    public final void onClick(View view) {
        this.activity.imageRotateAnimation(0.0F, -180.0F, true);
        this.activity.rankList(this.titleView, view);
    }
}
