package com.galmeto.meshow.shop;

/**
 * 商店单项
 */
public final class ShopItem {
	/** 购买种类 */
	int type;
	/** 数量 */
	int count;
	/** 价格 */
	int price;
}
