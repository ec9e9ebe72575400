/*
 * Confirms clearing unread counts: clears them in ContactManager, invalidates the contact list,
 * refreshes the unread display and finally dismisses the dialog.
 */
package com.galmeto.meshow.chat.activity;

import android.content.DialogInterface;

import com.galmeto.meshow.chat.manager.ContactManager;

final class ContactClearConfirmListener implements android.content.DialogInterface.OnClickListener {
    final ContactActivity activity;
    
    ContactClearConfirmListener(ContactActivity owner) {
        activity = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ContactManager.getInstance().clearUnread();
        // The adapter is checked for null before it is invalidated; the unread refresh and dismiss
        // still run without it.
        if (activity.mAdapter != null)
            activity.mAdapter.notifyDataSetInvalidated();
        activity.reflashUnread();
        dialog.dismiss();
    }
}
