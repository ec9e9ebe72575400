/*
 * Click handler that calls the rank activity's getGift with 0, keeping the activity it was built
 * with.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

final class GiftTypeZeroClickListener implements View.OnClickListener {
    final RankActivity activity;

    GiftTypeZeroClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getGift(0);
    }
}
