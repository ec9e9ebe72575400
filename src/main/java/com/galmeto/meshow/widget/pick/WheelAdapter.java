package com.galmeto.meshow.widget.pick;

/** The items of a {@link WheelView}. */
public interface WheelAdapter {
	int getItemsCount();

	/** The text of an item, null when the index is out of range. */
	String getItem(int index);

	/** The longest item's length, or -1 to let the wheel measure the items. */
	int getMaxLength();
}
