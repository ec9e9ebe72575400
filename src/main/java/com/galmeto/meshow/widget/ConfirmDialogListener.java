/*
 * Handles the confirm button: it calls the popup's onConfirm, reports true to the optional
 * callback, then dismisses the dialog.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

import com.galmeto.meshow.room.mode.ResultCallback;

final class ConfirmDialogListener implements DialogInterface.OnClickListener
{
	ConfirmDialogListener(RoomOnLivePopupWindow popup, ResultCallback callback)
	{
		this.popup = popup;
		this.callback = callback;
	}
	
	final RoomOnLivePopupWindow popup;
	
	final ResultCallback callback;
	
	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		// A null dialog skips all three steps, so neither the popup nor the callback hears of the
		// click.
		if (dialog != null) {
			popup.onConfirm();
			if(callback != null){
				callback.onResult(true);
			}
			dialog.dismiss();
			
		}
	}
}
