/*
 * Closes the star rank screen when its back view is clicked, by finishing the given activity.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class StarRankBackClickListener implements View.OnClickListener  {
    final RoomStarRankActivity activity;

    StarRankBackClickListener( RoomStarRankActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
