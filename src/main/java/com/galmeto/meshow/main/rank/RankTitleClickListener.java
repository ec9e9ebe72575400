/*
 * On a click of the title, runs the same steps as RankTitleArrowClickListener: turns the arrow to
 * -180 degrees and opens the rank list at the clicked view.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.TextView;

final class RankTitleClickListener implements View.OnClickListener {
    final TextView titleView;
    final RankActivity activity;

    RankTitleClickListener(RankActivity activity, TextView titleView) {
        this.activity = activity;
        this.titleView = titleView;
    }

    @Override
    public final void onClick(View view) {
        this.activity.imageRotateAnimation(0.0F, -180.0F, true);
        this.activity.rankList(this.titleView, view);
    }
}
