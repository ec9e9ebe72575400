/*
 * Logs telephony call-state changes for the ChatRoom; only the ringing state acts, by telling the
 * room's video layout about the call.
 */
package com.galmeto.meshow.room;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.galmeto.meshow.util.LogUtil;

final class PhoneCallStateListener extends PhoneStateListener {
    final ChatRoom chatRoom;

    PhoneCallStateListener(ChatRoom chatRoom) {
        super();
        this.chatRoom = chatRoom;
    }

    /**
     * The byte argument is not used; this constructor delegates to the one-argument form.
     */
    PhoneCallStateListener(ChatRoom chatRoom, byte b) {
        this(chatRoom);
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        LogUtil.logInfo(this.chatRoom.TAG, "[Listener] onCallStateChanged <==" + incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                LogUtil.logInfo(this.chatRoom.TAG, "[phone Listener]RINGING:" + incomingNumber);
                // onPhoneRinging receives isFinishing(), so the layout knows whether the room is
                // already closing when the call rings.
                this.chatRoom.roomVideoChatLayout.onPhoneRinging(this.chatRoom.isFinishing());
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                LogUtil.logInfo(this.chatRoom.TAG, "[phone Listener]OFFHOOK:" + incomingNumber);
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                LogUtil.logInfo(this.chatRoom.TAG, "[phone Listener]IDLE:" + incomingNumber);
                break;
        }

        // Call states other than ringing, off-hook and idle skip the switch, but each state still
        // reaches the base PhoneStateListener here.
        super.onCallStateChanged(state, incomingNumber);
    }
}
