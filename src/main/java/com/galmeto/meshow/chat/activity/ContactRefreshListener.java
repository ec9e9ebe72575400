/*
 * Refresh callback that posts empty message 1 to ContactActivity.mHandler, so the reload runs on
 * that handler's thread.
 */
package com.galmeto.meshow.chat.activity;

import com.galmeto.meshow.widget.ActionCallback;

final class ContactRefreshListener implements ActionCallback {
    final ContactActivity activity;
    
    ContactRefreshListener(ContactActivity owner) {
        activity = owner;
    }

    public final void onAction() {
    	activity.mHandler.sendEmptyMessage(1);
    }
}
