/*
 * A plain record of public mutable fields with no behavior; callers fill and read it directly,
 * unchecked.
 */
package com.galmeto.meshow.shop;

/**
 * 座驾
 */
public final class Car {
	/** 商城中的座驾id */
	public int id;
	/** 用户座驾id */
	public int ucId;
	public String name;
	public String photo;
	public String photoUrl;
	public String icon;
	public long nowPrice;
	public long origPrice;
	public int ifLimit;
	/** 剩余时间(毫秒), 0 为过期 */
	public long leftTime;
}
