/*
 * Handles the button that backs out of cancelling. The download keeps running, and its progress
 * dialog, which the cancel closed, is shown again.
 */
package com.galmeto.meshow;

import android.content.DialogInterface;

final class DropOperationClickListener implements DialogInterface.OnClickListener {

	final DownloadCancelListener owner;

	DropOperationClickListener(DownloadCancelListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.manager.updateState = 0;
		// The check avoids calling show on a dialog that is already visible.
		if (!owner.manager.downloadDialog.isShowing()) {
			owner.manager.downloadDialog.show();
		}
	}

}
