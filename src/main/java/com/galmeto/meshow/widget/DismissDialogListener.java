/*
 * Dismisses the dialog whose button was clicked, and does nothing when the dialog is null.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
	DismissDialogListener(RoomOnLivePopupWindow popup)
	{
		this.popup = popup;
	}
	
	final RoomOnLivePopupWindow popup;

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
