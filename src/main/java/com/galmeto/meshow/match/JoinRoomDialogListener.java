/*
 * Dialog click listener that ChatRoomClickListener passes to its yes/no dialog. It dismisses the
 * dialog, then starts ChatRoom with the tapped entry's room id and zone id, the same extras the
 * direct path sends.
 */
package com.galmeto.meshow.match;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.room.ChatRoom;

final class JoinRoomDialogListener implements android.content.DialogInterface.OnClickListener
{
	JoinRoomDialogListener(ChatRoomClickListener chatRoomClickListener)
	{
	    parent = chatRoomClickListener;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
	    dialog.dismiss();
	    Intent intent = new Intent(parent.adapter.context, ChatRoom.class);
	    intent.putExtra("roomId", parent.item.getRoomId());
	    intent.putExtra("roomMode", parent.item.getZoneId());
	    parent.adapter.context.startActivity(intent);
	}
	
    final ChatRoomClickListener parent;
}
