/*
 * Click handler that calls the rank activity's getGift with 1, holding only that activity
 * reference.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

final class GiftTypeOneClickListener implements View.OnClickListener {
    final RankActivity activity;

    GiftTypeOneClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getGift(1);
    }
}
