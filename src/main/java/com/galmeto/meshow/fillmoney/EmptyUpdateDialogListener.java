/*
 * Dialog button handler tied to an AlipayUpdater that performs no action on click and keeps no
 * state of its own.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

final class EmptyUpdateDialogListener implements
        DialogInterface.OnClickListener {
    final AlipayUpdater owner;

    EmptyUpdateDialogListener(AlipayUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
