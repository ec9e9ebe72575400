/*
 * Cancel button of the dialog built by OpenPlatformRegiste.showDialogs; it finishes that activity
 * rather than only closing the dialog.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;

final class RegisteSecondCancelListener implements DialogInterface.OnClickListener {
    final OpenPlatformRegiste mRegiste;

    RegisteSecondCancelListener(OpenPlatformRegiste registe) {
        mRegiste = registe;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        mRegiste.finish();
    }
}
