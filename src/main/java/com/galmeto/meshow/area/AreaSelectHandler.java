/*
 * Applies the area list reply posted by AreaSelectActivity to its adapter and progress bar on the
 * handler's thread. A non-empty list replaces the adapter's items. An empty list shows a tip. A
 * failure shows a retry view, or a toast when areas are already shown.
 */
package com.galmeto.meshow.area;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.model.ErrorInfo;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

import java.util.ArrayList;

final class AreaSelectHandler extends Handler {
    final AreaSelectActivity activity;

    AreaSelectHandler(AreaSelectActivity a) {
        activity = a;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case AreaSelectActivity.REQUEST_DATA_SUCCESS: {
                ArrayList<ErrorInfo> cities = (ArrayList<ErrorInfo>) msg.obj;
                if (cities.size() > 0) {
                    activity.areaSelectAdapter.updateCities(cities);
                    activity.mProgressBar.hideProgress();
                    // The adapter has already copied the items, so clearing this list leaves the
                    // rows intact.
                    cities.clear();
                } else {
                    activity.mProgressBar.setErrorText(R.string.areaelectnone);
                }
            }
            break;
            case AreaSelectActivity.REQUEST_DATA_FAIL:
                if (activity.areaSelectAdapter.getCount() <= 0) {
                    activity.showError(R.string.areaselectfail);
                } else {

                    MeshowUtil.showToast(activity, R.string.areaselectfail);

                }
                break;
        }
    }
}
