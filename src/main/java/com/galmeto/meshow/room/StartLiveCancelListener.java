/*
 * Negative button of the confirmation dialog built by StartLiveClickListener; it only dismisses
 * the dialog, and only when one is given.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class StartLiveCancelListener implements
		DialogInterface.OnClickListener {
	final StartLiveClickListener parent;

	StartLiveCancelListener(
			StartLiveClickListener startLiveClickListener) {
		super();
		this.parent = startLiveClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
