/*
 * Dialog button listener that dismisses whichever dialog delivered the click, whatever button was
 * pressed.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    DialogDismissClickListener(MainActivity mainActivity)
    {
    	activity = mainActivity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // A null dialog is skipped instead of throwing.
        if (dialog != null)
            dialog.dismiss();
    }
}
