/*
 * Grid item listener for the pay screen's preset amounts. The clicked position indexes the amounts
 * array, and that string is written into the activity's custom amount field, which onNext later
 * reads as the amount to pay.
 */
package com.galmeto.meshow.wxapi;

import android.view.View;
import android.widget.AdapterView;

final class AmountItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final WXPayEntryActivity activity;
    final String amounts[];

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        activity.mCustomPayEdit.clearFocus();
        activity.mCustomPayEdit.setText(amounts[position]);
    }

    AmountItemClickListener(WXPayEntryActivity activity, String amounts[])
    {
        super();
        this.activity = activity;
        this.amounts = amounts;
    }
}
