/*
 * Closes the owning sheet's dialog on click; nothing happens while that dialog is still null.
 */
package com.galmeto.meshow.widget;

import android.view.View;

/**
 * This option only closes the dialog.
 */
final class OptionSevenClickListener implements View.OnClickListener {

	final PublishOptionAdapter owner;
	
	OptionSevenClickListener(PublishOptionAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		if (owner.owner.dialog != null)
			owner.owner.dialog.dismiss();
	}
	
}
