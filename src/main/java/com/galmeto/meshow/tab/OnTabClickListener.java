/*
 * Receives a tab click, with the clicked tab and its view id.
 */
package com.galmeto.meshow.tab;

public interface OnTabClickListener {
	void onTabClick(NavigationTab tab, int viewId);
}
