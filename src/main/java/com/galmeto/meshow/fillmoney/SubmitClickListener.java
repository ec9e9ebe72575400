/*
 * Forwards a click on its view to FillMoney3's onSubmit, holding the activity reference for that
 * call.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final FillMoney3 activity;

    SubmitClickListener(FillMoney3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onSubmit();
    }
}
