/*
 * Reacts to a click on a gift cell: an outer interceptor may claim it; otherwise the panel's
 * total, gift id, icon and name follow the clicked gift.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.gift.GiftManager;

final class GiftItemSelectListener implements ClickInterceptor {
	final RoomGiftPop owner;

	GiftItemSelectListener(RoomGiftPop pop) {
		owner = pop;
	}

	@Override
	public boolean shouldIntercept(View v) {
		if (owner.listener != null && owner.listener.shouldIntercept(v)) {
			return true;
		}else {
			// The view's tag under R.string.gift_tag_key (set by GiftGridAdapter) must hold a Gift.
			Gift gift = (Gift)v.getTag(R.string.gift_tag_key);
			// The total is the gift's getTimestamp value times the current count, e.g. 5 times 10
			// gives 50.
			owner.totalPrice = gift.getTimestamp() * owner.count;
			owner.ownerId = gift.getGiftId();
			owner.updateCounters();
			String url = GiftManager.getInstance().getAnimUrl(gift.getGiftId());
			owner.imageLoader.loadImage(url, owner.tabIcon);
			owner.tabName.setText(gift.getIconUrl());
		}
		// Returning false lets the click continue past this interceptor.
		return false;
	}
}
