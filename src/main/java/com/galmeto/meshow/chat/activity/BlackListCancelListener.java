/*
 * Dialog button handler that only dismisses the dialog it is called for.
 */
package com.galmeto.meshow.chat.activity;

import android.content.DialogInterface;

final class BlackListCancelListener implements android.content.DialogInterface.OnClickListener {
    final BlackListView blackListView;

    BlackListCancelListener(BlackListView owner) {
        blackListView = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
