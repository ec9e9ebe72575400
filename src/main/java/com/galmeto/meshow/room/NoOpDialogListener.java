/*
 * Dialog button handler that does nothing; checkRoomEntry uses it for the mobile-network prompt's
 * negative button.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	NoOpDialogListener() {
	}

	public final void onClick(DialogInterface dialog, int which) {
	};
}
