/*
 * Handles the camera choice of an action sheet: it asks the NameCard to pick a photo from the
 * camera, then dismisses the sheet.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

final class NameCardCameraClickListener implements View.OnClickListener {
	final ActionSheetDialog dialog;
	final NameCard card;
	
	NameCardCameraClickListener(NameCard nameCard,
			ActionSheetDialog actionSheetDialog) {
		card = nameCard;
		dialog = actionSheetDialog;
	}

	@Override
	public final void onClick(View v) {
		card.pickCameraPhoto();
		dialog.dismiss();
	}

}
