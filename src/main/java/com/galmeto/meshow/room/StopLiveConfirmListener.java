/*
 * Confirm button for cancelling the notice: it sends the cancel request with
 * AppPaths.lastErrorTime, switches the panel back to the setting entry, then dismisses the dialog.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.HttpManager;

final class StopLiveConfirmListener implements
		DialogInterface.OnClickListener {
	final StopLiveClickListener parent;

	StopLiveConfirmListener(
			StopLiveClickListener stopLiveClickListener) {
		super();
		this.parent = stopLiveClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The request goes out even when the dialog argument is null, unlike in
		// StartLiveConfirmListener.
		HttpManager.getInstance().requestCancelNotice(AppPaths.lastErrorTime);
		parent.panel.restoreSettingEntry();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
