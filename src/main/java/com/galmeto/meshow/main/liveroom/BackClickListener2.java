package com.galmeto.meshow.main.liveroom;

import android.view.View;

/**
 * Closes the owning activity on click.
 */
final class BackClickListener2 implements View.OnClickListener {
    final PopularStarsAreaActivity mActivity;

    BackClickListener2(PopularStarsAreaActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mActivity.finish();
    }
}
