/*
 * Opens the owner's detail screen with the comment flag set to true.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class OpenDetailClickListener implements View.OnClickListener {
	final DynamicImageItemView owner;

	OpenDetailClickListener(DynamicImageItemView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.openDetail(true);
	}
}
