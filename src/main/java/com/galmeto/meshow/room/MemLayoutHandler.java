/*
 * Runs RoomMemLayout's list updates on the handler's thread: message 1 pushes the layout's counts
 * and members into the adapter, 2 scrolls to arg1, 1798 shows the progress bar and 1800 hides it.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class MemLayoutHandler extends Handler {

	MemLayoutHandler(RoomMemLayout roomMemLayout) {
		super();
		layout = roomMemLayout;

	}

	public final void dispatchMessage(Message message) {
		switch (message.what) {
		case 1:
			layout.adapter.setMembers(layout.loadedCount,layout.totalCount, layout.mTempItemCount, layout.members);
			break;
		case 2:
			layout.memberList.setSelection(message.arg1);
			break;
		case 1798:
			layout.progressBar.setVisibility(View.VISIBLE);
			break;
        case 1800:
        	// INVISIBLE keeps the bar's space in the layout.
        	layout.progressBar.setVisibility(View.INVISIBLE);
            break;
		}
	}

	final RoomMemLayout layout;
}
