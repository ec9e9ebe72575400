/*
 * Forwards each dismissal of the dialog it listens to to MeshowUtil.onDialogDismissed.
 */
package com.galmeto.meshow.util;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

	@Override
	public final void onDismiss(DialogInterface dialog) {
		MeshowUtil.onDialogDismissed();
	}
	
}
