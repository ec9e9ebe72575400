/*
 * PullToRefresh calls this when the list is pulled down; it reloads the adapter only while the
 * fragment still has one, which is not the case after onDestroy.
 */
package com.galmeto.meshow.main.oto;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.widget.ActionCallback;

final class PullDownRefreshListener implements ActionCallback {
    final OtoFragment fragment;
    PullDownRefreshListener(OtoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onAction() {
        LogUtil.logVerbose(fragment.logTag, "PullDown Update");
        if (fragment.adapter != null) {
            fragment.adapter.refresh();
        }
    }
}
