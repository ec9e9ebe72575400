/*
 * Stores the normal colour, the checked colour and the checked flag here. Each setter hands
 * CircleImageView the colour that matches the current flag.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/** A {@link CircleImageView} whose ring takes another colour while it is checked. */
public class SelectableCircleImageView extends CircleImageView {
	/**
	 * By default the ring is transparent while unchecked and white while checked.
	 */
	private int borderColor = Color.TRANSPARENT, selectedBorderColor = Color.WHITE;
	private boolean checked;

	public SelectableCircleImageView(Context context) {
		super(context);
	}

	public SelectableCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setBorderColor(int color) {
		borderColor = color;
		// Calls super so the stored normal colour is not replaced by the checked one, which
		// calling this method again would do.
		super.setBorderColor(checked ? selectedBorderColor : borderColor);
	}

	public void setSelectedBorderColor(int color) {
		selectedBorderColor = color;
		super.setBorderColor(checked ? selectedBorderColor : borderColor);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		super.setBorderColor(checked ? selectedBorderColor : borderColor);
	}

	public boolean isChecked() {
		return checked;
	}
}
