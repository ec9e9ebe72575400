/*
 * Confirm-button listener that dismisses the PromptDialog it was created for.
 */
package com.galmeto.meshow.room.record;

import android.view.View;

final class PromptDismissListener
    implements View.OnClickListener
{
    final PromptDialog dialog;

    PromptDismissListener(PromptDialog promptDialog)
    {
        dialog = promptDialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
