/*
 * Receives the items restored from the local store; LoadMessagesThread calls it on its background
 * thread.
 */
package com.galmeto.meshow.room.mode;

import java.util.List;

public interface MessageLoadCallback {

	void onMessagesLoaded(List list);
}
