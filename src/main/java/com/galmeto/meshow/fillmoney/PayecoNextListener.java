/*
 * Click handler that forwards a click to PayecoActivity.onNext without passing the view along.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class PayecoNextListener implements View.OnClickListener {
    final PayecoActivity activity;

    PayecoNextListener(PayecoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onNext();
    }
}
