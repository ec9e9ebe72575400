package com.galmeto.meshow.widget;

import com.galmeto.meshow.model.RankedItem;

import java.util.Comparator;

/** Orders the users on the live list by seat number (kept as the item's score). */
final class SeatComparator implements Comparator {
	final RoomOnLivePopupWindow popup;

	SeatComparator(RoomOnLivePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public int compare(Object a, Object b) {
		int x = ((RankedItem) a).getScore(), y = ((RankedItem) b).getScore();
		return x < y ? -1 : (x == y ? 0 : 1);
	}
}
