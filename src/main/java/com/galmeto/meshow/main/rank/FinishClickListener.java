/*
 * Click listener that closes the RoomRankList it was built with by calling finish() on every tap.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final RoomRankList activity;

    FinishClickListener(final RoomRankList context) {
        this.activity = context;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }

}
