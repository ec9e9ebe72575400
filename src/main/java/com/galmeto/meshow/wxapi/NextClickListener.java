/*
 * Click listener for the pay screen's next button; it hands off to the activity's onNext, which
 * checks the amount and submits the order.
 */
package com.galmeto.meshow.wxapi;

import android.view.View;

final class NextClickListener
    implements android.view.View.OnClickListener
{
    final WXPayEntryActivity activity;

    @Override
    public final void onClick(View view)
    {
        activity.onNext();
    }

    NextClickListener(WXPayEntryActivity activity)
    {
        super();
        this.activity = activity;
    }
}
