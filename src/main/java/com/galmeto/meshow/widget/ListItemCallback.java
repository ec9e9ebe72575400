/*
 * Ends a row's countdown: it cancels any running timer, sends a stop message for the finished
 * item's score, and reports the timer's user as left with code 10010257.
 */
package com.galmeto.meshow.widget;

import java.util.List;

import com.galmeto.meshow.model.RankedItem;
import com.galmeto.meshow.net.socket.ChatMessageFactory;

final class ListItemCallback implements CountDownFinishListener
{
	ListItemCallback(RoomOnLivePopupWindow popup, List items, int finishedItemIndex)
	{
		this.popup = popup;
		this.items = items;
		this.index = finishedItemIndex;
	}
	
	final RoomOnLivePopupWindow popup;
	
	final List items;
	
	final int index;

	@Override
	public final void onFinish()
	{
		// Stays 1 when there is no timer, so onUserLeft still runs; a user id of 0 or less skips
		// it.
		long userId = 1;
		
		if(popup.countdownTimer != null)
		{
			userId = popup.countdownTimer.getUserId();
			popup.countdownTimer.cancel();
			popup.cancelCountdown();
		}
		

		// A missing, too short or null-slot list returns here after the timer is already
		// cancelled, so neither the stop message nor onUserLeft runs.
		if(items == null || items.size() == 0
				|| items.size() <= index
				||items.get(index) == null)
			return;
		
		String text = ChatMessageFactory.createStopMessage(((RankedItem)items.get(index)).getScore());
		if(popup.sender != null)
			popup.sender.sendMessage(text);
		
		if(userId > 0)
			popup.onUserLeft(10010257, userId);
	}
}
