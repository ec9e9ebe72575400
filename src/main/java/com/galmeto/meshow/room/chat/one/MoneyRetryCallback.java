/*
 * Handles the retry-income prompt. Confirm requests the one-to-one income again, and cancel calls
 * showIncome with a 2000 ms delay.
 */
package com.galmeto.meshow.room.chat.one;

import com.galmeto.meshow.util.ConfirmCallback;

final class MoneyRetryCallback implements ConfirmCallback{

	final OTOChatRoom room;
	
	MoneyRetryCallback(OTOChatRoom room){
		this.room = room;
	}

	@Override
	public final void onConfirm() {
		room.requestOtoMoney();
	}

	@Override
	public final void onCancel() {
		room.showIncome(2000);
	}
	
	
}
