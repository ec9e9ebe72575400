/*
 * Keeps the views of one inflated row so getView can rebind a recycled row without looking them up
 * again; the holder is stored in the row view's tag.
 */
package com.galmeto.meshow.widget;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
	ViewHolder(RoomOnLivePopupWindow popup) {
		this.popup = popup;
	}
	
	final RoomOnLivePopupWindow popup;
	ImageView avatar;
	Button actionButton;
	TextView nameText;
	TextView levelText;
	LinearLayout actionLayout;
	LinearLayout modeOneLayout;
	TextView modeOneText;
	LinearLayout modeTwoLayout;
	TextView modeTwoText;
}
