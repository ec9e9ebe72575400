/*
 * Per-row cache holding the TextView that OptionAdapter reuses when a row is recycled.
 */
package com.galmeto.meshow.widget;

import android.widget.TextView;

final class ItemViewHolder {

	final OptionAdapter adapter;
	TextView label;

	ItemViewHolder(OptionAdapter adapter) {
		this.adapter = adapter;
	}

}
