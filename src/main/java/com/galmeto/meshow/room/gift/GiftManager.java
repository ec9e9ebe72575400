/*
 * Process-wide registry of gift categories plus URL templates for gift images and animations.
 * Categories are built by addGiftToCategory, read by position or by searching for a gift id, and
 * emptied by release; these list operations share one lock. URLs wrap a gift id between a
 * configured prefix and suffix, so the matching setters must run before the URL getters.
 */
package com.galmeto.meshow.room.gift;

import com.galmeto.meshow.util.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class GiftManager {

	private static GiftManager instance;

	/**
	 * Guards categories only; currentCategory, ready and the URL fields are read and written
	 * without it.
	 */
	private Object lock;

	private int currentCategory;

	private String animPrefix;

	private String animSuffix;

	private String iconPrefix;

	private String iconSuffix;

	private String thumbPrefix;

	private String thumbSuffix;

	private String bigPrefix;

	private String bigSuffix;

	private boolean ready = false;

	private static final String TAG = GiftManager.class.getSimpleName();

	private ArrayList categories;

	private GiftManager() {
		lock = new Object();
		// -1 marks no selected category, and release restores it.
		currentCategory = -1;
		categories = new ArrayList();
	}

	public static GiftManager getInstance() {
		if (instance == null)
			instance = new GiftManager();
		return instance;
	}

	public final int getCurrentCategory() {
		return this.currentCategory;
	}

	public final void setCurrentCategory(int pCategory) {
		this.currentCategory = pCategory;
	}

	public final void setAnimPrefix(String pAnimPrefix) {
		this.animPrefix = pAnimPrefix;
	}

	public final void setAnimSuffix(String pAnimSuffix) {
		this.animSuffix = pAnimSuffix;
	}

	public final void setIconPrefix(String pIconPrefix) {
		this.iconPrefix = pIconPrefix;
	}

	public final void setIconSuffix(String pIconSuffix) {
		this.iconSuffix = pIconSuffix;
	}

	public final void setThumbPrefix(String pThumbPrefix) {
		this.thumbPrefix = pThumbPrefix;
	}

	public final void setThumbSuffix(String pThumbSuffix) {
		this.thumbSuffix = pThumbSuffix;
	}

	public final void setBigPrefix(String pBigPrefix) {
		this.bigPrefix = pBigPrefix;
	}

	public final void setBigSuffix(String pBigSuffix) {
		this.bigSuffix = pBigSuffix;
	}

	public final GiftCategory getCategory(int index) {
		synchronized (lock) {
			LogUtil.logInfo(TAG, "getGiftCategory-" + index);
			// index is a list position in insertion order, not a categoryId; an out-of-range index
			// gives null instead of throwing.
			if (index >= 0 && index < categories.size()) {
				return (GiftCategory) categories.get(index);
			} else {
				return null;
			}
		}
	}

	public final int findCategoryOfGift(int giftId) {
		synchronized (lock) {
			LogUtil.logInfo(TAG, "getCategoryByGiftId " + giftId);
			Gift targetGift = new Gift();
			targetGift.setGiftId(giftId);// 用于equals方法比较
			Iterator iterator = categories.iterator();
			GiftCategory category;
			// Scans categories in insertion order and returns the id of the first one whose gifts
			// contain the probe; -1 when none does or the list is empty.
			do {
				if (!iterator.hasNext()) {
					return -1;
				}
				category = (GiftCategory) iterator.next();
			} while (!category.getGifts().contains(targetGift));
			return category.getCategoryId();
		}
	}

	public final String getIconUrl(int giftId) {
		// Example: prefix "a/", id 7 and suffix ".png" give "a/7.png".
		return iconPrefix + giftId + iconSuffix;
	}

	public final String getAnimUrl(int giftId) {
		return animPrefix + giftId + animSuffix;
	}

	public final String getGiftUrl(int giftId, int type) {
		// Type 3 selects the thumbnail template; every other value falls back to the big template.
		if (type == 3) {
			return thumbPrefix + giftId + thumbSuffix;
		} else {
			return bigPrefix + giftId + bigSuffix;
		}
	}

	public final void addGiftToCategory(int categoryId, String categoryName, Gift gift) {
		synchronized (lock) {
			// Throwaway category used so contains can match by categoryId; it joins the list only
			// when the id is new, so the first name given for an id is kept.
			GiftCategory category = new GiftCategory();
			category.setCategoryId(categoryId);
			if (!categories.contains(category)) {
				category.setName(categoryName);
				category.addGift(gift);
				categories.add(category);
			} else {
				Iterator iterator = categories.iterator();
				while (iterator.hasNext()) {
					GiftCategory category1 = (GiftCategory) iterator.next();
					if (category1.getCategoryId() == categoryId) {
						category1.addGift(gift);
					}
				}
			}
		}
	}

	public final Collection getCategories() {
		synchronized (lock) {
			// Returns the live list, not a copy; the lock covers only reading the field, not any
			// later iteration by the caller.
			return categories;
		}
	}

	public final boolean isReady() {
		return this.ready;
	}

	public final void setReady(boolean isReady) {
		this.ready = isReady;
	}

	public final void release() {
		LogUtil.logVerbose(TAG, ">>>>>>>release");
		synchronized (lock) {
			currentCategory = -1;
			// Each category is released before the list is cleared, so its gift list is emptied
			// too.
			for (Iterator iterator = categories.iterator(); iterator.hasNext();) {
				GiftCategory category = (GiftCategory) iterator.next();
				if (category != null)
					category.release();
			}
			categories.clear();
		}
	}
}
