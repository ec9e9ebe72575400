/*
 * Click handler that ends the PopularStarsAreaActivity passed to its constructor whenever its view
 * is tapped.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

/**
 * Closes the owning activity on click.
 */
final class PopularStarsBackClickListener implements View.OnClickListener {
    /**
     * Held as a strong reference, so the activity stays reachable while a view keeps this
     * listener.
     */
    final PopularStarsAreaActivity mActivity;

    PopularStarsBackClickListener(PopularStarsAreaActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mActivity.finish();
    }
}
