/*
 * Applies a picked quantity: closes the picker, shows and stores the count, and recomputes the
 * total when a gift is selected.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.util.LogUtil;

final class NumberSelectedListener implements NumberSelectListener {
	final NumberPickerClickListener parent;

	NumberSelectedListener(NumberPickerClickListener pickerListener) {
		parent = pickerListener;
	}

	@Override
	public void onNumberSelected(int count) {
		LogUtil.logVerbose("RoomGiftPop", "onNumSelected:" + count);
		parent.owner.viewHelper.dismiss();
		parent.textView.setText(String.valueOf(count));
		parent.owner.count = count;
		Gift gift = GiftScroller.getSelectedGift();
		// Without a selected gift only the count changes; otherwise the total is getTimestamp
		// times count, e.g. 20 times 5 gives 100.
		if (gift != null) {
			parent.owner.totalPrice = GiftScroller.getSelectedGift()
					.getTimestamp() * parent.owner.count;
			parent.owner.updateCounters();
		}
	}
}
