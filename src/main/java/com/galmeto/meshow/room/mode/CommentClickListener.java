/*
 * Click handler that makes its holder open the detail screen with the comment flag set to false.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {
	final DynamicItemHolder owner;

	CommentClickListener(DynamicItemHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.openDetailedImage(false);
	}
}
