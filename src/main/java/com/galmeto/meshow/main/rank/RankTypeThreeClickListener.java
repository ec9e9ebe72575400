/*
 * Click handler that asks the rank activity for rank data of type 3.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

final class RankTypeThreeClickListener implements View.OnClickListener {
    final RankActivity activity;

    RankTypeThreeClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getRank(3);
    }
}
