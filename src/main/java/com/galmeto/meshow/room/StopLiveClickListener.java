/*
 * Exit button handler on the notice layout. It asks for confirmation before the scheduled notice
 * is cancelled, with StopLiveConfirmListener and StopLiveCancelListener behind the two buttons.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.app.Dialog;
import android.view.View;

import com.galmeto.meshow.widget.MessageDialogBuilder;

final class StopLiveClickListener implements View.OnClickListener {
	final RoomInfoPanel panel;

	StopLiveClickListener(RoomInfoPanel roomPanel) {
		this.panel = roomPanel;
	}

	@Override
	public void onClick(View v) {
		MessageDialogBuilder builder = new MessageDialogBuilder(panel.context);
		builder.setMessage(R.string.cancel_notice_confirm);
		builder.setPositiveColor(panel.context.getResources().getColor(
				R.color.dialog_positive));
		builder.setPositiveButton(R.string.confirm,
				new StopLiveConfirmListener(this));
		builder.setNegativeButton(R.string.cancel,
				new StopLiveCancelListener(this));
		// The dialog cannot be cancelled with the back key, so it closes only through one of its
		// buttons, each of which dismisses it.
		builder.setCancelable(false);
		Dialog dialog = builder.create();
		dialog.show();
	}
}
