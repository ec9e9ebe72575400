/*
 * Negative-button handler for the delete-confirmation dialog. It only dismisses the dialog and
 * sends no delete request, so the dynamic stays in place.
 */
package com.galmeto.meshow.discovery;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener{
	
	final DynamicActivity activity;
	CancelClickListener(DynamicActivity activity) {
		super();
		this.activity=activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
