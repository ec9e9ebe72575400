/*
 * Menu action for resending a message. It posts an AppMessage with code 7015 on the shared
 * MessageBus, carrying the message of the long-pressed row.
 */
package com.galmeto.meshow.chat.adapter.item;

import android.view.View;

import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class ResendMenuListener implements View.OnClickListener {
	
	final MessageLongClickListener owner;

	ResendMenuListener(MessageLongClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		MessageBus.getInstance().sendMessage(new AppMessage(7015, 0, 0 ,null, null, owner.owner.message));
	}
}
