/*
 * Dialog confirm handler that checks for a recipient and a selected gift, sends only when the
 * selection is a TimedGift, and then closes the owner's dialog.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.content.DialogInterface;

import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.gift.TimedGift;
import com.galmeto.meshow.util.MeshowUtil;

final class SendGiftClickListener
		implements android.content.DialogInterface.OnClickListener {
	final RoomGiftPop owner;
	final TimedGift gift;

	SendGiftClickListener(RoomGiftPop pop, TimedGift timedGift) {
		owner = pop;
		gift = timedGift;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.roomInfo.userId <= 0L) {
			MeshowUtil.showToast(owner.context, R.string.noRecipient);
		} else {
			// This local shadows the field, so the selected gift is what gets sent, while
			// this.gift supplies the count.
			Gift gift = GiftScroller.getSelectedGift();
			if (gift == null) {
				MeshowUtil.showToast(owner.context, R.string.noGiftSelected);
			} else {
				if (gift instanceof TimedGift) {
					if (owner.callback != null)
						owner.callback.StockGiftInsufficient();
					if (owner.purchaseListener != null && owner.roomInfo != null) {
						// The count is the held TimedGift's getExpiresAt value narrowed to int.
						owner.purchaseListener.send(gift, owner.roomInfo, (int) this.gift.getExpiresAt());
					}
				}
				// Runs for any selected gift, whether or not it is a TimedGift.
				owner.dialog.close();
			}
		}
	}
}
