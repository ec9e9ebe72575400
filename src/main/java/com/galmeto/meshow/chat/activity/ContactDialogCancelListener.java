/*
 * Dialog button handler that only dismisses the dialog; the stored ContactActivity is not touched.
 */
package com.galmeto.meshow.chat.activity;

import android.content.DialogInterface;

final class ContactDialogCancelListener implements android.content.DialogInterface.OnClickListener {
    final ContactActivity activity;
    
    ContactDialogCancelListener(ContactActivity owner) {
        activity = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
