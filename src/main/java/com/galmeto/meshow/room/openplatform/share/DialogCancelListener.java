/*
 * Dialog cancel listener holding its ShareActivity; cancelling the dialog runs no action here.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

	DialogCancelListener(ShareActivity shareActivity) {
		activity = shareActivity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}

	final ShareActivity activity;
}
