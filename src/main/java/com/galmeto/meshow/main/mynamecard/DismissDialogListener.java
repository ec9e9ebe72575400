/*
 * Button handler that dismisses the dialog it was clicked in and skips a null dialog; it does not
 * use the stored card.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final UserNameCard card;
	
	DismissDialogListener( UserNameCard card ) {
		
		this.card = card;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
