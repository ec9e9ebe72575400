/*
 * Click handler that dismisses the BlackListPopup it was created with, whichever view was tapped.
 */
package com.galmeto.meshow.chat.activity;

import android.view.View;

final class BlackListDismissListener implements View.OnClickListener {
    final BlackListPopup popup;


    BlackListDismissListener(BlackListPopup owner) {
        popup = owner;
    }

    public final void onClick(View v) {
        popup.dismiss();
    }
}
