/*
 * Chains ChatRoom's two water-printer animations: the end of the first starts the second at half
 * the first one's duration. The end of any other animation schedules WATER_PRINTER_ACTION after
 * WATER_PRINTER_DURATION.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.view.animation.Animation;

final class ChatRoomWaterAnimationListener implements Animation.AnimationListener {
    final ChatRoom chatRoom;

    @Override
    public final void onAnimationStart(Animation animation) {
        // The view becomes visible whenever either animation starts.
        this.chatRoom.mWaterPrinterView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (animation == this.chatRoom.mWaterParinterAnimation_1) {
            // For example, if the first animation ran 2000 ms, the second is set to 1000 ms.
            this.chatRoom.mWaterParinterAnimation_2.setDuration(this.chatRoom.mWaterParinterAnimation_1.getDuration() / 2);
            this.chatRoom.mWaterPrinterView.startAnimation(this.chatRoom.mWaterParinterAnimation_2);
            return;
        }
        this.chatRoom.mWaterPrinterView.setVisibility(View.VISIBLE);
        this.chatRoom.mHandler.sendEmptyMessageDelayed(ChatRoom.WATER_PRINTER_ACTION, ChatRoom.WATER_PRINTER_DURATION);
    }

    ChatRoomWaterAnimationListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }
}
