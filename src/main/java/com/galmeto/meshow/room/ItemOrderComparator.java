/*
 * Orders ItemInfo objects ascending by position: positions 2 and 5 compare to -3, so 2 sorts
 * first.
 */
package com.galmeto.meshow.room;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator {

	@Override
	public final int compare(Object object1, Object object2) {
		ItemInfo itemInfo1 = (ItemInfo) object1;
		ItemInfo itemInfo2 = (ItemInfo) object2;
		return itemInfo1.position - itemInfo2.position;
	}
}
