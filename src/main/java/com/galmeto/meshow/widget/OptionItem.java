/*
 * Plain data for one action-sheet row: label text, click listener and a position field.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class OptionItem {

	final ActionSheetBuilder owner;
	int position;
	String text;
	View.OnClickListener clickListener;

	OptionItem(ActionSheetBuilder owner) {
		this.owner = owner;
	}

}
