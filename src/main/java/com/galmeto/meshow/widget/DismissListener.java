/*
 * Dialog button listener that closes the dialog it was clicked in; the popup uses it as the
 * dismissing button of its confirm and error dialogs.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    final RoomOnLivePopupWindow controller;

    DismissListener(RoomOnLivePopupWindow controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
