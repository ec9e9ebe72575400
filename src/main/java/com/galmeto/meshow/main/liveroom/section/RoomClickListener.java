/*
 * Click handler for room list items. It reads the RoomNode stored as the clicked view's tag and
 * passes it to RoomUtil.checkRoomEntry. A missing tag, or a room id of 0 or less, is ignored.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.view.View;

import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.room.RoomUtil;

final class RoomClickListener implements View.OnClickListener {
	final SectionFragment fragment;
	
	RoomClickListener(SectionFragment fragment){
		this.fragment = fragment;
	}
		@Override
		public final void onClick(View v) {
			RoomNode mRoomNode = (RoomNode) v.getTag();
			if (mRoomNode != null && mRoomNode.getRoomId() > 0) {
				RoomUtil.checkRoomEntry(fragment.getActivity(), mRoomNode);
			}
		}
	}
