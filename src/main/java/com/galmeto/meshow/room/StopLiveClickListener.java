package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

import com.galmeto.meshow.ColorRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.widget.MessageDialogBuilder;

final class StopLiveClickListener implements View.OnClickListener {
	final RoomInfoPanel panel;

	StopLiveClickListener(RoomInfoPanel roomPanel) {
		this.panel = roomPanel;
	}

	/**
	 * Asks for confirmation before cancelling the notice. Confirm sends the cancel request; cancel
	 * just closes the non-cancelable dialog.
	 */
	@Override
	public void onClick(View v) {
		MessageDialogBuilder builder = new MessageDialogBuilder(panel.context);
		builder.setMessage(StringRes.cancel_notice_confirm);
		builder.setPositiveColor(panel.context.getResources().getColor(
				ColorRes.dialog_positive));
		builder.setPositiveButton(StringRes.confirm,
				new StopLiveConfirmListener(this));
		builder.setNegativeButton(StringRes.cancel,
				new StopLiveCancelListener(this));
		builder.setCancelable(false);
		Dialog dialog = builder.create();
		dialog.show();
	}
}
