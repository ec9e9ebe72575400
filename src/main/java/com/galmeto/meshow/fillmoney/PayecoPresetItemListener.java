/*
 * Fills the PayecoActivity custom amount field with the preset chosen from a list.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;
import android.widget.AdapterView;

final class PayecoPresetItemListener implements AdapterView.OnItemClickListener {
    final PayecoActivity activity;
    final   String[] presetAmounts;

    PayecoPresetItemListener(PayecoActivity activity, String[] presetAmounts) {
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
