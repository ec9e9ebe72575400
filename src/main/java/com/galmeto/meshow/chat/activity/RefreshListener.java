/*
 * Refresh callback that starts a new ChatUpdateThread for MessageActivity's current contact, so
 * the update runs off the calling thread.
 */
package com.galmeto.meshow.chat.activity;

import com.galmeto.meshow.chat.task.ChatUpdateThread;
import com.galmeto.meshow.widget.ActionCallback;

final class RefreshListener implements ActionCallback {
    final MessageActivity activity;

    RefreshListener(MessageActivity owner) {
        activity = owner;
    }

    public final void onAction() {
        (new ChatUpdateThread(activity.mContactInfo)).start();
    }
}
