/*
 * Room row click handler for the hot list. It reads the RoomNode tag and, when the live type is 0,
 * opens UserNameCard with the room id as userId. Otherwise it enters the room through RoomUtil if
 * the id is above zero. A view without a tag does nothing.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.LogUtil;

/**
 * 房间点击事件监听器
 */

final class RoomTagClickListener implements View.OnClickListener {
    private final HotRoomListFragment fragment;
    
    RoomTagClickListener (HotRoomListFragment f){
        fragment = f;
    }

    @Override
    public final void onClick(View view) {
        if (view.getTag() != null) {
            // The tag is cast without a type check, so these views may carry only RoomNode tags.
            RoomNode roomNode = (RoomNode) view.getTag();

            // Live type 0 leads to a profile card rather than a room.
            if (roomNode.getLiveType() == 0) {
                Intent oneToOneIntent = new Intent(fragment.getActivity(), UserNameCard.class);
                oneToOneIntent.putExtra("userId", roomNode.getRoomId());
                fragment.startActivity(oneToOneIntent);

            } else {
                if (roomNode != null) {
                    // An id of zero or below is logged and never entered.
                    if (roomNode.getRoomId() <= 0) {
                        LogUtil.logWarn(fragment.tag, "roomId is invalid");
                    } else {
                        RoomUtil.checkRoomEntry(fragment.getActivity(), roomNode);
                    }
                }
            }
        }
    }
}
