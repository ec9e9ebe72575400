/*
 * Action sheet item handler that calls pickGalleryAvatar() on the card activity, then closes the
 * sheet it belongs to.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

final class PickGalleryListener implements View.OnClickListener {
	
	final UserNameCard card;
	final ActionSheetDialog dialog;
	
	PickGalleryListener( UserNameCard card, ActionSheetDialog dialog ) {
		
		this.card = card;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		card.pickGalleryAvatar();
		
		dialog.dismiss();
	}
}
