package com.galmeto.meshow.room.mode;

/** Told when the on-live queue changes: the caller's own state and the queue's total. */
public interface LiveChangeListener {
	void OnLiveNewChanged(int state, int total);
}
