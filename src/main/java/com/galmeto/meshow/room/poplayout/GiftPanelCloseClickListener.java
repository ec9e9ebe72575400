/*
 * Click handler that dismisses the panel shown through the owner's external view helper.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class GiftPanelCloseClickListener implements View.OnClickListener {
	final RoomGiftPop owner;

	GiftPanelCloseClickListener(RoomGiftPop pop) {
		owner = pop;
	}

	@Override
	public void onClick(View view) {
		owner.externalViewHelper.dismiss();
	}
}
