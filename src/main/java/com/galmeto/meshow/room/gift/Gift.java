/*
 * Plain gift record whose identity and ordering use different fields: equals matches on giftId
 * alone, while compareTo orders by timestamp.
 */
package com.galmeto.meshow.room.gift;

public class Gift implements Comparable {

	private String name;

	private int giftId;

	private long timestamp;

	private String iconUrl;

	private int count;

	@Override
	public int compareTo(Object o) {
		Gift gift = (Gift) o;
		// Ascending by timestamp: a gift stamped 100 compared with one stamped 200 returns -1, so
		// it sorts first; equal stamps give 0.
		return gift.timestamp > timestamp ? -1 : (gift.timestamp == timestamp ? 0 : 1);
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setIconUrl(String pIconUrl) {
		this.iconUrl = pIconUrl;
	}

	public final void setTimestamp(long pTimestamp) {
		this.timestamp = pTimestamp;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String pName) {
		this.name = pName;
	}

	public final int getGiftId() {
		return giftId;
	}

	public final void setGiftId(int pGiftId) {
		this.giftId = pGiftId;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	@Override
	public boolean equals(Object o) {
		// Only giftId counts, so a lookup can use a probe Gift that holds just an id, as
		// GiftManager does.
		return o != null && o instanceof Gift && ((Gift) o).giftId == this.giftId;
	}

	@Override
	public String toString() {
		return "Gift[id=" + giftId + ",name=" + name + "]";
	}
}
