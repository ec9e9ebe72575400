/*
 * Sends an invite chat message for one adapter row, built from that row item's score, after
 * checking the audio service.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.meshow.model.RankedItem;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.util.MeshowUtil;

final class CopyItemClickListener implements View.OnClickListener
{
	CopyItemClickListener(UserListAdapter adapter, int index)
	{
		this.adapter = adapter;
		this.position = index;
	}
	
	final UserListAdapter adapter;
	
	final int position;
	
	@Override
	public final void onClick(View view)
	{
		MeshowUtil.checkAudioService(adapter.popup.context);
		
		// The row is read at click time by its stored index, from whatever list the adapter holds
		// then.
		String text = ChatMessageFactory.createInviteMessage(((RankedItem)adapter.items.get(position)).getScore());
		
		if(adapter.popup.sender != null)
			adapter.popup.sender.sendMessage(text);
	}
}
