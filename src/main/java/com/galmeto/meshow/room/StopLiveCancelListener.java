/*
 * Cancel button of the cancel-notice dialog opened by StopLiveClickListener; it only dismisses the
 * dialog, and only when one is given.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class StopLiveCancelListener implements
		DialogInterface.OnClickListener {
	final StopLiveClickListener parent;

	StopLiveCancelListener(
			StopLiveClickListener stopLiveClickListener) {
		super();
		this.parent = stopLiveClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
