/*
 * Send button handler: it reads the recipient's user id, then either sends straight away or first
 * requires a positive recipient id and a selected gift, showing a toast for whichever is missing.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;

final class SendGiftButtonClickListener implements View.OnClickListener {
	final RoomGiftPop owner;

	SendGiftButtonClickListener(RoomGiftPop pop) {
		owner = pop;
	}

	@Override
	public void onClick(View view) {
		// Requires owner.roomInfo to be set by the time the button is clicked.
		long userId = owner.roomInfo.userId;
		// sends without checking the recipient or the selected gift
		if (UserManager.getInstance().canSendDirectly()) {
			if (owner.purchaseListener != null && owner.roomInfo != null) {
				// The gift comes from the shared GiftScroller selection and the count from the
				// owner's current quantity.
				owner.purchaseListener.send(GiftScroller.getSelectedGift(),
						owner.roomInfo, owner.count);
			}

		} else if (userId <= 0L) {
			MeshowUtil.showToast(owner.context, R.string.noRecipient);
		} else {
			if (GiftScroller.getSelectedGift() == null) {
				MeshowUtil.showToast(owner.context,
						R.string.noGiftSelected);
			} else {
				if (owner.purchaseListener != null && owner.roomInfo != null) {
					owner.purchaseListener.send(GiftScroller.getSelectedGift(),
							owner.roomInfo, owner.count);
				}

			}
		}
	}
}
