/*
 * Action callback that refreshes the activity's section adapter, and does nothing while that
 * adapter is still null, so an early callback is harmless.
 */
package com.galmeto.meshow.main.liveroom;

import com.galmeto.meshow.widget.ActionCallback;

final class RefreshListenerImpl implements ActionCallback {
    final PopularStarsAreaActivity mActivity;

    RefreshListenerImpl(PopularStarsAreaActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onAction() {
        if (mActivity.mSectionRoomAdapter != null) {
            mActivity.mSectionRoomAdapter.refresh();
        }
    }
}
