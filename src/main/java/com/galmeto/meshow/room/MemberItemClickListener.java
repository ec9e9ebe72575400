/*
 * Handles a tap on a member row: viewers who are not room admins open that member's name card,
 * while admins toggle the member as the selected row. Taps on the viewer's own entry, real or
 * mystery, do nothing.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.room.chat.RoomMember;

final class MemberItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	MemberItemClickListener(MemberListAdapter memberListAdapter, RoomMemLayout memLayout) {
		super();
		adapter = memberListAdapter;
		layout = memLayout;
		
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		RoomMember useinfo = null;
		synchronized (adapter.layout.lock) {
			// Out-of-range positions, such as the loading or footer row, leave useinfo null, so
			// the tap is ignored.
			if (0 <= position && position < adapter.members.size())
				useinfo = adapter.layout.adapter.getMember(position);
			if (useinfo != null) {
				long userId = useinfo.userId;
				
				// Together these checks skip the viewer's own row: a non-mystery member whose id
				// is the viewer's user id, or a mystery member whose id is the viewer's mystery
				// id.
				if (useinfo.isMystery || useinfo.userId != UserManager.getInstance().getUserId()) {
					if (!useinfo.isMystery || useinfo.userId != UserManager.getInstance().getMysteryId()) {
						if(!RoomUtil.isRoomAdmin(adapter.context,UserManager.getInstance().getUserId())) {
							// A true result ends the click here and leaves opening the card to
							// StopLiveCallback; a false result pauses the video chat layout first
							// and then opens the card.
							boolean isOwnerOrAdmin = ((ChatRoom) adapter.context).showStopLiveDlg(new StopLiveCallback(this,userId));
							if(isOwnerOrAdmin) {
								return;
							}
							((ChatRoom) adapter.context).getRoomVideoChatLayout().setPaused(true);
							Intent intent = new Intent(adapter.context, UserNameCard.class);
							intent.putExtra("isRoomIn", true);
							intent.putExtra("userId", userId);
							adapter.context.startActivity(intent);
						} else {
							// Tapping the selected member again clears the selection; message 1
							// rebuilds the adapter, and message 2 scrolls to the last row when the
							// selection is the last member.
							if (!useinfo.equals(adapter.selectedMember)) {
								adapter.selectedMember = useinfo;
							} else if (useinfo.equals(adapter.selectedMember)) {
								adapter.selectedMember = null;
							}
							adapter.layout.handler.sendEmptyMessage(1);
							if (adapter.indexOfMember(adapter.selectedMember) == adapter.getCount() - 1) {
								Message message = adapter.layout.handler.obtainMessage(2);
								message.arg1 = adapter.getCount()-1 ;
								adapter.layout.handler.sendMessage(message);
							}
						}
					}
				}
				
				return;
			}
		}
	}

	final MemberListAdapter adapter;
	final RoomMemLayout layout;

}
