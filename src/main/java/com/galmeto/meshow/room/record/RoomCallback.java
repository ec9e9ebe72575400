package com.galmeto.meshow.room.record;

// callback used by the record button view
public interface RoomCallback {

	/**
	 * Can proceed.
	 */
	void canProceed();

	/**
	 * On state change.
	 *
	 * @param state the state
	 */
	void onStateChange(int state);

	/**
	 * On stop.
	 */
	void onStop();

	/**
	 * Checks if is busy.
	 *
	 * @return true, if is busy
	 */
	boolean isBusy();
}
