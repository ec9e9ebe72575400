/*
 * Collects shop entries built from type, count and price in insertion order, and stores a selected
 * index with no range check.
 */
package com.galmeto.meshow.shop;

import java.util.ArrayList;

/**
 * 商店列表
 */
public final class ShopItemList {

	private int selectedIndex;
	private ArrayList items = new ArrayList();
	
	public final void setSelectedIndex(int i) {
		selectedIndex = i;
	}
	
	public final void addItem(int type, int count, int price) {
		ShopItem item = new ShopItem();
		item.type = type;
		item.count = count;
		item.price = price;		
		items.add(item);
	}
}
