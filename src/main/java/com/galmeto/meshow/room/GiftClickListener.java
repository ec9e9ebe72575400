/*
 * For a logged-in user, opens the second popup and hides the gift layout if it exists; otherwise
 * it opens the gift panel. Login state is checked again on every click.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.UserManager;

final class GiftClickListener implements View.OnClickListener {
    final RoomHdTopBarManager panel;

    GiftClickListener(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (UserManager.getInstance().isLogin()) {

            panel.showPopupTwo();

            if (panel.giftLayout != null) {
                panel.giftLayout.hide();
            }
        } else {
            panel.showGiftPanel();
        }
    }
}
