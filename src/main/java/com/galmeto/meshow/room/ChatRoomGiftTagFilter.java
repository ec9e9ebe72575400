package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.poplayout.ClickInterceptor;

/**
 * Click interceptor for gift items. A visitor is shown the registration layout and the click is
 * consumed by returning true. For a member, the tapped gift's id goes into mSelGiftId and the
 * click passes on by returning false.
 */
final class ChatRoomGiftTagFilter implements ClickInterceptor {

	final ChatRoom room;

	ChatRoomGiftTagFilter(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final boolean shouldIntercept(View v) {
		if (room.isVisitor) {
			room.showRegLayout();
			return true;
		} else {
			// The Gift object is stored on the item view under the gift_tag_key tag.
			Gift cl = (Gift) v.getTag(R.string.gift_tag_key);
			room.mSelGiftId = cl.getGiftId();
			return false;
		}
	}

}
