/*
 * Click handler that makes its holder open the detail screen with the comment flag set to true.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {
	final DynamicItemHolder owner;

	DetailClickListener(DynamicItemHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.openDetailedImage(true);
	}
}
