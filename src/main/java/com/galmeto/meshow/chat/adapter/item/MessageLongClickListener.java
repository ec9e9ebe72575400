/*
 * Builds the long-press menu for voice message rows, but only for statuses 3, 5 and 8. Status 3
 * gets a resend entry, while 5 and 8 get a cancel-send entry, and every menu ends with a delete
 * entry. Each entry's listener reaches the row's message through this object's owner.
 */
package com.galmeto.meshow.chat.adapter.item;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.chat.view.ChatMenuItem;

import java.util.ArrayList;
import java.util.List;

final class MessageLongClickListener implements View.OnLongClickListener {

	final SelectableMessageItemView owner;

	MessageLongClickListener(SelectableMessageItemView owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		if (owner.message.getStatus() == 3
				|| owner.message.getStatus() == 5
				|| owner.message.getStatus() == 8) {
			List menuItems = new ArrayList();
			if (owner.message.getStatus() == 3) {
				ChatMenuItem option1 = new ChatMenuItem();
				option1.text = owner.getContext().getResources().getString(R.string.resend);
				option1.clickListener = new ResendMenuListener(this);
				menuItems.add(option1);
			} else {
				ChatMenuItem option1 = new ChatMenuItem();
				option1.text = owner.getContext().getResources().getString(R.string.cancelSend);
				option1.clickListener = new CancelSendMenuListener(this);
				menuItems.add(option1);
			}
			ChatMenuItem option2 = new ChatMenuItem();
			option2.text = owner.getContext().getResources().getString(R.string.delete);
			option2.clickListener = new DeleteMenuListener(this);
			menuItems.add(option2);
			
			owner.showMenu(menuItems);
		}
		// Returns true even when no menu opens, so every long press is consumed.
		return true;
	}
}
