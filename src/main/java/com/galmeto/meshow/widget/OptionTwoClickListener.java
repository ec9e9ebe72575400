/*
 * Click handler for publish row 2. It calls the dialog's pickPhoto, then dismisses the dialog if
 * that field is non-null.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class OptionTwoClickListener implements View.OnClickListener {

	final PublishOptionAdapter owner;
	
	OptionTwoClickListener(PublishOptionAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.owner.pickPhoto();
		if (owner.owner.dialog != null)
			owner.owner.dialog.dismiss();
	}
	
}
