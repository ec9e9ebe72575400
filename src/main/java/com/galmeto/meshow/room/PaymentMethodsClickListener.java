/*
 * Positive button of the not-enough-money dialog: it opens the PaymentMethods activity, with the
 * current room id stored under the "PaymentMethods.roomid" extra.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;
import android.content.Intent;

final class PaymentMethodsClickListener implements android.content.DialogInterface.OnClickListener {
    final SongPurchaseListener purchaseListener;

    PaymentMethodsClickListener(SongPurchaseListener songPurchaseListener) {
        this.purchaseListener = songPurchaseListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // The class is resolved by name at runtime; a ClassNotFoundException is only printed,
            // and no activity starts.
            Intent it = new Intent(this.purchaseListener.choiceSong,
                    Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
            it.putExtra("PaymentMethods.roomid", this.purchaseListener.choiceSong.miRoomId);
            this.purchaseListener.choiceSong.startActivity(it);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
