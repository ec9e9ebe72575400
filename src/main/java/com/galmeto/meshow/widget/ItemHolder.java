/*
 * Row holder kept as each row view's tag so a recycled row finds its label.
 */
package com.galmeto.meshow.widget;

import android.widget.TextView;

final class ItemHolder {
	
	final ItemAdapter adapter;
	TextView label;
	
	ItemHolder(ItemAdapter adapter) {
		this.adapter = adapter;
	}

}
