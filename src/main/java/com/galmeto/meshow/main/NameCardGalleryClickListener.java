/*
 * Handles the gallery choice of an action sheet: it asks the NameCard to pick a photo from the
 * gallery, then dismisses the sheet.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

final class NameCardGalleryClickListener implements View.OnClickListener {
	final ActionSheetDialog dialog;
	final NameCard card;
	
	NameCardGalleryClickListener(NameCard nameCard,
			ActionSheetDialog actionSheetDialog) {
		card = nameCard;
		dialog = actionSheetDialog;
	}

	@Override
	public final void onClick(View v) {
		card.pickGalleryPhoto();
		dialog.dismiss();
	}

}
