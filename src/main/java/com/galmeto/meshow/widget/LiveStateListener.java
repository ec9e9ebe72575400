/*
 * Receives live state changes and live totals from the popup and its list.
 */
package com.galmeto.meshow.widget;

public interface LiveStateListener {

	public void notifyOnLiveStateChange(boolean onLive);

	public void notifyonlive(boolean onLive);

	public void notifyOnliveTotalChange(int count);
}
