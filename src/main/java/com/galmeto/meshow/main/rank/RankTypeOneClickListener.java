/*
 * Click handler that asks the rank activity for rank data with type 1.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

final class RankTypeOneClickListener implements View.OnClickListener {
    final RankActivity activity;

    RankTypeOneClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getRank(1);
    }
}
