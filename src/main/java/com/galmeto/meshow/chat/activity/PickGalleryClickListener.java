/*
 * Action-sheet button handler that starts picking an image from the gallery through the activity,
 * then dismisses the sheet that offered the choice.
 */
package com.galmeto.meshow.chat.activity;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

final class PickGalleryClickListener implements View.OnClickListener {
	final MessageActivity activity;
	final ActionSheetDialog dialog;

	PickGalleryClickListener(MessageActivity activity, ActionSheetDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		activity.pickGalleryAvatar();
		dialog.dismiss();
	}
}
