/*
 * Loading-view click handler that resends a post only when it has send state 2 and a network is
 * present, then shows the post's time again.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class RetryClickListener implements View.OnClickListener {
	final DynamicItemHolder owner;

	RetryClickListener(DynamicItemHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.currentItem != null
				&& owner.currentItem.getSendState() == 2
				&& MeshowUtil.getNetworkType(owner.context) != 0) {
			owner.currentItem.refresh();
			owner.nameView.setText(MeshowUtil.formatDateTime(
					owner.context, owner.currentItem.getPublishedTime()));
			// Removing both listeners keeps further taps from retrying until onReady sets them
			// back.
			owner.giftBtn.setOnLongClickListener(null);
			owner.loadingView.setOnClickListener(null);
		}
	}
}
