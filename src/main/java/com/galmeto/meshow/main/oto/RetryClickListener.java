/*
 * Retry handler that UiHandler case 3 sets on the progress view in its error state. It hides the
 * list, shows the loading view and posts message 1 so UiHandler starts the spinner and stamps the
 * update time. It then reloads the adapter.
 */
package com.galmeto.meshow.main.oto;

import android.view.View;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.talk.R;

final class RetryClickListener implements View.OnClickListener {
    final OtoFragment fragment;

    RetryClickListener(OtoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.listView.setVisibility(View.GONE);
        fragment.loadingView.setVisibility(View.VISIBLE);
        LogUtil.logInfo(fragment.logTag, "Flexible getLiveRoom");
        fragment.uiHandler.obtainMessage(1,
                R.string.getting_rooms, 0).sendToTarget();
        if (fragment.adapter != null) {
            fragment.adapter.refresh();
        }
        LogUtil.logInfo(fragment.logTag, "click to Retry (Listener)");
    }
}
