/*
 * Click listener that closes the WXPayEntryActivity it holds; the pay screen attaches it to its
 * left title button.
 */
package com.galmeto.meshow.wxapi;

import android.view.View;

final class ActivityFinishListener implements View.OnClickListener
{
    final WXPayEntryActivity activity;
    
    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
    
    ActivityFinishListener(WXPayEntryActivity activity)
    {
        super();
        this.activity = activity;
    }
}
