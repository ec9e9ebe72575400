/*
 * Negative-button handler for the update dialog that does nothing on click, so no download starts
 * and no state changes.
 */
package com.galmeto.meshow.fillmoney;

import android.content.DialogInterface;

final class CancelDownloadListener implements
        DialogInterface.OnClickListener {
    final AlipayUpdater owner;

    CancelDownloadListener(AlipayUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
