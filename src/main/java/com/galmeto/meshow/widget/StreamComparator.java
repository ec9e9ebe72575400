/*
 * Orders RankedItem objects by ascending score using plain comparisons, so no subtraction can
 * overflow; scores 3 and 7 give -1, and equal scores give 0.
 */
package com.galmeto.meshow.widget;

import java.util.Comparator;

import com.galmeto.meshow.model.RankedItem;

final class StreamComparator implements Comparator
{
	StreamComparator(RoomOnLivePopupWindow popup)
	{
		this.popup = popup;
	}
	
	final RoomOnLivePopupWindow popup;
	
	@Override
	public final int compare(Object object1, Object object2)
	{
		RankedItem item1 = (RankedItem)object1;
		
		RankedItem item2 = (RankedItem)object2;
		
		return item1.getScore() > item2.getScore() ? 1 : (item1.getScore() < item2.getScore() ? -1 : 0);
	}
}
