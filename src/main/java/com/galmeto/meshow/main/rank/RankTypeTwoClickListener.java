/*
 * Click handler that requests rank data of type 2 from the rank activity.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

final class RankTypeTwoClickListener implements View.OnClickListener {
    final RankActivity activity;

    RankTypeTwoClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getRank(2);
    }
}
