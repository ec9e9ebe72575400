/*
 * Handles a dialog button by only dismissing the dialog; the card it holds is not used.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final NameCard card;

	DismissDialogListener(NameCard card) {
		this.card = card;
	}

	@Override
	public void onClick(DialogInterface dlg, int btn) {
		dlg.dismiss();
	}
}
