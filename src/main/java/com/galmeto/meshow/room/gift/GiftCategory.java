/*
 * Named, numbered group holding an ordered list of gifts; categories are equal by categoryId and
 * sort by ascending id.
 */
package com.galmeto.meshow.room.gift;

import java.util.ArrayList;

public final class GiftCategory implements Comparable {

	private int categoryId;

	public final int getCategoryId() {
		return categoryId;
	}

	public final void setCategoryId(int pCategoryId) {
		this.categoryId = pCategoryId;
	}

	private String name;

	public final String getName() {
		return name;
	}

	public final void setName(String pName) {
		this.name = pName;
	}

	private ArrayList gifts;

	public final ArrayList getGifts() {
		return this.gifts;
	}

	/**
	 * There is no duplicate check, so a gift already in the list is appended again.
	 */
	public final void addGift(Gift gift) {
		this.gifts.add(gift);
	}

	/**
	 * After release the list is null, so getGifts returns null and addGift throws
	 * NullPointerException.
	 */
	public final void release() {
		name = null;
		if (gifts != null)
			gifts.clear();
		gifts = null;
	}

	public GiftCategory() {
		gifts = new ArrayList();
	}

	@Override
	public final boolean equals(Object o) {
		return o instanceof GiftCategory && ((GiftCategory) o).categoryId == this.categoryId;
	}

	@Override
	public final int compareTo(Object o) {
		GiftCategory category = (GiftCategory) o;
		return category.categoryId > categoryId ? -1 : 1;
	}
}
