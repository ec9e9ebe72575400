/*
 * Dialog button listener holding its ShareActivity; a click runs no action here, whichever button
 * was pressed.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

	DialogDismissListener(ShareActivity shareActivity) {
		activity = shareActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

	final ShareActivity activity;
}
