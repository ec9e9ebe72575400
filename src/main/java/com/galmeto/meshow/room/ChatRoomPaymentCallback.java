package com.galmeto.meshow.room;

import android.content.Intent;

import com.galmeto.meshow.room.mode.ResultCallback;

/**
 * On a positive result, opens the PaymentMethods activity with the room id as an extra. A negative
 * result does nothing.
 */
final class ChatRoomPaymentCallback implements ResultCallback {

	final ChatRoom room;

	ChatRoomPaymentCallback(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onResult(boolean result) {
		if (result) {
			Intent it;
			// The activity class is loaded by name at run time. If loading fails, the trace is
			// printed and nothing starts.
			try {
				it = new Intent(room, Class
						.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
			it.putExtra("PaymentMethods.roomid", room.mRoomId);
			room.startActivity(it);
		}

	}

}
