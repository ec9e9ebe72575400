/*
 * The other handler for ButtonClickListener's dialog; it only dismisses the dialog, so no room is
 * entered.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class ButtonDismissListener implements DialogInterface.OnClickListener {

    final ButtonClickListener owner;

    ButtonDismissListener(ButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
