/*
 * Retry button for a failed registration. It brings back the spinner and syncing text on
 * OpenPlatformRegiste, runs the provider's register again and dismisses the dialog, without
 * repeating the user info fetch.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;
import android.view.View;

import com.galmeto.talk.R;

final class RegisteRegisterRetryListener implements DialogInterface.OnClickListener {
    final OpenPlatformRegiste mRegiste;

    RegisteRegisterRetryListener(OpenPlatformRegiste registe) {
        mRegiste = registe;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        mRegiste.mProgress.setVisibility(View.VISIBLE);
        mRegiste.mTxt.setText(R.string.userinfo_syncing);
        mRegiste.mOpenPlatformInterface.register(mRegiste);
        dialog.dismiss();
    }
}
