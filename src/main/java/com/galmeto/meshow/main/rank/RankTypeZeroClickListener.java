/*
 * Click handler that requests rank type 0 from the rank activity's getRank.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

final class RankTypeZeroClickListener implements View.OnClickListener {
    final RankActivity activity;

    RankTypeZeroClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getRank(0);
    }
}
