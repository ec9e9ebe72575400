/*
 * Negative button of the not-enough-money dialog: when a SIM is ready, a price is saved and the
 * balance is below that price, it starts an SMS top-up through reflection; in every case it then
 * dismisses the dialog.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;

import java.lang.reflect.Constructor;

final class UpayFillMoneyClickListener implements android.content.DialogInterface.OnClickListener {
    final SongPurchaseListener purchaseListener;

    UpayFillMoneyClickListener(SongPurchaseListener songPurchaseListener) {
        this.purchaseListener = songPurchaseListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The do/while(false) block lets each break skip straight to the dismiss; with no SIM
        // ready, or the money condition not met, only the dismiss runs.
        do {
            if (MeshowUtil.hasSimReady(this.purchaseListener.choiceSong)) {
                if (this.purchaseListener.choiceSong.mNeedPayMoney <= 0) {
                    break;
                }
                if (UserManager.getInstance().getMoney() >= this.purchaseListener.choiceSong.mNeedPayMoney) {
                    break;
                }
                try {
                    // The top-up object is created through the first public constructor that
                    // getConstructors returns, with ChoiceSong, the price, the goods id, 1911 and
                    // the room id; no reference to it is kept.
                    Constructor[] constructors = Class.forName("com.galmeto.meshow.fillmoney.UpayFillMoney").getConstructors();
                    if (constructors.length > 0) {
                        constructors[0].newInstance(
                                this.purchaseListener.choiceSong,
                                this.purchaseListener.choiceSong.mNeedPayMoney,
                                this.purchaseListener.choiceSong.mGoodsId,
                                1911,
                                this.purchaseListener.choiceSong.miRoomId);
                    }
                } catch (Exception e) {
                    // Any reflection or constructor failure is only printed, and the dialog still
                    // closes afterwards.
                    e.printStackTrace();
                }
            }
        } while (false);
        dialog.dismiss();
    }
}
