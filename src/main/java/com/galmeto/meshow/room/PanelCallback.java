/*
 * Two-callback contract that signals something has been shown or hidden.
 */
package com.galmeto.meshow.room;

/**
 * Callback interface.
 */
public interface PanelCallback {
	void onShown();

	void onHidden();
}
