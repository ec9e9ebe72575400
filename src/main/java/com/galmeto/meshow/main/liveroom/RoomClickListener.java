/*
 * Click handler for room tiles. It reads a RoomNode from the clicked view's plain tag and passes
 * it to RoomUtil.checkRoomEntry, skipping views with no room or a room id of zero or less.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.room.RoomUtil;

final class RoomClickListener implements View.OnClickListener {
    final PopularStarsAreaActivity mActivity;

    RoomClickListener(PopularStarsAreaActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View item) {
        RoomNode room = (RoomNode)item.getTag();
        if (room != null && room.getRoomId() > 0) {
        	RoomUtil.checkRoomEntry(mActivity, room);
        }
    }
}
