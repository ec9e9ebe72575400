package com.galmeto.meshow.room;

/**
 * Interface for callback
 */
public interface PanelListener {
	/**
	 * Called once the hide animation finishes and the panel is gone.
	 */
	void onPanelHidden();

	void onPanelShown();
}
