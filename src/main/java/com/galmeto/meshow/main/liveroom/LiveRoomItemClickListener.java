/*
 * Click handler for a room row in LiveRoomActivity. It reads the RoomNode stored under the
 * room_node_tag key and, for a room id above zero, hands the node to RoomUtil.checkRoomEntry. A
 * row without a node does nothing, and an id of zero or below is only logged as a warning.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.talk.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间列表项点击监听器
 */

final class LiveRoomItemClickListener implements View.OnClickListener {
    private final LiveRoomActivity activity;
    
    LiveRoomItemClickListener(LiveRoomActivity a){
        activity = a;
    }

    @Override
    public final void onClick(View view) {

        // The node is stored under a resource-id key, so it does not clash with other tags set on
        // the same view.
        RoomNode roomNode = (RoomNode) view.getTag(R.string.room_node_tag);
        if (roomNode == null) {
            return;
        }
        if (roomNode != null) {
            if (roomNode.getRoomId() <= 0) {
                LogUtil.logWarn(activity.TAG, "roomId is invalid");
            } else {
                RoomUtil.checkRoomEntry(activity, roomNode);
                JSONObject room = new JSONObject();
                try {
                    room.put("roomId", roomNode.getRoomId());
                    room.put("partId", activity.mPartId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
