/*
 * Action sheet item handler that calls pickCameraAvatar() on the card activity, then closes the
 * sheet it belongs to.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;

final class PickCameraListener implements View.OnClickListener {
	
	final UserNameCard card;
	final ActionSheetDialog dialog;
	
	PickCameraListener( UserNameCard card, ActionSheetDialog dialog ) {
		
		this.card = card;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		card.pickCameraAvatar();
		
		dialog.dismiss();
	}
}
