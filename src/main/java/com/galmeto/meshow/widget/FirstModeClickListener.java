/*
 * Switches the current user's own room type to 10010312 on click. It does nothing if that type is
 * already set, and shows a refusal toast while a video chat controller exists.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.util.MeshowUtil;

final class FirstModeClickListener implements View.OnClickListener {

	FirstModeClickListener(UserListAdapter adapter) {
		this.adapter = adapter;
	}
	
	final UserListAdapter adapter;
	
	@Override
	public final void onClick(View view) {
		RoomChatState roomChatState = RoomChatState.getInstance();
		if(roomChatState.getSelfRoomType() == 10010312) {
		} else {
			if(adapter.popup.videoChatController != null) {
				MeshowUtil.showToast(adapter.context, R.string.cannot_switch_mode);
			} else {
				RoomChatState.getInstance().updateSelfRoomType(10010312, adapter.popup.context);
				// Redraws the rows so getView recolours the mode buttons.
				adapter.notifyDataSetInvalidated();
			}
		}
	}

}
