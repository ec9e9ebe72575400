/*
 * Drives the owner's assistant list from messages: every code is handed to switchState, then a few
 * codes trigger further work.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;

final class AssistantListHandler extends Handler
{
	final AssistantListView owner;

	AssistantListHandler(AssistantListView assistantListView)
	{
		this.owner = assistantListView;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// Runs for every code, including ones the switch below ignores.
		this.owner.switchState(msg.what);
		switch (msg.what)
		{
			default:
				return;
			case 1:
                this.owner.requestAssistants();
				break;
			case 2:
			// Codes 2 and 3 share one path: loading is hidden, states are updated, and the list is
			// redrawn.
			case 3:
                this.owner.dismissLoading();
                this.owner.updateAssistantStates();
                this.owner.adapter.notifyDataSetChanged();
                break;
		}
	}
}
