/*
 * TimerTask that posts an AppMessage with what 7012 to the shared MessageBus on each run.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

import java.util.TimerTask;

final class RoomLiveDelayRefreshTask extends TimerTask {
    final ChatRoom chatRoom;

    RoomLiveDelayRefreshTask(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void run() {
        // run executes on the Timer's own thread, so any work tied to this message is done by
        // whoever receives it on the bus.
        LogUtil.logVerbose(this.chatRoom.TAG, "MESSAGE_ROOM_LIVE_DELAY_REFLASH run");
        MessageBus mb = MessageBus.getInstance();
        int what = 7012;
        AppMessage appm = new AppMessage(what);
        mb.sendMessage(appm);
    }
}
