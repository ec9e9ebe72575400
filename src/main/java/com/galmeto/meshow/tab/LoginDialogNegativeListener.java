package com.galmeto.meshow.tab;

import android.content.DialogInterface;

/**
 * Only closes the dialog; the notice was already marked shown before it was displayed.
 */
final class LoginDialogNegativeListener implements DialogInterface.OnClickListener {
	final TabClickListener parent;

	LoginDialogNegativeListener(TabClickListener listener) {
		this.parent = listener;
	}

	/**
	 * This method will be invoked when a button in the dialog is clicked.
	 * 
	 * @param dialog
	 *            The dialog that received the click.
	 * @param which
	 *            The button that was clicked or
	 *            the position	 of the item clicked.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
