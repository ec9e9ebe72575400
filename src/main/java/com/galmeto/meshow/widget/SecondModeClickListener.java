/*
 * Switches the current user's own room type to 10010313 with the same guards as
 * FirstModeClickListener, plus a stream speed check.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.util.MeshowUtil;

final class SecondModeClickListener implements View.OnClickListener {

	SecondModeClickListener(UserListAdapter adapter) {
		this.adapter = adapter;
	}
	
	final UserListAdapter adapter;
	
	@Override
	public final void onClick(View view) {
		RoomChatState roomChatState = RoomChatState.getInstance();
		if(roomChatState.getSelfRoomType() == 10010313) {

		} else {
			if(adapter.popup.videoChatController != null) {
				MeshowUtil.showToast(adapter.context, R.string.cannot_switch_mode);
			} else if(!MeshowUtil.isVideoStreamQuick(adapter.context)){
				adapter.popup.requestStreamModeSwitch();
			} else {
				RoomChatState.getInstance().updateSelfRoomType(10010313, adapter.popup.context);
				// Redraws the rows so the mode buttons show the new type.
				adapter.notifyDataSetInvalidated();
			}
		}
	}

}
