/*
 * On a successful result, handles a confirmed back press by dismissing the on-live popup if there
 * is one, reporting a stat error and finishing the room.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.mode.ResultCallback;
import com.galmeto.meshow.util.StatHelper;

final class BackPressedListener implements ResultCallback {
	final ChatRoom room;
	
	BackPressedListener(ChatRoom room) {
		super();
		this.room = room;
	}

	@Override
	public final void onResult(boolean success) {
		if (success) {
			if(room.roomOnLivePopupWindow != null){
				room.roomOnLivePopupWindow.dismiss();
			}
			StatHelper.reportError(65281, -1, "key back pressed!");
			
			room.finish();
		}
	}
}
