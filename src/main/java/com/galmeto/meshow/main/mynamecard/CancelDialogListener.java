/*
 * Dialog button handler that only dismisses the dialog; it does not use the stored adapter.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final NameCardAdapter adapter;
	
	CancelDialogListener( NameCardAdapter adapter ) {
		
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
	}
}
