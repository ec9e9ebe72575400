package com.galmeto.meshow.room.mode;

/** Told how a news item's media upload goes (the item's publishedTime names it). */
public interface UserVideoCallback {
	void onUserConnected(long publishedTime);

	void onUserStateChanged(int percent, long publishedTime);

	void onUserDisconnected(long publishedTime);

	void onUserRemoved(long publishedTime);
}
