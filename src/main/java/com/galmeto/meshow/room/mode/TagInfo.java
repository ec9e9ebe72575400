/*
 * A plain data holder that pairs an item id with its name; the getters and setters only read and
 * write those two fields.
 */
package com.galmeto.meshow.room.mode;

public class TagInfo {
	private static final String TAG = TagInfo.class.getSimpleName();
	private	long		itemId;		// id
	private	String		itemName;	// 名字

	//////////////////////////////////////////////////////////////////
	//								put and get 					//
	//////////////////////////////////////////////////////////////////
	public final long getItemId() {
		return itemId;
	}
	public final void setItemId(long itemId) {
		this.itemId = itemId;
	}
	public final String getItemName() {
		return itemName;
	}
	public final void setItemName(String itemName) {
		this.itemName = itemName;
	}
}
