/*
 * Handles a pick from the member popup: closes the popup, then for a valid index shows the trimmed
 * name and makes that member the send recipient.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import com.galmeto.meshow.room.chat.RoomMember;

final class ChatTextSelectListener implements ValueSelectListener {
	final ChatTextEditClickListener parent;

	ChatTextSelectListener(ChatTextEditClickListener editListener) {
		parent = editListener;
	}

	@Override
	public void onValueSelected(int index) {
		parent.owner.viewHelper.dismiss();
		// An out-of-range index returns after the popup is already dismissed, leaving the text and
		// the recipient unchanged.
		if (index < 0 || index >= parent.owner.giftList.size())
			return;
		parent.textView.setBackgroundResource(R.drawable.editBackgroundNormal);
		RoomMember member = (RoomMember) parent.owner.giftList.get(index);
		parent.textView.setText(member.userName.trim());
		parent.owner.roomInfo = member;
	}

}
