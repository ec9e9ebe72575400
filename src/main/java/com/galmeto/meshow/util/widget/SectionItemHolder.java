/*
 * Plain record of a pinned section's list position, adapter item id and view.
 */
package com.galmeto.meshow.util.widget;

import android.view.View;

final class SectionItemHolder {
	public int position;
	public long itemId;
	public View view;
}
