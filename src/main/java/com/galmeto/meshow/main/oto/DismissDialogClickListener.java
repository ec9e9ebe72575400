/*
 * Closes the dialog it is called for and skips a null one; OtoFragment uses it as the cancel
 * button of the top-up prompt.
 */
package com.galmeto.meshow.main.oto;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final OtoFragment fragment;

    DismissDialogClickListener(OtoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog,int which) {
        if (dialog != null) {
            dialog.dismiss();
        }

    }
}
