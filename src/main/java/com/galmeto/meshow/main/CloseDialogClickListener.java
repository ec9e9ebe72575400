/*
 * View click listener that dismisses the dialog given at construction; the activity reference is
 * kept but onClick never uses it.
 */
package com.galmeto.meshow.main;

import android.app.Dialog;
import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener
{
    final MainActivity activity;
    final Dialog dialog;

    CloseDialogClickListener(MainActivity mainActivity, Dialog dialogToDismiss)
    {
    	activity = mainActivity;
    	dialog = dialogToDismiss;
    }

    public final void onClick(View view)
    {
    	dialog.dismiss();
    }
}
