/*
 * Applies the same battery display as the top bar's handler to RoomHdTopBarManager's statusText,
 * signalIcon and batteryIcon. A third message forwards a parsed chat message to the danmaku
 * display. Messages 0x23 and 0x24 carry the percentage in arg1, and message 10010300 carries a
 * SenderMessageParser in obj.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.meshow.json.SenderMessageParser;
import com.galmeto.meshow.util.MeshowUtil;

final class BottomBatteryHandler extends Handler {
    final RoomHdTopBarManager panel;

    BottomBatteryHandler(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x23:
                panel.statusText.setText(msg.arg1 + "%");
                panel.signalIcon.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams3 = panel.signalIcon
                        .getLayoutParams();
                // Here signalIcon acts as the level bar: it is 14.5dp wide scaled by arg1 percent,
                // truncated by integer division.
                layoutParams3.width = MeshowUtil.dpToPx(
                        panel.panelContext, 14.5f) * msg.arg1 / 100;

                panel.batteryIcon.setImageResource(R.drawable.ic_battery);
                break;
            case 0x24:

                panel.statusText.setText(msg.arg1 + "%");
                panel.signalIcon.setVisibility(View.GONE);
                panel.batteryIcon.setImageResource(R.drawable.ic_battery_charging);
                break;
            case 10010300:
                // obj must be a non-null SenderMessageParser, or the cast or the getContent call
                // throws.
                SenderMessageParser senderInRoom = (SenderMessageParser) msg.obj;
                // The content, sender id and nickname pass through unchanged, tagged as arriving
                // over the socket channel.
                panel.sendDanmaku(
                        senderInRoom.getContent(),
                        senderInRoom.getSenderId(), senderInRoom.getSenderNickname(),
                        ChannelType.SOCKET);
                break;
            default:
                break;
        }
    }
}
