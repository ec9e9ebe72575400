/*
 * Handles ContactActivity's messages on the handler's thread and chooses a UI action by msg.what;
 * codes not listed are ignored.
 */
package com.galmeto.meshow.chat.activity;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.MeshowUtil;

final class ContactHandler extends Handler {
    final ContactActivity activity;


    ContactHandler(ContactActivity owner) {
        activity = owner;
    }

    public final void handleMessage(Message msg) {
        String msgString;
        switch (msg.what) {
            default:
                break;

            // Code 1 is what ContactRefreshListener posts; the refresh indicator is ended before
            // the list reloads.
            case 1:
                activity.endReflsh();
                activity.reflashList();
                break;

            case 7018:
            case 7035:
                // Both codes expect a String in msg.obj, show it as a toast and close the screen.
                msgString = (String) msg.obj;
                MeshowUtil.showToast(activity, msgString);
                activity.finish();
                break;

            case 20000008:
                MeshowUtil.showToast(activity, R.string.request_failed);
                break;

            case 7027:
                // Progress is hidden, unread counts refreshed and the selection cleared before the
                // list reloads, so the reloaded rows carry no old selection.
                activity.hideProgress();
                activity.reflashUnread();
                activity.mAdapter.clearSelection();
                activity.reflashList();
                break;

            case 7017:
                activity.checkPreparing();
                break;
        }
    }
}
