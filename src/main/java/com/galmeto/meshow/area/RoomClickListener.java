/*
 * Opens a room when its row is tapped, reading the RoomNode that the row carries under the
 * room_node_tag key.
 */
package com.galmeto.meshow.area;

import android.view.View;

import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.talk.R;

final class RoomClickListener implements View.OnClickListener {
    final AreaDetailActivity activity;

    RoomClickListener(AreaDetailActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        if (v.getTag(R.string.room_node_tag) != null) {
            RoomNode room = (RoomNode) v.getTag(R.string.room_node_tag);
            // Only a room id above 0 leads to RoomUtil.checkRoomEntry; other taps are ignored.
            if (room != null && room.getRoomId() > 0) {
                RoomUtil.checkRoomEntry(activity, room);
            }
        }
    }
}
