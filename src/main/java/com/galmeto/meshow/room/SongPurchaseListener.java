/*
 * Handles a song pick in ChoiceSong. It refuses songs in the user's own room, works out the price
 * from the room level, and then shows one of two dialogs: a top-up dialog if the balance is too
 * low, or a cost confirmation. Its buttons are handled by PaymentMethodsClickListener,
 * UpayFillMoneyClickListener, GoodsMessageClickListener and the no-op listeners, which reach back
 * to ChoiceSong through this object.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.MessageDialogBuilder;

final class SongPurchaseListener implements SongSelectListener {
    final ChoiceSong choiceSong;

    SongPurchaseListener(ChoiceSong choiceSong) {
        this.choiceSong = choiceSong;
    }

    @Override
    public final void onSongSelected(String goodsId) {
        // miRoomId is compared with the user id, so a user who picks a song in their own room gets
        // only a toast.
        if (this.choiceSong.miRoomId == UserManager.getInstance().getUserId()) {
            MeshowUtil.showToast(this.choiceSong, R.string.choose_song_in_own_room);
            return;
        }

        // Price tiers by room level: level 6 or lower costs 5000, level 7 to 11 costs 10000, and
        // anything higher costs 15000; for example, level 9 gives 10000.
        long needPayMoney;
        if (this.choiceSong.miRoomLv <= 6) {
            needPayMoney = 5000;
        } else if (this.choiceSong.miRoomLv <= 11) {
            needPayMoney = 10000;
        } else {
            needPayMoney = 15000;
        }

        if (UserManager.getInstance().getMoney() < needPayMoney) {
            this.choiceSong.mNeedPayMoney = needPayMoney;
            // The price and goods id are saved on ChoiceSong for the top-up listeners; a goodsId
            // that is not an integer makes Integer.valueOf throw NumberFormatException.
            this.choiceSong.mGoodsId = Integer.valueOf(goodsId);
            MessageDialogBuilder dlgBuilder = new MessageDialogBuilder(this.choiceSong);
            dlgBuilder.setTitle(this.choiceSong.getString(R.string.dialog_title)).setMessage(this.choiceSong.getString(R.string.money_not_enough)).setPositiveButton(R.string.fill_money, new PaymentMethodsClickListener(this));

            dlgBuilder.setCancelable(Boolean.valueOf(true));

            // The negative button reads cancel by default; with a ready SIM it becomes the
            // highlighted SMS top-up label, after the outer branch's balance check is repeated
            // against the saved price.
            int negativTextRId = R.string.cancel;
            if (MeshowUtil.hasSimReady(this.choiceSong)) {
                if (this.choiceSong.mNeedPayMoney > 0) {
                    if (UserManager.getInstance().getMoney() < this.choiceSong.mNeedPayMoney) {
                        negativTextRId = R.string.sms_fill_money;
                        dlgBuilder.setNegativeTextColor(this.choiceSong.getResources().getColor(R.color.dialog_highlight));
                    }
                }
            }
            // Both labels use UpayFillMoneyClickListener, which checks the same conditions again
            // and otherwise only dismisses.
            dlgBuilder.setNegativeButton(negativTextRId, new UpayFillMoneyClickListener(this));

            dlgBuilder.create().show();
        } else {
            MessageDialogBuilder dlgBuilder = new MessageDialogBuilder(this.choiceSong);
            dlgBuilder.setTitle(this.choiceSong.getString(R.string.dialog_title)).setMessage(this.choiceSong.getString(R.string.choose_song_cost_prefix) +
                    needPayMoney + this.choiceSong.getString(R.string.choose_song_cost_suffix)).setPositiveButton(R.string.confirm,
                    new GoodsMessageClickListener(this, goodsId)).setNegativeButton(R.string.cancel, new NoopDialogClickListener(this));

            // The cost dialog cannot be cancelled, so it closes only through confirm, which sends
            // the purchase, or cancel, which does nothing.
            dlgBuilder.setCancelable(Boolean.valueOf(false));
            dlgBuilder.setOnCancelListener(new NoopCancelListener(this));

            dlgBuilder.create().show();
        }
    }
}
