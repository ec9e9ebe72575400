/*
 * Fills the PaymentUnionPay custom amount field with the preset chosen from a list.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;
import android.widget.AdapterView;

final class UnionPayPresetItemListener implements AdapterView.OnItemClickListener {
    final PaymentUnionPay activity;
    final String[] presetAmounts;

    UnionPayPresetItemListener(PaymentUnionPay activity, String[] presetAmounts) {
        this.activity = activity;
        this.presetAmounts = presetAmounts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes presetAmounts directly, so the list must show the presets in the same
        // order and count as the array.
        activity.mCustomPayEdit.clearFocus();
        activity.mCustomPayEdit.setText(presetAmounts[position]);
    }
}
