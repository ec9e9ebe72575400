package com.galmeto.meshow.util;

import android.view.View;

/**
 * 点击事件
 */
final class DismissClickListener implements View.OnClickListener {
    final CouponDialog owner;

    DismissClickListener(CouponDialog couponDialog) {
        owner = couponDialog;
    }

    @Override
    public final void onClick(View v) {
        // Marks the dialog dismissed and closes it. Clearing the shared map then makes a later
        // show() on the same owner return early.
        owner.dismissed = true;
        owner.dialog.dismiss();
        if (owner.coupons != null) {
            owner.coupons.clear();
        }
    }
}
