/*
 * Opens the quantity picker popup through the owner's view helper and routes the chosen number to
 * NumberSelectedListener.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.widget.TextView;

final class NumberPickerClickListener implements android.view.View.OnClickListener {
	final RoomGiftPop owner;
	final TextView textView;

	NumberPickerClickListener(RoomGiftPop pop, TextView countView) {
		owner = pop;
		textView = countView;
	}

	@Override
	public void onClick(View view) {
		NumberPopLayout ssp = new NumberPopLayout(owner.context);
		ssp.setListener(new NumberSelectedListener(this));
		owner.viewHelper.showLayout(ssp);
		// The offsets are half the count view's width and minus half its height, e.g. 80 and -30
		// for a 160 by 60 view.
		owner.viewHelper.showAtOffset(textView.getWidth() / 2,
				-textView.getHeight() / 2);
		owner.viewHelper.setDismissListener(new NoopDismissListener(this));
	}
}
