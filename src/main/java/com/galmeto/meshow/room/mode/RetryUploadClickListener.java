/*
 * On click, retries a failed upload: only for an item in send state 2 with a network present, it
 * refreshes the item and shows its time again.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class RetryUploadClickListener implements View.OnClickListener {
	final DynamicImageItemView owner;

	RetryUploadClickListener(DynamicImageItemView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if ((owner.mediaItem != null) && (owner.mediaItem.getSendState() == 2)
				&& (MeshowUtil.getNetworkType(owner.context) != 0)) {
			owner.mediaItem.refresh();

			owner.nameView.setText(MeshowUtil.formatDateTime(
							owner.context, owner.mediaItem.getPublishedTime()));

			// Removing both listeners keeps further taps from starting another retry.
			owner.giftBtn.setOnLongClickListener(null);
			owner.loadingView.setOnClickListener(null);
		}
	}
}
