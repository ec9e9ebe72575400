/*
 * Gift with an expiry time; equality and ordering stay those of Gift.
 */
package com.galmeto.meshow.room.gift;

public final class TimedGift extends Gift {

	private long expiresAt;

	public final long getExpiresAt() {
		return expiresAt;
	}

	public final void setExpiresAt(long pExpiresAt) {
		this.expiresAt = pExpiresAt;
	}
}
