/*
 * Callback pair for activity pause and resume, implemented by ActivityState.
 */
package com.galmeto.meshow.lifecycle;

public interface ActivityStateListener {

	void onPause();

	void onResume();
}
