/*
 * Receives the list position of a newly selected tab in the bar.
 */
package com.galmeto.meshow.tab;

public interface OnTabSelectedListener {
	void onTabSelected(int index);
}
