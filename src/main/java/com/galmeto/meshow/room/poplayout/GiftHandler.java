/*
 * Runs RoomGiftPop's view changes on the Looper of the thread that built the popup, and chooses
 * the change by message code. Code 1 hides the empty tip. Code 2 hides it and asks GiftManager for
 * the category at the shared selectedIndex. Code 4 shows a confirmation dialog for the TimedGift
 * carried in msg.obj. The popup's hideEmptyTip, resetSelection and showGiftDialog post these
 * codes, and any other code is ignored.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.room.gift.TimedGift;
import com.galmeto.meshow.widget.MessageDialogBuilder;

final class GiftHandler extends Handler {
    final RoomGiftPop owner;

    GiftHandler(RoomGiftPop giftPop) {
        owner = giftPop;
    }

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 1:
                owner.rootView.findViewById(R.id.empty_tip).setVisibility(View.GONE);
                break;
            case 2:
                owner.rootView.findViewById(R.id.empty_tip).setVisibility(View.GONE);
                GiftManager.getInstance().getCategory(RoomGiftPop.selectedIndex);
                break;
            case 4:
                TimedGift gift = (TimedGift) msg.obj;
                // A code-4 message that carries no gift does nothing.
                if (gift == null) {
                    break;
                }
                // A dialog is built only when none exists yet or the last one is no longer
                // showing, so a second timed-gift message that arrives while a dialog is open is
                // dropped instead of stacking a new one.
                if (owner.dialog == null || !owner.dialog.isShowing()) {
                    owner.dialog = new MessageDialogBuilder(owner.context);
                    owner.dialog.setCanceledOnTouchOutside(false);
                    // Three formatted strings (name, expiry and icon URL) are joined and then
                    // parsed as one HTML text.
                    Spanned str = Html.fromHtml(owner.context.getString(R.string.timed_gift_name, gift.getName()) + owner.context.getString(R.string.timed_gift_expire, gift.getExpiresAt()) + owner.context.getString(R.string.timed_gift_icon, gift.getIconUrl()));

                    owner.dialog.setMessage(str);
                    owner.dialog.setPositiveButton(R.string.timed_gift_confirm,
                            new SendGiftClickListener(owner, gift));
                    owner.dialog.setNegativeButton(R.string.cancel,
                            new DialogCancelClickListener(owner));
                    owner.dialog.setOnDismissListener(new GiftPopDismissListener(owner));

                    owner.dialog.setCancelable(true);
                    owner.dialog.create().show();
                }
                break;
            default:
                break;
        }

    }
}
