/*
 * Eagerly created process-wide singleton that records whether the lifecycle last reported pause or
 * resume through the ActivityStateListener callbacks.
 */
package com.galmeto.meshow.lifecycle;

public final class ActivityState implements ActivityStateListener {

	private static ActivityState instance = new ActivityState();

	private boolean paused = false;

	private ActivityState() {

	}

	public final static ActivityState getInstance() {
		return instance;
	}

	@Override
	public final void onPause() {
		paused = true;
	}

	@Override
	public final void onResume() {
		paused = false;
	}

}
