/*
 * Click handler that finishes the rank activity, closing that screen.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

final class RankCloseClickListener implements View.OnClickListener {
    final RankActivity activity;

    RankCloseClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
