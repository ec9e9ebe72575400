/*
 * Handles message 11, posted by GiftPopLayout.requestRefresh, on this handler's thread by hiding
 * the loading indicator and refilling the gift images, which may show the indicator again. getView
 * must already have run because rootView is dereferenced; other message codes are ignored.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;


final class GiftPopHandler extends Handler {
	final GiftPopLayout popLayout;

	GiftPopHandler(GiftPopLayout popLayout) {
		this.popLayout = popLayout;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			popLayout.rootView.findViewById(R.id.gift_loading).setVisibility(View.GONE);
			popLayout.updateGiftList();
			break;
		default:
			break;
		}
	}
}
