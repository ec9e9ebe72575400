/*
 * When the dialog is cancelled, the NameCard activity is finished, so backing out of the dialog
 * also closes the card.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class NameCardCancelListener implements DialogInterface.OnCancelListener {
	final NameCard card;
	
	NameCardCancelListener(NameCard nameCard) {
		card = nameCard;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		card.finish();
	}

}
