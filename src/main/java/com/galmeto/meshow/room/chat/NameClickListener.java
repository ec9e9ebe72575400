/*
 * Callback for a tap on a user name, given that user's name, id and mystery flag.
 */
package com.galmeto.meshow.room.chat;

public interface NameClickListener {
	void onNameClick(String name, long id, boolean isMystery);
}
