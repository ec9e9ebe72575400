/*
 * Callback that receives the index of a page being loaded.
 */
package com.galmeto.meshow.main.mynamecard;

public abstract interface PositionListener {
	public abstract void onLoadPage(int index);
}
