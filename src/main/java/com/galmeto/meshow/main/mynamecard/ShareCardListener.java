/*
 * Click handler that opens a ReportDialog for the card profile's user id and nickname, then
 * dismisses the action sheet it came from.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;

import com.galmeto.meshow.widget.ActionSheetDialog;
import com.galmeto.meshow.widget.ReportDialog;

final class ShareCardListener implements View.OnClickListener {
	
	final UserNameCard card;
	final ActionSheetDialog dialog;
	
	ShareCardListener( UserNameCard card, ActionSheetDialog dialog ) {
		
		this.card = card;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		ReportDialog dialog = new ReportDialog(
				card,
				card.mUserProfile.getUserId(),
				card.mUserProfile.getNickname());
		dialog.show();
		
		// this.dialog is the action sheet; the local dialog declared above shadows it.
		this.dialog.dismiss();
	}
}
