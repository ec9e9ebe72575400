/*
 * Cancel button for the failed user info fetch; it finishes OpenPlatformRegiste, whose onDestroy
 * then releases the provider.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;

final class RegisteFailCancelListener implements DialogInterface.OnClickListener {
    final OpenPlatformRegiste mRegiste;

    RegisteFailCancelListener(OpenPlatformRegiste registe) {
        mRegiste = registe;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        mRegiste.finish();
    }
}
