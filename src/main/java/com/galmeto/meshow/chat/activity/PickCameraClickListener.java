/*
 * Action-sheet button handler that starts taking a picture with the camera through the activity,
 * then dismisses the sheet that offered the choice.
 */
package com.galmeto.meshow.chat.activity;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

final class PickCameraClickListener implements View.OnClickListener {
	final MessageActivity activity;
	final ActionSheetDialog dialog;

	PickCameraClickListener(MessageActivity activity, ActionSheetDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		activity.pickCameraAvatar();
		dialog.dismiss();
	}
}
