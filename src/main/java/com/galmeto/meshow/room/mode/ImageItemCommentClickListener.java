/*
 * Click handler that calls the owning DynamicImageItemView's openDetail with false on each click.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class ImageItemCommentClickListener implements View.OnClickListener {
	final DynamicImageItemView owner;

	ImageItemCommentClickListener(DynamicImageItemView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Opens the detail screen without focusing comments.
		owner.openDetail(false);
	}
}
