/*
 * Callback fired when the gift dialog closes or before a timed gift is sent.
 */
package com.galmeto.meshow.room.poplayout;

public interface StockGiftInsufficientListener {
	void StockGiftInsufficient();
}
