/*
 * Opens the user name card screen when a view tagged with a ChatItem is tapped, passing the
 * conversation's user id as the "userId" extra.
 */
package com.galmeto.meshow.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.main.mynamecard.UserNameCard;

final class ChatAvatarClickListener implements View.OnClickListener {
	
	final ChatMessageAdapter adapter;

	ChatAvatarClickListener(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null) {
			if (tag instanceof ChatItem) {
				ChatItem chatItem = (ChatItem) tag;
				
				// Own messages and items without a conversation open nothing, and a null or
				// non-ChatItem tag is ignored.
				if (!chatItem.isMine()) {
					if (chatItem.getConversation() != null) {
						Intent intent = new Intent(adapter.context,UserNameCard.class);
	        			intent.putExtra("userId", chatItem.getConversation().getUserId());
	        			adapter.context.startActivity(intent);
					}
				}
			}			
		}
	}
}
