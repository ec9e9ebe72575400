/*
 * Retry button of the showDialogs dialog, used after message 2109 fails. It shows the spinner and
 * syncing text again, repeats fetchUserInfo, then dismisses the dialog.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;
import android.view.View;

import com.galmeto.talk.R;

final class RegisteSecondRetryListener implements DialogInterface.OnClickListener {
    final OpenPlatformRegiste mRegiste;

    RegisteSecondRetryListener(OpenPlatformRegiste registe) {
        mRegiste = registe;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        mRegiste.mProgress.setVisibility(View.VISIBLE);
        mRegiste.mTxt.setText(R.string.userinfo_syncing);
        mRegiste.mOpenPlatformInterface.fetchUserInfo(mRegiste);
        dialog.dismiss();
    }
}
