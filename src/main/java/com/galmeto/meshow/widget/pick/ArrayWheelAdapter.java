/*
 * Presents an array of objects as wheel items. getItem returns each element's toString text by
 * index and null outside the array.
 */
package com.galmeto.meshow.widget.pick;

public final class ArrayWheelAdapter implements WheelAdapter {
	private Object[] items;

	private int cachedMaxLength;

	private ArrayWheelAdapter(Object[] items) {
		this.items = items;
		// -1 is not positive, so WheelView measures the visible texts instead of using a fixed
		// maximum length.
		this.cachedMaxLength = -1;
	}

	public ArrayWheelAdapter(Object[] items, byte flag) {
		this(items);
	}

	@Override
	public final String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public final int getItemsCount() {
		return items.length;
	}

	@Override
	public final int getMaxLength() {
		return cachedMaxLength;
	}
}
