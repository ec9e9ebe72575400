/*
 * Click handler that calls refresh on the activity's section adapter. It reads that field without
 * a null check, so the adapter must be set before any click.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final PopularStarsAreaActivity mActivity;

    RetryClickListener(PopularStarsAreaActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mActivity.mSectionRoomAdapter.refresh();
    }
}
