/*
 * Click handler that finishes the PayecoActivity it was created with and holds no other state.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class PayecoCloseListener implements View.OnClickListener {
    final PayecoActivity activity;

    PayecoCloseListener(PayecoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
