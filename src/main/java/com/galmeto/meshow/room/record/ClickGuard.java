package com.galmeto.meshow.room.record;

// checked before the record button starts
public interface ClickGuard {
	
	/**
	 * Can proceed.
	 *
	 * @return true, if successful
	 */
	boolean canProceed();

}
