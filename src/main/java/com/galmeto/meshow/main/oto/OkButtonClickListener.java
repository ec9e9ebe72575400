/*
 * OK-button handler for OTOActorCradDialog: it calls okListener only when an actor is bound and a
 * listener is set, then dismisses the dialog in every case.
 */
package com.galmeto.meshow.main.oto;

import android.view.View;

final class OkButtonClickListener implements View.OnClickListener {
	final OTOActorCradDialog dialog;

	OkButtonClickListener(OTOActorCradDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if ((dialog.actor != null) && (dialog.okListener != null))
			dialog.okListener.onClick(view);
		dialog.dismiss();
	}
}
