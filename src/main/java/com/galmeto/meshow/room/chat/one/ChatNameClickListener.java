/*
 * Gives OTOChatRoom its chat name-click listener, which keeps a reference to the room but takes no
 * action when a name is clicked.
 */
package com.galmeto.meshow.room.chat.one;

import com.galmeto.meshow.room.chat.NameClickListener;

final class ChatNameClickListener implements NameClickListener{

	final OTOChatRoom room;
	
	ChatNameClickListener(OTOChatRoom room){
		this.room = room;
	}
	
	@Override
	public void onNameClick(String nameClick, long userId, boolean isGuard) {

	}

}
