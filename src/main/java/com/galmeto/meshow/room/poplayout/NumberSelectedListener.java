package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.util.LogUtil;

final class NumberSelectedListener implements NumberSelectListener {
	final NumberPickerClickListener parent;

	NumberSelectedListener(NumberPickerClickListener ssclicklistener) {
		parent = ssclicklistener;
	}

	@Override
	public void onNumberSelected(int i) {
		LogUtil.logVerbose("RoomGiftPop", "onNumSelected:" + i);
		// Dismisses the picker, then shows and stores the count. The total is recomputed only when
		// a gift is selected; otherwise only the count changes.
		parent.owner.viewHelper.dismiss();
		parent.textView.setText(String.valueOf(i));
		parent.owner.count = i;
		Gift gift = GiftScroller.getSelectedGift();
		if (gift != null) {
			parent.owner.totalPrice = GiftScroller.getSelectedGift()
					.getTimestamp() * parent.owner.count;
			parent.owner.updateCounters();
		}
	}
}
