/*
 * Dismisses the dialog whose button was clicked, and skips the call when the dialog is null;
 * cancelling does nothing else.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
	CancelDialogListener(ItemDialogClickListener parent)
	{
		this.parent = parent;
	}
	
	final ItemDialogClickListener parent;

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
