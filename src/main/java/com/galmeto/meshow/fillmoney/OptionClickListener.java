/*
 * Fills the AlipayActivity amount field with the value for the tapped grid position, clearing
 * focus first. The options array needs an entry for every grid position, or the indexing throws.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;
import android.widget.AdapterView;

final class OptionClickListener implements AdapterView.OnItemClickListener {

    final AlipayActivity activity;

    final String[] options;

    OptionClickListener(AlipayActivity acitvity, String[] options) {
        this.activity = acitvity;
        this.options = options;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.mCustomPayEdit.clearFocus();
        activity.mCustomPayEdit.setText(this.options[position]);
    }
}
