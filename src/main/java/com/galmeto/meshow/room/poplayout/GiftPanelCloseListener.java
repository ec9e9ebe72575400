/*
 * Click handler that closes the gift panel by dismissing the owner's external view helper.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class GiftPanelCloseListener implements View.OnClickListener {
	final RoomGiftPop owner;

	  GiftPanelCloseListener(RoomGiftPop pop)
	  {
	    owner = pop;
	  }


	@Override
	public void onClick(View v) {
		owner.externalViewHelper.dismiss();
	}

}
