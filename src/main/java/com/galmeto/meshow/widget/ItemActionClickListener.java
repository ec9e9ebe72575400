/*
 * Sends a stop chat message for one row, built from that row item's score, at once and with no
 * confirmation dialog.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.meshow.model.RankedItem;
import com.galmeto.meshow.net.socket.ChatMessageFactory;

final class ItemActionClickListener implements View.OnClickListener
{
	ItemActionClickListener(UserListAdapter adapter, int index)
	{
		this.adapter = adapter;
		this.position = index;
	}
	
	final UserListAdapter adapter;
	
	final int position;
	
	@Override
	public final void onClick(View view)
	{
		String text = ChatMessageFactory.createStopMessage(((RankedItem)adapter.items.get(position)).getScore());
		// Nothing is sent when the popup has no sender.
		if(adapter.popup.sender != null)
			adapter.popup.sender.sendMessage(text);
	}
}
