/*
 * Click handler for publish row 1. It calls the dialog's takePhoto, then dismisses the dialog if
 * that field is non-null.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class OptionOneClickListener implements View.OnClickListener {

	final PublishOptionAdapter owner;
	
	OptionOneClickListener(PublishOptionAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.owner.takePhoto();
		if (owner.owner.dialog != null)
			owner.owner.dialog.dismiss();
	}

}
