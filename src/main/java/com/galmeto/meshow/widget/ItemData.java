/*
 * One row's label, click listener, position and color resource id, where 0 means the default
 * color.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class ItemData {
	final ActionSheetDialog owner;
	View.OnClickListener clickListener;
	String text;
	int position;
	int textColor;
	
	ItemData(ActionSheetDialog owner) {
		this.owner = owner;
	}
}
