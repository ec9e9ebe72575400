/*
 * Confirm button of the notice action dialog: on a ChatRoom it shows a waiting dialog, then it
 * sends the start-live request through HttpManager and dismisses the dialog.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.content.DialogInterface;

import com.galmeto.meshow.http.HttpManager;

final class StartLiveConfirmListener implements
		DialogInterface.OnClickListener {
	final StartLiveClickListener parent;

	StartLiveConfirmListener(
			StartLiveClickListener startLiveClickListener) {
		super();
		this.parent = startLiveClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// When the dialog argument is null, nothing happens, not even the request.
		if (dialog != null) {
			if (parent.panel.context instanceof ChatRoom) {
				((ChatRoom) parent.panel.context).showWaitDialog(parent.panel.context
						.getResources().getString(R.string.live_request_waiting));
			}
			HttpManager.getInstance().requestStartLive();
			dialog.dismiss();
		}
	}
}
