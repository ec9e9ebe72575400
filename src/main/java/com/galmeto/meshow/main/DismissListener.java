/*
 * The other handler for ItemClickListener's dialog; it only dismisses the dialog, so no room is
 * entered.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    final ItemClickListener owner;

    DismissListener(ItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
