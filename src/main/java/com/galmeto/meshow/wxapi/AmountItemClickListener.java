package com.galmeto.meshow.wxapi;

import android.view.View;
import android.widget.AdapterView;

/**
 * amounts must line up with the grid positions, because the clicked index selects the value
 * directly.
 */
final class AmountItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final WXPayEntryActivity activity;
    final String amounts[];

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.mCustomPayEdit.clearFocus();
        // The chosen amount is copied into the edit box, so onNext always reads it from that one
        // place.
        activity.mCustomPayEdit.setText(amounts[i]);
    }

    AmountItemClickListener(WXPayEntryActivity wxpayentryactivity, String as[])
    {
        super();
        activity = wxpayentryactivity;
        amounts = as;
    }
}
