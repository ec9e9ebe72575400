package com.galmeto.meshow.match;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.model.MatchRankEntry;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * Opens the chat room for one rank entry when its row is tapped. For zone ids 1 and 2, when
 * getNetworkType is not 1, a yes/no dialog comes first. DismissDialogListener only closes that
 * dialog, while JoinRoomDialogListener starts the room with the same extras as the direct path.
 */
final class ChatRoomClickListener implements android.view.View.OnClickListener
{
	ChatRoomClickListener(MatchRankListAdapter rankListAdapter, MatchRankEntry info)
	{
	    adapter = rankListAdapter;
	    item=info;
	}
	
	public final void onClick(View view)
    {
        int i = item.getZoneId();
        if((i == 1 || i == 2) && MeshowUtil.getNetworkType(adapter.context) != 1)
        {
            MeshowUtil.showYesNoDialog((Activity)adapter.context, new DismissDialogListener(this), new JoinRoomDialogListener(this));
        } else
        {
            // roomId and roomMode carry the entry's room id and zone id to ChatRoom.
            Intent intent = new Intent(adapter.context, ChatRoom.class);
            intent.putExtra("roomId", item.getRoomId());
            intent.putExtra("roomMode", item.getZoneId());
            adapter.context.startActivity(intent);
        }
    }
	
	final MatchRankListAdapter adapter;
	final MatchRankEntry item;
}
