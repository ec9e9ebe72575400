/*
 * Handles the notice action button. When the profile is already delayed, it only shows a toast.
 * Otherwise it opens a confirmation dialog: confirming sends the start-live request through
 * StartLiveConfirmListener, and cancelling closes it through StartLiveCancelListener.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.app.Dialog;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.MessageDialogBuilder;

final class StartLiveClickListener implements View.OnClickListener {
	final RoomInfoPanel panel;

	StartLiveClickListener(RoomInfoPanel roomPanel) {
		this.panel = roomPanel;
	}

	@Override
	public void onClick(View v) {
		// Checks the delay flag again at click time, because the button's enabled state was set at
		// the last refreshState.
		if (UserManager.getInstance().getProfile().isDelayed()) {
			MeshowUtil.showToast(panel.context,
					R.string.notice_already_delayed);
		} else {
			MessageDialogBuilder builder = new MessageDialogBuilder(
					panel.context);
			builder.setMessage(R.string.notice_action_confirm);
			builder.setPositiveColor(panel.context.getResources()
					.getColor(R.color.dialog_positive));
			builder.setPositiveButton(
					panel.context.getString(R.string.notice_action_ok),
					new StartLiveConfirmListener(this));
			builder.setNegativeButton(R.string.cancel,
					new StartLiveCancelListener(this));
			// The back key cannot close the dialog, so it ends only through one of its two
			// buttons.
			builder.setCancelable(false);
			Dialog dialog = builder.create();
			dialog.show();
		}
	}
}
