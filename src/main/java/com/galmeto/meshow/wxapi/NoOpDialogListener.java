/*
 * Dialog button listener whose click performs no action of its own; the pay screen uses it for the
 * button of its final recharge-failed notice.
 */
package com.galmeto.meshow.wxapi;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener
{
    final WXPayEntryActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }

    NoOpDialogListener(WXPayEntryActivity activity)
    {
        super();
        this.activity = activity;
    }
}
