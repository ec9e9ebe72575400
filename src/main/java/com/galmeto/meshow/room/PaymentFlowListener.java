/*
 * On a successful result, opens the payment methods activity for the current room, passing the
 * room id as the PaymentMethods.roomid extra; a failed result does nothing. The activity class is
 * resolved by name at runtime, so if loading fails the exception is printed and no activity
 * starts.
 */
package com.galmeto.meshow.room;

import android.content.Intent;

import com.galmeto.meshow.room.mode.ResultCallback;

final class PaymentFlowListener implements ResultCallback {
    final RoomHdTopBarManager panel;

    PaymentFlowListener(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public final void onResult(boolean successful) {
        if (successful) {

            Intent intent;
            try {

                intent = new Intent(
                        panel.context,
                        Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            intent.putExtra("PaymentMethods.roomid",
                    panel.roomId);
            panel.context.startActivity(intent);
        }

    }
}
