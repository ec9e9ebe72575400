/*
 * Cancel button for the failed registration dialog; it finishes OpenPlatformRegiste, whose
 * onDestroy unregisters from the bus and releases the provider.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;

final class RegisteInfoCancelListener implements DialogInterface.OnClickListener {
    final OpenPlatformRegiste mRegiste;

    RegisteInfoCancelListener(OpenPlatformRegiste registe) {
        mRegiste = registe;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        mRegiste.finish();
    }
}
