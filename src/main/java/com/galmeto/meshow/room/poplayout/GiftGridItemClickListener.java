/*
 * Forwards the clicked item's position to the StringListPopup's selectCallback when one is set;
 * the clicked view and row id are not used.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.widget.AdapterView;

final class GiftGridItemClickListener implements AdapterView.OnItemClickListener {
	final StringListPopup popup;

	GiftGridItemClickListener(StringListPopup selectPopup) {
		this.popup = selectPopup;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (this.popup.selectCallback != null) {
			this.popup.selectCallback.onValueSelected(position);
		}
	}
}
